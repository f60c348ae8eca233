/*
 * Writes a matchmaking post of text plus one photo, which is picked and cropped into a temp file,
 * then submitted through LoveTreeDoPostRunnable. The photo path is set only once a crop result
 * file exists. On post the text is checked first, then the photo. doPostResult and showMessage are
 * public callbacks for LoveTreeDoPostHandle, and doPostResult closes the screen with result code
 * 1.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.handler.LoveTreeDoPostHandle;
import cn.com.tx.aus.runnable.LoveTreeDoPostRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.io.File;

/**
 * 发表相亲帖：写内容、选一张照片后提交审核，提交成功以 resultCode 1 回到相亲墙。
 */
public class PostEditActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	View back;
	EditText content;
	ImageView photo;
	View post;
	/** 选图裁剪后的照片文件 */
	File photoFile;
	/**
	 * Non-null only after a crop result file is found; post refuses to submit while it is null.
	 */
	String picturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_edit);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		content = (EditText) findViewById(R.id.content);
		photo = (ImageView) findViewById(R.id.add_photo);
		post = findViewById(R.id.post);
		title.setText("发布征婚");
		back.setOnClickListener(this);
		photo.setOnClickListener(this);
		post.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_photo:
			photoFile = NewImageUtil.getCaptureTempFile();
			// Request code 10 is the one matched in onActivityResult.
			startActivityForResult(NewImageUtil.getPhotoPickIntent(Uri.fromFile(photoFile), true, 1, 1, 480, 480), 10);
			break;
		case R.id.post:
			// Trimmed so that whitespace-only text counts as blank; the trimmed text is what gets
			// posted.
			String text = content.getText().toString().trim();
			if (StringUtil.isBlank(text)) {
				showToast("请填写征婚内容");
			} else if (picturePath == null) {
				showToast("请选择一张照片");
			} else {
				showLoadingDialog("发布中...");
				ThreadUtil.execute(new LoveTreeDoPostRunnable(text, picturePath, new LoveTreeDoPostHandle(Looper
						.myLooper(), this)));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves picturePath at its earlier value, so a photo chosen before is
		// kept.
		if (requestCode == 10 && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
			picturePath = photoFile.getAbsolutePath();
			photo.setImageBitmap(ImageUtil.getBitmap(picturePath));
		}
	}

	/** 帖子已提交 */
	public void doPostResult(boolean success) {
		// Closes the loading dialog, then returns result code 1 to the caller and closes the
		// screen.
		dismissLoadingDialog();
		setResult(1);
		finish();
	}

	/** 服务端拒绝了帖子 */
	public void showMessage() {
		// The screen stays open with the text and photo in place, so the user can post again.
		showToast("发帖失败,请重试");
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
