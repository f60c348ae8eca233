/*
 * Logs in by token with the qq and webchat ids and sends the handler what 1, whatever the outcome.
 * The bundle holds the result under LOGIN_RESULT, plus the two ids and the name under QQ_OPEN_ID,
 * WX_OPEN_ID and OPEN_NAME, so the receiver has them for any follow-up step.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class LoginThirdRunnable implements Runnable {
    public static final String LOGIN_RESULT = "loginResult";
    private String qq;
    private String webchat;

    private Handler handler;
    
    /**
     * This value is not sent to the server; it is only passed through in the bundle.
     */
    private String name;

    public LoginThirdRunnable(String qq, String webchat,String name ,Handler handler) {
        this.qq = qq;
        this.webchat = webchat;
        this.name=name;
        this.handler = handler;
    }

    @Override
    public void run() {
        AusResultDo aprd = UserService.getInstance().loginByToken(qq, webchat);
        
        Message message = new Message();
        message.what = 1;

        Bundle bundle = new Bundle();
        bundle.putSerializable(LOGIN_RESULT, aprd);
        bundle.putString("QQ_OPEN_ID", qq);
        bundle.putString("WX_OPEN_ID", webchat);
        bundle.putString("OPEN_NAME", name);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
