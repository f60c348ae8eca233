/*
 * Completes registration on the given Looper once the profile submission returns. It ignores
 * msg.what and decides only by the AusResultDo under "KR". An error toasts a retry prompt and
 * keeps RegisterActivity open. Success opens MainActivity with the "reg" extra set to true and
 * finishes the registration screen.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.RegisterActivity;
import cn.com.tx.aus.service.AusResultDo;

public class RegisterFinalHandler extends Handler {
	private RegisterActivity activity;

	public RegisterFinalHandler(Looper looper, RegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("RegisterHandler", "currentThread:" + Thread.currentThread().getName());
		AusResultDo result = (AusResultDo) msg.getData().getSerializable("KR");
		activity.dismissDialog();
		if(result.isError()){
			Toast.makeText(activity, "信息提交失败，请重试", Toast.LENGTH_SHORT).show();
		}else{
	    	Intent intent = new Intent(activity, MainActivity.class);
	    	intent.putExtra("reg", true);
	    	Toast.makeText(activity, "信息提交成功", Toast.LENGTH_SHORT).show();
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
