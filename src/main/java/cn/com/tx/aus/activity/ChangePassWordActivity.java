/*
 * A change-password screen: the uid is shown pre-filled, and "保存" validates the new password
 * before sending it through ChangePassRunnable on a background thread with a ChangePassHandler.
 * changeSuccess handles the post-change logout. It clears the local DAO tables and the cached
 * search option, drops F.user, opens LoginActivity with the uid, clears the other activities and
 * stops the socket. The back button in the title bar is hidden, and the hardware back key offers
 * only to quit the whole app.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.handler.ChangePassHandler;
import cn.com.tx.aus.runnable.ChangePassRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

public class ChangePassWordActivity extends BaseActivity implements
		View.OnClickListener {

	ChangePassHandler handler;
	ImageView back;
	TextView more, title;
	EditText percent, password, againpass;
	/**
	 * Static, and captured in initView before changeSuccess sets F.user to null, so the uid is
	 * still available for the login Intent.
	 */
	private static String uid;
	RelativeLayout percent_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_cpw);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		title.setText("修改密码");
		more = (TextView) findViewById(R.id.more);
		back = (ImageView) findViewById(R.id.back);
		// With the title-bar back button hidden, onKeyDown is the only way to leave the screen
		// without saving.
		back.setVisibility(View.GONE);
		more.setText("保存");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		percent_layout = (RelativeLayout) findViewById(R.id.percent_layout);
		percent_layout.setOnClickListener(this);
		percent = (EditText) findViewById(R.id.percent);
		uid = F.user.getUid().toString();
		percent.setText(uid);
		password = (EditText) findViewById(R.id.password);
		againpass = (EditText) findViewById(R.id.againpass);
		handler = new ChangePassHandler(this);

	}

	public void changeSuccess() {
		// Runs while uid is still set, before any of the cached user data is cleared.
		PropertiesUtil.getInstance().setPassWord(uid);
		new UserDao(ChangePassWordActivity.this).clear();
		new UserPhotoDao(ChangePassWordActivity.this).clear();
		new UserWantDao(ChangePassWordActivity.this).clear();
		new ChatDao(ChangePassWordActivity.this).clear();
		new RecommendDao(ChangePassWordActivity.this).clearRecommendCache();
		PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
		F.user = null;
		Intent intent = new Intent(ChangePassWordActivity.this,
				LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("UID", uid);

		intent.putExtras(bundle);
		startActivity(intent);
		// clearAll and the socket stop come after startActivity, so LoginActivity has already been
		// launched when the rest of the app is torn down.
		clearAll();
		SocketManager.getInstance().stop();
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			if (!password.getText().toString()
					.equals(againpass.getText().toString())) {
				new AlertDialog(ChangePassWordActivity.this).builder()
						.setTitle("提示").setMsgCenter().setMsg("新密码输入不一致")
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}).show();
			} else {
				// Accepts the password only if StringUtil.isPassWord passes and the trimmed length
				// is at least 6; for example, "abc12" is rejected for being 5 characters long.
				if (StringUtil.isPassWord(password.getText().toString())
						&& password.getText().toString().trim().length() >= 6) {
					showLoadingDialog("修改中...");
					ThreadUtil.execute(new ChangePassRunnable(password.getText()
							.toString(), handler));
				} else {
					new AlertDialog(ChangePassWordActivity.this).builder()
							.setTitle("提示").setMsgCenter()
							.setMsg("新密码只能包含数字和字母，并且长度不少于6位")
							.setPositiveButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		Log.d("ChangePassWordActivity", "keydown:"
				+ keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Confirming stops the socket, clears activities and ends the process with
			// System.exit; cancelling leaves the screen as it is.
			showConfirmDialog(null, "你确定退出寻爱吗？", null, null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SocketManager.getInstance().stop();
							clearAll();
							System.exit(0);

						}
					});
			result = true;
			break;
		}
		return result;
	}
}
