/*
 * Finishes a photo deletion by closing the loading dialog for every message. On success it passes
 * the deleted photo back to the activity; on failure it toasts a retry prompt.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

public class DeletePhotoHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private BaseActivity activity;

	public DeletePhotoHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case SUCCESS:
			UserPhotoDo photo = (UserPhotoDo) msg.getData().getSerializable("photo");
			((PersonalPhotoActivity)activity).deleteSuccess(photo);
			break;
		case FAIL:
			Toast.makeText(activity, "删除失败,请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
