/*
 * Uploads a picture, then adds a love-tree entry from the text and the upload result, and reports
 * to the handler. what stays -1 unless the upload succeeds and addLoveTree is reached. In that
 * case what is 1 and the addLoveTree result is in the bundle under KEY_RST.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.service.LoveTreeService;

public class LoveTreeDoPostRunnable implements Runnable {
    /** 返回结果 */
    public static final String KEY_RST = "KR";
    private String contentString;
    private String picturePath;
    private Handler handler;
    private String photo;

    public LoveTreeDoPostRunnable(String contentString, String picturePath, Handler handler) {
        this.contentString = contentString;
        this.picturePath = picturePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.d("LoveTreeDoPostRunnable", "currentThread:" + Thread.currentThread().getName());
        Log.d("LoveTree提交参数:",
                F.user.getUid() + "   " + contentString + "  " + photo);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // -1 is the default that covers a failed upload as well as any thrown error.
        message.what = -1;
        try {
            AusResultDo rst = ComService.getInstance().uploadPic(picturePath);

            if (!rst.isError()) {
                AusResultDo ret = LoveTreeService.getInstance().addLoveTree(F.user.getUid(),
                        F.user.getSkey(), contentString, rst.getResut().toString());

                bundle.putSerializable(KEY_RST, ret);
                message.setData(bundle);

                message.what = 1;
            }

        } catch (Throwable e) {
            // The return here still runs the finally block, so the handler receives the -1 message
            // even when an exception is thrown.
            e.printStackTrace();
            return;
        } finally {
            // Because this is in finally, every run sends exactly one message, whichever path it
            // took.
            handler.sendMessage(message);
        }
    }
}
