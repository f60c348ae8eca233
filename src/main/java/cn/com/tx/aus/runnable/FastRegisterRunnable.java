/*
 * Registers an account from the fields of a filled-in UserDo and reports to the handler. On
 * success the same object is completed with the uid, skey and password the server returns, flagged
 * as the own user and saved through UserDao. A want record holding the new uid is also stored, and
 * the socket address is copied into F. The handler gets what 1 with the raw result under
 * ACCOUNT_INFO, or what 2 on an error or a null result.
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

public class FastRegisterRunnable implements Runnable {
    /** 快速注册结果 */
    public static final String ACCOUNT_INFO = "accountInfo";
    private UserDo register;
    private Handler handler;
    public FastRegisterRunnable(Handler handler, UserDo register) {
        this.handler = handler;
        this.register = register;
    }

    @Override
    public void run() {
        Log.d("FastRegisterRunnable", "currentThread:" + Thread.currentThread().getName());
        Message message = new Message();
        Bundle bundle = new Bundle();
        AusResultDo aprd = UserService.getInstance().fastRegister(register.getSex(), register.getNick(), register.getProvince(), register.getCity(), register.getDistrict(), register.getBright(),
                register.getFace());
        Log.i("FastRegisterRunnable", "rst:" + aprd.isError());
        // The null check matters because Json2T needs the result text, so a non-error reply with
        // no body counts as failure (what 2).
        if (!aprd.isError() && aprd.getResut() != null) {
            AccountDo account = JsonUtil.Json2T(aprd.getResut().toString(), AccountDo.class);
            register.setUid(account.getUid());
            register.setSkey(account.getSkey());
            register.setPassword(account.getPassword());
            register.setIsMe(true);
            // The user is saved only after uid, skey, password and the isMe flag are set, so the
            // stored row already holds the credentials.
            new UserDao(F.APPLICATION).addUser(register);

            UserWantDo want = new UserWantDo();
            want.setUid(register.getUid());
            // The want record carries only the uid. Its other fields keep whatever defaults
            // UserWantDo gives them.
            new UserWantDao(F.APPLICATION).addUserWant(want);

            F.SOCKET_IP = account.getIp();
            F.SOCKET_PORT = account.getPort();

            // F.user is assigned last, after both inserts and the socket settings are in place.
            F.user = register;

            bundle.putSerializable(ACCOUNT_INFO, aprd);
            message.what = 1;
        } else {
            message.what = 2;
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
