/*
 * Splash screen that sets up app-wide state and then routes to the main screen or to registration.
 * onCreate records the channel id in F, shows the welcome bitmap, creates the DAOs, starts
 * TalkingData, fires PhoneEventTask and calls begin(). begin waits one second off the UI thread,
 * then checkIsGoLogin picks the next screen by whether UserDao holds a user. onResume seeds base
 * data, location data and the message sound while the isFirst preference reads true, and onDestroy
 * recycles the decoded bitmap.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.xd.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StartActivity extends Activity {
	private UserDao userDao;
	private PropertiesUtil prop;
	TextView txt, boy, girl, verson;
	ImageView background;
	RelativeLayout bg;
	/**
	 * Kept as a field so onDestroy can recycle it; it backs the root layout's background drawable.
	 */
	Bitmap mBgBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		F.CHANNEL_ID = SystemUtil.getAppMetaData(StartActivity.this);
		setContentView(R.layout.start);
		// 0.0 初始化界面
		bg = (RelativeLayout) findViewById(R.id.view);
		mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welcome);
		bg.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
		// 1.0 初始化屬性工具
		prop = PropertiesUtil.getInstance();
		// 2.0 初始化DAO
		userDao = new UserDao(this);
		locationDao = new LocationDao(this);

		// Any Throwable from the analytics setup is only printed, so the rest of onCreate still
		// runs.
		try {
			TCAgent.init(this);
			TCAgent.setReportUncaughtExceptions(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// 上抢电话
		new PhoneEventTask().execute();
		BaseActivity.clearAll();

		background = (ImageView) findViewById(R.id.background);
		txt = (TextView) findViewById(R.id.txt);
		boy = (TextView) findViewById(R.id.boy);
		girl = (TextView) findViewById(R.id.girl);
		verson = (TextView) findViewById(R.id.verson);

		// 异步获取用户登陆状态, once per screen: a second resume must not open the next screen again
		begin();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("start", "start");
		prop.getBoolean(PropertiesUtil.SpKey.push, true);
	}

	/**
	 * Assigned in onCreate, which runs before onResume, so the worker thread started in onResume
	 * sees it set.
	 */
	private LocationDao locationDao;

	@Override
	protected void onResume() {
		super.onResume();
		// The default of true sends the case with no stored value down the seeding path.
		// BaseDao.init runs on the UI thread, while the location import and the sound copy run on
		// a new thread that the splash does not wait for.
		if (prop.getBoolean(PropertiesUtil.SpKey.isFirst, true)) {
			Log.i("start", "init base data");
			Log.i("start", "init base data");

			new BaseDao(this).init();
			new Thread() {
				public void run() {
					locationDao.initData(StartActivity.this);
					moveSound();
				};
			}.start();

		} else {
			Log.i("start", "not init base data");
		}

		TCAgent.onResume(this);
	}

	private void begin() {
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... params) {
				try {
					// The one-second sleep is the splash delay, and the returned value is unused.
					// onPostExecute then runs the login check back on the UI thread.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				StartActivity.this.checkIsGoLogin();
			}
		};
		task.execute("");
	}

	private void checkIsGoLogin() {
		// 判断登陆状态
		UserDo user = userDao.getUser();
		// A stored user goes straight to MainActivity with F.user set, and intentIsAutoLogin is
		// added only when the state is not NetState.NONE. With no user, goLogin runs one more
		// second later, so that path keeps the splash for about two seconds.
		if (user != null) {
			NetworkUtil.NetState net = NetworkUtil.CheckNetworkState(this);
			Log.d("network state", "" + net);
			Intent intent = new Intent(this, MainActivity.class);
			F.user = user;
			if (net != NetworkUtil.NetState.NONE) {
				intent.putExtra("intentIsAutoLogin", true);
			}
			startActivity(intent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StartActivity.this.goLogin();
				}
			}, 1000);

		}
	}

	/**
	 * 跳到登陆页
	 */
	private void goLogin() {
		Intent intent = new Intent(this, JQRegisterActivity.class);
		startActivity(intent);
		finish();
	}

	private void moveSound() {
		InputStream is = getResources().openRawResource(R.raw.msg);
		// Copies the raw msg resource into the app's files directory as msg.mp3, 1024 bytes at a
		// time, until read returns -1, then closes both streams.
		File file = new File(getFilesDir(), "msg.mp3");
		try {
			OutputStream os = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("start", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("start", "pause");
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("start", "destory");
		// The isRecycled check prevents recycling twice, and nulling the field drops the
		// reference.
		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
			mBgBitmap = null;
		}
	}

	class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AusResultDo doInBackground(Void... params) {
			// The service call runs off the UI thread, and prop is written only in onPostExecute,
			// on the UI thread.
			return UserService.getInstance().phoneEvent();
		}

		@Override
		protected void onPostExecute(AusResultDo result) {
			super.onPostExecute(result);
			// A null result clears isGrabPhone and a non-error result sets it. An error result
			// leaves the stored value as it was.
			if (result == null) {
				prop.setBoolean(PropertiesUtil.SpKey.isGrabPhone, false);
			} else {
				if (!result.isError()) {
					prop.setBoolean(PropertiesUtil.SpKey.isGrabPhone, true);
				}
			}
		}

	}
}
