/*
 * Passes the face-upload result to PerfectFaceActivity on the given Looper, using
 * AmUserInfoRunnable's OK and FAIL codes. The handler closes no dialog and shows no toast itself;
 * both are left to updateFaceSuccess and updateFaceFail. Any other code is ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.PerfectFaceActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PerfectfaceHandler extends Handler {
	private PerfectFaceActivity acFaceActivity;
	public PerfectfaceHandler(Looper looper ,PerfectFaceActivity acFaceActivity ) {
		super(looper);
		this.acFaceActivity = acFaceActivity;
		 
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Log.d("MeUploadFaceHandler", "currentThread:" + Thread.currentThread().getName());
		switch(msg.what){
			case AmUserInfoRunnable.OK:
				acFaceActivity.updateFaceSuccess();
			break;
			case AmUserInfoRunnable.FAIL:
				acFaceActivity.updateFaceFail();
				break;
		}
	}
}
