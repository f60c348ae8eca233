/*
 * Deletes one user photo on the server using uid and skey from F.user and photo.getPhoto(), then
 * reports to the handler. On success what is 1 and the photo entity is in the bundle under PHOTO.
 * On failure what is 2 and the bundle is empty.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class DeletePhotoRunnable implements Runnable{
    /**待删除照片实体*/
    public static final String PHOTO = "photo";
    private UserPhotoDo photo;

    private Handler handler;
    public DeletePhotoRunnable(UserPhotoDo photo,Handler handler) {
        this.photo=photo;
        this.handler=handler;
    }
    @Override
    public void run() {
        Log.d("DeletePhotoRunnable", "currentThread:"+Thread.currentThread().getName());
        Message message = new Message();
        Bundle bundle = new Bundle();
        AusResultDo rst = UserService.getInstance().deletePhoto(F.user.getUid(), F.user.getSkey(),photo.getPhoto());
        Log.d("Tag", JsonUtil.Object2Json(rst));

        if (!rst.isError()) {
            message.what = 1;
            // The whole UserPhotoDo is returned, so the receiver can identify which photo to
            // remove from its list.
            bundle.putSerializable(PHOTO, photo);
        } else {
            message.what = 2;
        }
        // The bundle is attached on both paths, so getData never yields a missing bundle on the
        // failure path.
        message.setData(bundle);
        handler.sendMessage(message);
    }

}
