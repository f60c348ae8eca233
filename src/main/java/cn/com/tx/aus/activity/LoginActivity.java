/*
 * Runs the login screen. It fills the account and password fields from launch extras, checks the
 * typed account, and hands the numeric uid and password to a LoginRunnable on a worker thread.
 * That runnable gets a LoginHandler built on the creating thread's looper and given this activity.
 * A non-cancelable loading dialog is shown before the work starts, and showRequestDialog and
 * dismissDialog keep at most one such dialog in the dialog field. The agreement text is read once
 * from a raw resource in onCreate, and the IsAgree flag, toggled by the agreement controls, only
 * gates the jump to registration.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.F.SystemState;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NetworkUtil.NetState;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class LoginActivity extends Activity implements OnClickListener, OnEditorActionListener {

	private Button forget_pwd;
	private EditText account;
	private EditText password;
	private Button loginBtn;
	private TextView forget;
	private Button regist_btn;
	private View loginPage;
	private Handler loginHandler;
	public UserDao userDao;
	private Dialog dialog;

	private String accountStr;
	private String pwdStr;
	/**
	 * Holds the UID extra; when present it replaces the ACCOUNTSTR value in the account field and
	 * triggers the password-changed dialog.
	 */
	private String changePwd;
	
	/** 检测是否同意使用协议  默认为同意 */
	private boolean IsAgree = true;
	private ImageView agree_img;
	private RelativeLayout agree_btn;
	private String agreement = null;
	private TextView message;
	private InputStream inputStream = null;
	
	/**
	 * Holds the most recently created LoginActivity; it is assigned in onCreate and is not reset
	 * anywhere in this class.
	 */
	public static LoginActivity instance = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_logins);
		instance = this;
		
		accountStr = getIntent().getStringExtra("ACCOUNTSTR");
		pwdStr = getIntent().getStringExtra("PWDSTR");
		changePwd = getIntent().getStringExtra("UID");
		account = (EditText) findViewById(R.id.loginAccount);
		password = (EditText) findViewById(R.id.loginPassword);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginPage = findViewById(R.id.loginpage);
		loginPage.setOnClickListener(this);

		regist_btn = (Button) findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		forget_pwd = (Button) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);

		password.setOnEditorActionListener(this);
		loginBtn.setOnClickListener(this);

		agree_btn = (RelativeLayout)findViewById(R.id.agree_btn);
		agree_img = (ImageView)findViewById(R.id.agree_img);
		message = (TextView)findViewById(R.id.message);
		forget = (TextView)findViewById(R.id.forget);
		
		agree_btn.setOnClickListener(this);
		agree_img.setOnClickListener(this);
		message.setOnClickListener(this);
		forget.setOnClickListener(this);
		
		// Any key event in the account field, down or up, clears the password, so a prefilled
		// password never stays paired with an edited account; returning false lets the key still
		// reach the field.
		account.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				password.setText("");
				return false;
			}
		});

		// onCreate runs on the UI thread, so the handler is bound to the main looper and messages
		// sent to it from the login worker are handled on the UI thread.
		loginHandler = new LoginHandler(Looper.myLooper(), this);

		// 初始化用户数据库
		userDao = new UserDao(this);

		if (StringUtil.isNotBlank(accountStr)) {
			account.setText(accountStr);
		}
		if (StringUtil.isNotBlank(pwdStr)) {
			password.setText(pwdStr);
		}
		// Checked after the account and password extras, so a UID extra wins over ACCOUNTSTR in
		// the account field; the dialog's confirm button moves focus to the password field.
		if (StringUtil.isNotBlank(changePwd)) {
			account.setText(changePwd);
			new AlertDialog(this).builder().setTitle("提示").setMsgCenter().setMsg("密码修改成功")
					.setPositiveButton("确认", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							password.setFocusable(true);
							password.setFocusableInTouchMode(true);
							password.requestFocus();
						}
					}).show();

		}

		Log.d("loginActivity", "currentThread:" + Thread.currentThread().getName());

		// agreement
		inputStream = this.getResources().openRawResource(R.raw.agreement);
		agreement = getString(inputStream);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 获取得到的txt文件字符串
	 */
	public static String getString(InputStream inputStream) {  
		InputStreamReader inputStreamReader = null;  
		try {  
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {  
			e1.printStackTrace();  
		}  
		BufferedReader reader = new BufferedReader(inputStreamReader);  
		StringBuffer sb = new StringBuffer("");  
		String line;  
		try {  
			// Each line loses its own terminator and gets a single newline, so CRLF text comes
			// back with LF endings and any non-empty result ends with a newline; an empty stream
			// gives an empty string, and on a read error the text read so far is returned.
			while ((line = reader.readLine()) != null) {  
				sb.append(line);
				sb.append("\n");
			}  
			reader.close();
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return sb.toString();  
	} 
	
	@Override
	protected void onResume() {
		super.onResume();

		// Every return to this screen stops the socket connection and resets the previous system
		// state to ORIGIN, so the next login starts from that state.
		SocketManager.getInstance().stop();
		F.PRE_SYSTEM_STATE = SystemState.ORIGIN;
		// 网络连接检查
		NetState netState = NetworkUtil.CheckNetworkState(this);
		// A missing network only raises an alert; login is still allowed.
		if (netState == NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
		Log.d("net", netState.toString());

		TCAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginpage:
			// toggleSoftInput flips the keyboard's state, so a tap on the page background hides a
			// shown keyboard but can also show a hidden one while the input method is active.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		case R.id.back:
			finish();
			break;
		case R.id.regist_btn:
			// Registration is allowed only while IsAgree is true; login does not check this flag.
			if(IsAgree){
				Intent intent = new Intent(this, NewRegisterActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请先同意用户协议！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_btn:
			Log.d("login", "login button pressed");
			login();
			break;
		case R.id.agree_btn:
			// Flips the flag and swaps the checkbox image: agree_p for agreed, agree_n for not
			// agreed.
			if(IsAgree){
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_n));
				IsAgree = false;
			}else{
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
				IsAgree = true;
			}
			break;
		case R.id.message:
			// Accepting sets the agreed state; cancelling leaves IsAgree as it was.
			new AlertDialog(this).builder().setTitle("用户使用协议").setMsg(agreement)
			.setPositiveButton("同意", new OnClickListener() {
				@Override
				public void onClick(View v) {
					agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
					IsAgree = true;
				}
			}).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
				}
			}).show();
			break;

		case R.id.forget:

			startActivity(new Intent(this, FindMyPassActivity.class));
			break;

		default:
			break;
		}
	}

	private void login() {
		String accountStr = account.getText().toString();
		// The numeric check runs before the blank check, so the empty-field message only appears
		// if StringUtil.isNumeric accepts the account text. For example, "12a" fails here, while
		// "10086" with an empty password reaches the blank-field message.
		if (!StringUtil.isNumeric(accountStr)) {
			DialogUtil.newAlertDialog(this, "账号必须为数字哦~");
		} else {
			String passwordStr = password.getText().toString();
			if (StringUtil.isBlank(accountStr) || StringUtil.isBlank(passwordStr)) {
				DialogUtil.newAlertDialog(this, "账号或密码不能为空");
			} else {
				Log.d("login", "account:" + accountStr);
				long uid;
				try {
					uid = Long.parseLong(accountStr);
				} catch (NumberFormatException e) {
					// Digits beyond the long range passed isNumeric but name no account.
					DialogUtil.newAlertDialog(this, "账号或密码错误");
					return;
				}
				// The dialog is shown before the runnable is queued, so it is already up if the
				// worker answers quickly; being non-cancelable, it stays until dismissDialog is
				// called.
				showRequestDialog("正在验证账号...");
				ThreadUtil.execute(new LoginRunnable(uid, passwordStr, loginHandler));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("login onActivityResult", requestCode + " / " + resultCode + " / ");
	}

	/**
	 * Dismisses any dialog still showing before creating the new one, so repeated calls never
	 * stack loading dialogs.
	 */
	public void showRequestDialog(String src) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = DialogUtil.newClipLoading(this, src);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog is showing, so it may be called more than once.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("login", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("login", "stop");

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("login", "pause");

		TCAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("login", "destory");

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		Log.d("login", "key:" + actionId + "/" + JsonUtil.Object2Json(event));

		// Only the Done action starts a login; returning false lets TextView also run its default
		// handling for the action.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			login();

		}

		return false;
	}

}
