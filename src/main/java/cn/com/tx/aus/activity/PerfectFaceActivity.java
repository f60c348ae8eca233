/*
 * Lets the user pick a gallery picture, crop it and upload it as their avatar. Any click other
 * than back creates a temp capture file and launches the pick intent with request code 10.
 * onActivityResult shrinks the resulting file, writes it back as JPEG to the same path, previews
 * it, and sends a UserDo holding only the uid and the local face path through AmUserInfoRunnable.
 * updateFaceSuccess and updateFaceFail are public so the PerfectfaceHandler given this activity
 * can report the outcome.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.PerfectfaceHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.io.File;

/**
 * 请上传真实头像：从相册选图裁剪后上传
 */
public class PerfectFaceActivity extends Activity implements View.OnClickListener {
	ImageView face;
	/**
	 * The temp file the crop writes into; it is kept as a field because onActivityResult has to
	 * check the same path.
	 */
	File captureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_perfect_face);
		((TextView) findViewById(R.id.title_name)).setText("上传头像");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.changeFace).setOnClickListener(this);
		face = (ImageView) findViewById(R.id.face);
		ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only back and changeFace have listeners, so any other click here means choosing a new
		// photo.
		captureFile = NewImageUtil.getCaptureTempFile();
		startActivityForResult(NewImageUtil.getPhotoPickIntent(Uri.fromFile(captureFile), true, 1, 1, 250, 250), 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled pick, or a crop that wrote no file, is ignored and the face keeps its old
		// image.
		if (requestCode == 10 && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
			String path = captureFile.getAbsolutePath();
			// The bounding box is 130 dp in pixels, for example 390 px on a screen with density
			// 3.0.
			float size = 130 * ScreenUtil.getScreenDensity(this);
			Bitmap bitmap = NewImageUtil.zipImage(path, size, size, 20);
			if (bitmap != null) {
				// Overwrites the capture file, so the path that gets uploaded holds the shrunk
				// image.
				NewImageUtil.saveJPEG(bitmap, path);
				face.setImageBitmap(bitmap);
				// A fresh UserDo with only uid and faceLocal set, so the update carries just the
				// new face.
				UserDo user = new UserDo();
				user.setUid(F.user.getUid());
				user.setFaceLocal(path);
				ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new PerfectfaceHandler(Looper.myLooper(), this)));
			}
		}
	}

	public void updateFaceSuccess() {
		Toast.makeText(this, "上传成功！审核中", Toast.LENGTH_SHORT).show();
		// The screen closes only on success; on failure it stays open so the user can pick again.
		finish();
	}

	public void updateFaceFail() {
		Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
	}
}
