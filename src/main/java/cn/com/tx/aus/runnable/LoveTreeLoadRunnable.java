/*
 * Fetches love-tree entries since time for F.user and caches the raw result through LoveTreeDao
 * when there is no error. It then sends the result to the handler under KEY_RST.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.LoveTreeService;

public class LoveTreeLoadRunnable implements Runnable {
    /** 树上挂的爱 */
    public static final String KEY_RST = "KR";
    private long time;
    private boolean isRefresh;
    private Handler handler;

    public LoveTreeLoadRunnable(long time, boolean isRefresh, Handler handler) {
        this.time = time;
        this.isRefresh = isRefresh;
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.d("LoveTreeLoadRunnable", "currentThread:" + Thread.currentThread().getName());
        Message message = new Message();
        Bundle bundle = new Bundle();
        AusResultDo rst = LoveTreeService.getInstance().getLoveTrees(F.user.getUid(), F.user.getSkey(), time);

        if(!rst.isError()){
            // The cache entry is stored with the same time the entries were requested for.
            new LoveTreeDao(F.APPLICATION).addLoveTreeCache(rst.getResut().toString(), time);
        }
        
        bundle.putSerializable(KEY_RST, rst);

        message.setData(bundle);

        // what is 1 for a refresh and 2 otherwise. It is chosen even when rst is an error, so the
        // receiver must check the result itself.
        if (isRefresh) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        handler.sendMessage(message);
    }
}
