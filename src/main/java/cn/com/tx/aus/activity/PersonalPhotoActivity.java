/*
 * Shows the signed-in user's photo album, read from the local UserPhotoDao, in a grid. New photos
 * are added by picking, cropping and uploading; a photo is deleted when tapped and the user
 * confirms. Adding goes through onActivityResult, which shrinks the cropped file, rewrites it as
 * JPEG and hands a one-item list to AmUserInfoRunnable. Deleting goes through DeletePhotoRunnable.
 * uploadSuccess, uploadFail and deleteSuccess are public callbacks for those handlers, and the two
 * success callbacks replace the shared data list and notify the adapter.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.DeletePhotoHandler;
import cn.com.tx.aus.handler.PersonalPhotoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.DeletePhotoRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册：上传照片，点照片删除
 */
public class PersonalPhotoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	GridView photos;
	/**
	 * Set by uploadSuccess in onCreate before the adapter is attached, and replaced as a whole
	 * after that; the adapter always reads the current field.
	 */
	List<UserPhotoDo> data;
	File captureFile;

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Cells are recycled, and only the image is reset on each bind, since it is the only
			// content a cell shows.
			if (v == null)
				v = LayoutInflater.from(PersonalPhotoActivity.this).inflate(R.layout.aus_personal_photo_cell, null);
			ImageUtil.setImageFast(data.get(position).getPhoto(), (ImageView) v.findViewById(R.id.photo),
					ImageUtil.PhotoType.SMALL);
			return v;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_photo);
		((TextView) findViewById(R.id.title_name)).setText("我的相册");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_photo).setOnClickListener(this);
		photos = (GridView) findViewById(R.id.photos);
		// Reused as the first load of the album from local storage; it runs before setAdapter, so
		// notifyDataSetChanged here has no grid attached yet.
		uploadSuccess();
		photos.setAdapter(adapter);
		photos.setOnItemClickListener(this);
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
		case R.id.add_photo:
			captureFile = NewImageUtil.getCaptureTempFile();
			startActivityForResult(NewImageUtil.getPhotoPickIntent(Uri.fromFile(captureFile), true, 1, 1, 600, 600), 10);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final UserPhotoDo photo = data.get(position);
		// The photo is captured as final for the listener, and confirming closes the confirm
		// dialog before the loading dialog opens.
		showConfirmDialog(null, "删除这张照片？", "删除", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				showLoadingDialog("删除中...");
				ThreadUtil.execute(new DeletePhotoRunnable(photo, new DeletePhotoHandler(PersonalPhotoActivity.this)));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 10 && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
			Bitmap bitmap = NewImageUtil.zipImage(captureFile.getAbsolutePath(), 600, 600, 100);
			if (bitmap != null) {
				NewImageUtil.saveJPEG(bitmap, captureFile.getAbsolutePath());
				UserPhotoDo photo = new UserPhotoDo();
				photo.setUid(F.user.getUid());
				photo.setPhotoLocal(captureFile.getAbsolutePath());
				// The creation time is stamped locally at pick time.
				photo.setCtime(System.currentTimeMillis());
				// A list of one photo, with null in the other two slots, so only the photo list is
				// passed to AmUserInfoRunnable.
				List<UserPhotoDo> upload = new ArrayList<UserPhotoDo>();
				upload.add(photo);
				showLoadingDialog("照片上传中...");
				ThreadUtil.execute(new AmUserInfoRunnable(null, null, upload, new PersonalPhotoHandler(Looper.myLooper(), this)));
			}
		}
	}

	/**
	 * 上传成功，重新读取本地相册
	 */
	public void uploadSuccess() {
		// Rereads the whole album from the local table instead of appending, so the grid matches
		// what is stored.
		data = new UserPhotoDao(this).getUserPhotos(F.user.getUid());
		adapter.notifyDataSetChanged();
	}

	public void uploadFail() {
		// Clearing captureFile makes the check in onActivityResult fail until a new pick starts.
		captureFile = null;
	}

	/**
	 * Keeps every photo whose photo string differs from the deleted one, matching by string rather
	 * than by object; two entries with the same string would both drop. The local table is then
	 * rewritten with the photos that remain, so a later reload agrees with the grid.
	 */
	public void deleteSuccess(UserPhotoDo photo) {
		List<UserPhotoDo> left = new ArrayList<UserPhotoDo>();
		for (UserPhotoDo p : data) {
			if (!p.getPhoto().equals(photo.getPhoto()))
				left.add(p);
		}
		new UserPhotoDao(this).delOldAndinsNew(F.user.getUid(), left);
		data = left;
		adapter.notifyDataSetChanged();
	}
}
