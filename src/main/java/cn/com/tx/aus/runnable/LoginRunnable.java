/*
 * Logs in with an account number and password and forwards the raw result to the handler under
 * LOGIN_RESULT.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class LoginRunnable implements Runnable {

    public static final String LOGIN_RESULT = "loginResult";
    private long account;
    private String password;
    private Handler handler;
    
    public LoginRunnable(long account,String password,Handler handler){
        this.account = account;
        this.password = password;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        Log.d("loginRunnable","currentThread:"+Thread.currentThread().getName());
        // The three trailing zeros are passed to login as fixed values.
        AusResultDo aprd = UserService.getInstance().login(account, password,0,0,0);
        
        
        Message message = new Message();
        // what is 1 whether the login succeeded or not, so the receiver must inspect the
        // AusResultDo to learn the outcome.
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOGIN_RESULT, aprd);
        message.setData(bundle);
        handler.sendMessage(message);
    }

}
