/*
 * Reports a photo-upload result to PersonalPhotoActivity on the given Looper, closing the loading
 * dialog for every message first. OK calls uploadSuccess. FAIL calls uploadFail and then toasts,
 * but only while the activity is not finishing.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PersonalPhotoHandler extends Handler{
	private PersonalPhotoActivity activity;
	public PersonalPhotoHandler(Looper looper, PersonalPhotoActivity activity ) {
		super(looper);
		this.activity = activity;
		
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Log.d("PersonalEditHandler", "currentThread:" + Thread.currentThread().getName());
		activity.dismissLoadingDialog();
		
		switch(msg.what){
			case AmUserInfoRunnable.OK:
			activity.uploadSuccess();
			Log.d("PersonalPhotoHandler", "照片上传成功");
			break;
			case AmUserInfoRunnable.FAIL:
				activity.uploadFail();
				if(!activity.isFinishing()){
					activity.showToast("照片上传失败");
				}
				break;
		}
	}
	
}
