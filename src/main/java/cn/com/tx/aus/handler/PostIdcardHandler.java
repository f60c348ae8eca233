/*
 * Shows the outcome of an ID-card submission on the given Looper, closing the loading dialog for
 * every message first. OK toasts and finishes PostIdcardActivity. FAIL only toasts, which leaves
 * the screen open for another try.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.PostIdcardActivity;

public class PostIdcardHandler extends Handler{
	
	private PostIdcardActivity activity;
	public PostIdcardHandler(Looper looper, PostIdcardActivity activity ) {
		super(looper);
		this.activity = activity;
		
	}
	/**
	 * Codes this handler acts on; any other value only closes the dialog.
	 */
	public  static final int OK = 1; 
	public  static final int FAIL = -1; 
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Log.d("PersonalEditHandler", "currentThread:" + Thread.currentThread().getName());
		activity.dismissLoadingDialog();
		switch(msg.what){
			case OK:
			Log.d("PersonalPhotoHandler", "照片上传成功");
			Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
			case FAIL:
				Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	
}
