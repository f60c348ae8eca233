/*
 * Collects sex, nickname, region and avatar for quick registration and posts them through
 * FastRegisterRunnable. The region comes back through static fields of SetCountryActivity, read in
 * onResume. The avatar goes through camera or gallery into a temp file whose path becomes
 * localFace. Subclasses can set layout before onCreate and override doPost.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.FastRegisterHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.io.File;

/**
 * 快速注册：选择性别、填写昵称、选择地区和头像，提交后生成账号
 */
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 界面布局 */
	protected int layout = R.layout.aus_register;
	private RadioGroup sex;
	protected EditText nick;
	private TextView location;
	private ImageView face;
	/**
	 * Stay null until a region is chosen and are submitted as null then.
	 */
	private Integer province, city, district;
	/** 头像临时文件 */
	private File faceFile;
	/** 本地头像路径 */
	protected String localFace;
	/** 提交的注册信息，重试时再次提交 */
	protected UserDo register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		sex = (RadioGroup) findViewById(R.id.sex);
		nick = (EditText) findViewById(R.id.nick);
		location = (TextView) findViewById(R.id.location);
		face = (ImageView) findViewById(R.id.face);
		location.setOnClickListener(this);
		face.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 地区选择完成后回到这里
		if (SetCountryActivity.countryId != null) {
			province = SetCountryActivity.provinceId;
			city = SetCountryActivity.cityId;
			district = SetCountryActivity.countryId;
			// Reset so a later resume does not reapply the same choice; the three level names are
			// joined for display.
			SetCountryActivity.countryId = null;
			LocationDao dao = new LocationDao(this);
			location.setText(dao.getLocation(province).getName() + dao.getLocation(city).getName()
					+ dao.getLocation(district).getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			startActivity(new Intent(this, SetProvinceActivity.class));
			break;
		case R.id.face:
			// Created before the choice so camera and gallery both write to the same uri.
			faceFile = NewImageUtil.getCaptureTempFile();
			final Uri uri = Uri.fromFile(faceFile);
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					// The ok button ("拍照") opens the camera with request 11; the other opens the
					// gallery picker with arguments 1, 1, 250, 250 and request 10.
					if (button.getId() == R.id.ok) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, 11);
					} else {
						startActivityForResult(NewImageUtil.getPhotoPickIntent(uri, true, 1, 1, 250, 250), 10);
					}
					// The override also closes any loading dialog.
					dismissDialog();
				}
			});
			break;
		case R.id.submit:
			if (StringUtil.isBlank(nick.getText().toString())) {
				DialogUtil.newAlertDialog(this, "请填写昵称");
				return;
			}
			register = new UserDo();
			// 2 when the girl button is checked, 1 otherwise, including when nothing is checked.
			register.setSex(sex.getCheckedRadioButtonId() == R.id.girl ? 2 : 1);
			register.setNick(nick.getText().toString().trim());
			register.setProvince(province);
			register.setCity(city);
			register.setDistrict(district);
			// Null when no avatar was chosen.
			register.setFaceLocal(localFace);
			doPost();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10 为相册或裁剪结果，11 为拍照结果，拍照后再裁剪
		if (requestCode == 10 && faceFile != null && faceFile.exists()) {
			// Only an existing file sets localFace, so a pick that left no file keeps the previous
			// avatar.
			localFace = faceFile.getAbsolutePath();
			face.setImageBitmap(ImageUtil.getBitmap(localFace));
		} else if (requestCode == 11) {
			Uri uri = Uri.fromFile(faceFile);
			// The photo is cropped in place (same uri as input and output) and returns as request
			// 10.
			startActivityForResult(NewImageUtil.getCropImageIntent(uri, uri, true, 1, 1, 250, 250), 10);
		}
	}

	/**
	 * 提交注册信息
	 */
	public void doPost() {
		showLoadingDialog("注册中...");
		ThreadUtil.execute(new FastRegisterRunnable(new FastRegisterHandler(Looper.myLooper(), this, localFace), register));
	}

	/**
	 * 注册成功后关闭登录界面
	 */
	public void closeLogin() {
		// A static reference that may be null when that screen was never opened.
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
	}

	/**
	 * 关闭确认框及加载框
	 */
	@Override
	public void dismissDialog() {
		super.dismissDialog();
		// One call clears both the confirm and the loading dialog.
		dismissLoadingDialog();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
