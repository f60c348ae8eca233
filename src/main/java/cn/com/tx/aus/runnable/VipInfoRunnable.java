/*
 * Fetches the user's VIP level and coin balance from the server. If either differs from F.user, it
 * writes the new values to the local user table and to F.user, then posts what = 1 with the
 * UserVipDo under rst. A null or error reply, JSON that cannot be parsed, or unchanged values all
 * post what = -1 with an empty bundle.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserVipDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;

public class VipInfoRunnable implements Runnable{

	public static final String RESULT = "rst";
	
	
	private Handler handler;
	
	public VipInfoRunnable(Handler handler) {
		super();
		this.handler = handler;
	}


	
	@Override
	public void run() {
		Log.d("loginRunnable", "currentThread:"+Thread.currentThread().getName());
		
		AusResultDo aprd = UserService.getInstance().getVipInfo(F.user.getUid(), F.user.getSkey());
		Message message = new Message();
		Bundle bundle = new Bundle();
		if(aprd != null && !aprd.isError()) {
			
			Log.d("vipInfoRunnable", aprd.getResut().toString());
			UserVipDo uv = JsonUtil.Json2T(aprd.getResut().toString(), UserVipDo.class);
			
			if(uv == null) {
				message.what = -1;
			}else {
				
				// Either field differing is enough, e.g. server coin 120 against local coin 100
				// with the same vip takes this branch.
				if(!NumericUtil.equals(uv.getCoin(), F.user.getCoin()) || !NumericUtil.equals(uv.getVip(), F.user.getVip())) {
					// Only uid, vip and coin are set, so updateUser receives a record holding just
					// those three fields.
					UserDo update = new UserDo();
					update.setUid(F.user.getUid());
					update.setVip(uv.getVip());
					update.setCoin(uv.getCoin());
					UserDao userDao = new UserDao(F.APPLICATION);
					
					userDao.updateUser(update);
					
					// F.user is updated after the database write, so the in-memory user matches
					// the stored row.
					F.user.setVip(uv.getVip());
					F.user.setCoin(uv.getCoin());
					
					
					bundle.putSerializable(RESULT, uv);
					message.what = 1;
				}else {
					//无需变更
					message.what = -1;
				}

			}
			
		}else {
			message.what = -1;
		}
		
		message.setData(bundle);
		handler.sendMessage(message);
	}
	

}
