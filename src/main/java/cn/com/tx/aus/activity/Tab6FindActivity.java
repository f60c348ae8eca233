/*
 * Sets no layout and only handles key presses. Back asks for confirmation, and on confirm the
 * socket connection is stopped and the process exits; other keys are reported as unhandled.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.com.tx.aus.socket.SocketManager;
import cn.com.xd.aus.R;

public class Tab6FindActivity extends BaseActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean flag = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			Log.d("MainActivity", "按下返回键");

			// The handler returns true at once, so the system's default back behaviour never runs;
			// leaving happens only through the confirm button.
			showConfirmDialog(null, "你确定退出寻爱吗？", null, null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SocketManager.getInstance().stop();
							System.exit(0);

						}

					});
			break;

		default:
			flag = false;

		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object message) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			break;
		default:
			break;
		}
	}
}
