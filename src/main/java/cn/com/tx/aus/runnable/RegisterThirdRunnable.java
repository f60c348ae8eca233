/*
 * Registers a user through a token call that can carry QQ and WeChat identifiers. On success it
 * copies the returned uid, skey and password onto the UserDo and saves that user plus an empty
 * UserWant row locally. It then records the socket address in F and makes this user current. The
 * handler gets what 1 with the result under ACCOUNT_INFO, or what 2 with an empty bundle.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class RegisterThirdRunnable implements Runnable {

	public static final String ACCOUNT_INFO = "accountInfo";
	private Handler handler;
	private UserDo register;
	private String qq;
	private String webchat;

	/**
	 * With this constructor, qq and webchat stay null and are sent to the server as null.
	 */
	public RegisterThirdRunnable(Handler handler, UserDo register) {
		this.handler = handler;
		this.register = register;
	}
	
	public RegisterThirdRunnable(String qq,String webchat,Handler handler, UserDo register) {
		this.handler = handler;
		this.register = register;
		this.qq = qq;
		this.webchat = webchat;
	}

	@Override
	public void run() {
		Log.d("FastRegisterRunnable", "currentThread" + ":" + Thread.currentThread().getName());
		
		Message message = new Message();
		Bundle bundle = new Bundle();

		AusResultDo aprd = UserService.getInstance().tokenRegister(register.getSex(), register.getNick(), register.getProvince(), register.getCity(), register.getDistrict(),
				register.getBright(), register.getFace(), qq, webchat);
		// the result carries uid, skey and password, so only the outcome is logged
		Log.i("FastRegisterRunnable", "rst error:" + aprd.isError());
		// A result that isn't an error but has no payload also counts as failure.
		if(!aprd.isError() && aprd.getResut() != null){
			AccountDo account = JsonUtil.Json2T(aprd.getResut().toString(), AccountDo.class);
			register.setUid(account.getUid());
			register.setSkey(account.getSkey());
			register.setPassword(account.getPassword());
			register.setIsMe(true);
			// 存入新用户进本地数据库 User表
			new UserDao(F.APPLICATION).addUser(register);
			// 因为新用户想什么都没电，所以空插一个进UserWant表
			UserWantDo want = new UserWantDo();
			want.setUid(register.getUid());
			new UserWantDao(F.APPLICATION).addUserWant(want);
			
			// The socket IP and port come back from the registration call and are stored in F.
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			
			// The current user is set after both local inserts, the same order
			// RegisterFinalRunnable uses.
			F.user = register;
			
			bundle.putSerializable(ACCOUNT_INFO, aprd);
			message.what = 1;
		}else{
			message.what = 2;
		}

		message.setData(bundle);

		handler.sendMessage(message);

	}

}
