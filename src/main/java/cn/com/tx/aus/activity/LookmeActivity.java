/*
 * Shows a preview of users who viewed the current user. The background image is chosen from the
 * current user's sex, the photo strip starts hidden, and a LookmeRunnable is queued on a worker
 * thread with a LookmeHandler built on this thread's looper and this activity. refreshData takes a
 * user list, drops users of the current user's own sex and shows the strip only when some remain.
 * The decoded background bitmap is kept in mBgBitmap so onDestroy can recycle it.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PhotoGalleryAdpter;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LookmeHandler;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.List;

public class LookmeActivity extends BaseActivity implements OnClickListener {

	View back;
	TextView title;
	Button openVip;
	Bitmap mBgBitmap = null;
	GalleryFlow gallery;
	View photoLayout;
	RelativeLayout background;

	PhotoGalleryAdpter adapter;
	LookmeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookme);
		initView();
		initData();
	}

	private void initView() {
		
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		photoLayout = findViewById(R.id.photoLayout);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
		openVip = (Button) findViewById(R.id.openVip);
		background = (RelativeLayout) findViewById(R.id.background);
	
		// A sex value of 2 selects the boy background; any other value selects the girl one.
		if(F.user.getSex().intValue() == 2){
			mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lookme_boy_bg);
			background.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
		}else{
			mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lookme_girl_bg);
			background.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
		}
		// The strip stays hidden until refreshData receives users to show.
		photoLayout.setVisibility(View.GONE);
				
	}

	private void initData() {
		
		handler = new LookmeHandler(Looper.myLooper(), this);
		back.setOnClickListener(this);
		openVip.setOnClickListener(this);
		title.setText("谁看过我");
		// Long.MAX_VALUE is the same start cursor LookmeVipActivity uses for its first page and
		// header refresh; this screen only ever requests that first page.
		ThreadUtil.execute(new LookmeRunnable(Long.MAX_VALUE, false, true, handler));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void receiveMessage(Object object) {

	}

	public void refreshData(List<UserDo> users) {

		// The list is checked for emptiness before filtering; the strip shows only if someone of
		// the other sex is left after it.
		if (users != null && users.size() > 0) {
			
			// Removes entries in place from the caller's list, stepping i back after each removal
			// so the element shifted into slot i is checked too. With [same, same, other], slot 0
			// is removed twice, then other is checked at slot 0 and kept.
			for(int i = 0; i < users.size(); i++){
				if(users.get(i).getSex() == F.user.getSex()){
					users.remove(i);
					i--;
				}
			}
			
			adapter = new PhotoGalleryAdpter(this, users);
			gallery.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			photoLayout.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			photoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openVip:
			Intent intent = new Intent(this, BuyVipActivity.class);
			intent.putExtra("paymoney", 1);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("RegisterActivity", requestCode + "/" + resultCode);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("register", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("register", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.d("register", "pause");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("register", "destory");
		// The bitmap is recycled after super.onDestroy; the null and isRecycled checks stop a
		// second call from recycling it again.
		if(mBgBitmap != null && !mBgBitmap.isRecycled()){
			mBgBitmap.recycle();
			mBgBitmap = null;
		}
	}

}
