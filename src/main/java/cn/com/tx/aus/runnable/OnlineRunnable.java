/*
 * Queries userOnline with ctime and sends the result to the handler under "key_result". what is 0
 * on success and -1 on error. So 0 means success here, unlike GetAllPriceRunnable, where 0 means
 * failure.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class OnlineRunnable implements Runnable{
    private Handler handler;
    private long ctime;
    public OnlineRunnable(long ctime,Handler handler){
        this.ctime = ctime;
        this.handler = handler;
    }
    @Override                        
    public void run() {
        AusResultDo aprd = UserService.getInstance().userOnline( ctime);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = -1;
        if(!aprd.isError()){
            msg.what = 0;
        }
        // The result is attached on both paths, so the receiver can read error details when what
        // is -1.
        bundle.putSerializable("key_result", aprd);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
