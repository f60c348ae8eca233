/*
 * Lets the user pick and crop a photo into a temp file, shows the shrunk image, and posts its path
 * for review. Tapping the image starts the picker with request code 10. onActivityResult reads the
 * same temp file back, compresses it, saves it over itself and records picturePath. Submit hands
 * picturePath to PostIdCardRunnable on a worker thread, with a PostIdcardHandler bound to the main
 * looper and this screen for the reply.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.handler.PostIdcardHandler;
import cn.com.tx.aus.runnable.PostIdCardRunnable;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.io.File;

/**
 * 身份认证：选一张手持身份证的照片提交审核
 */
public class PostIdcardActivity extends BaseActivity implements View.OnClickListener {
	ImageView card;
	File captureFile;
	String picturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_idcard);
		((TextView) findViewById(R.id.title_name)).setText("身份认证");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		card = (ImageView) findViewById(R.id.iv_card);
		card.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_card:
			// A fresh temp file is made per tap and its Uri goes into the picker intent;
			// onActivityResult reads this same field, so it has to be set before the intent
			// starts.
			captureFile = NewImageUtil.getCaptureTempFile();
			startActivityForResult(NewImageUtil.getPhotoPickIntent(Uri.fromFile(captureFile), true, 3, 2, 600, 400), 10);
			break;
		case R.id.submit:
			showLoadingDialog("提交中...");
			ThreadUtil.execute(new PostIdCardRunnable(picturePath, new PostIdcardHandler(Looper.myLooper(), this)));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a result for request 10 counts, and only when the picker actually wrote the temp
		// file.
		if (requestCode == 10 && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
			Bitmap bitmap = NewImageUtil.zipImage(captureFile.getAbsolutePath(), 600, 400, 100);
			if (bitmap != null) {
				// picturePath is set only once a bitmap came back, so a failed decode leaves the
				// previous path in place.
				picturePath = captureFile.getAbsolutePath();
				NewImageUtil.saveJPEG(bitmap, picturePath);
				card.setImageBitmap(bitmap);
			}
		}
	}
}
