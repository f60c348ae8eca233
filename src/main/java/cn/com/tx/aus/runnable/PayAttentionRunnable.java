/*
 * Follows the user tuid using F.user's uid and skey. payAttentionSwitch selects payAttention when
 * false and payAttentionBack when true. The result goes to the handler under "key_result", with
 * what 0 for a non-null, non-error result and -1 otherwise.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

public class PayAttentionRunnable implements Runnable{

    private Handler handler;
    //false调用payAttention，true调用payAttentionBack
    private boolean payAttentionSwitch;
    private int tuid;
    public PayAttentionRunnable(int tuid,Handler handler,boolean payAttentionSwitch){
        this.handler = handler;
        this.payAttentionSwitch=payAttentionSwitch;
        this.tuid=tuid;
    }
    
    @Override                        
    public void run() {
        AusResultDo aprd;
        if(!payAttentionSwitch){
        	aprd = SnsService.getInstance().payAttention( F.user.getUid(),F.user.getSkey(), tuid);
        }else{
        	aprd = SnsService.getInstance().payAttentionBack( F.user.getUid(),F.user.getSkey(), tuid);
        }
        
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // With the null check, a null service result gives -1 and not an exception, and the bundle
        // then holds null.
        if(aprd != null && !aprd.isError()){
            msg.what = 0;
        }else{
            msg.what = -1;
        }
        bundle.putSerializable("key_result", aprd);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
