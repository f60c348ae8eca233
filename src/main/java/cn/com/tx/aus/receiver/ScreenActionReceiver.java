/*
 * Reacts to screen on and off broadcasts. Screen off sets F.PRE_SYSTEM_STATE to LOCK and stops
 * SocketManager, while screen on is only logged. Registration goes through the paired register and
 * unregister methods, and the isRegisterReceiver flag makes repeated calls do nothing.
 */
package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.socket.SocketManager;

/**
 * 屏幕解锁、加锁广播接收者
 */
public class ScreenActionReceiver extends BroadcastReceiver {
	private boolean isRegisterReceiver = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_SCREEN_ON)) { // 开屏
		    Log.d("ScreenActionReceiver", "屏幕解锁广播...");
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) { // 锁屏
		    Log.d("ScreenActionReceiver", "屏幕加锁广播..." + "screen locked");
		    // The lock state is written before the socket is stopped, so it is recorded even if
		    // stop throws.
		    F.PRE_SYSTEM_STATE = F.SystemState.LOCK;
		    SocketManager.getInstance().stop();
		}
	}

	public void registerScreenActionReceiver(Context mContext) {
		if(!isRegisterReceiver) {
			isRegisterReceiver = true;
			// The filter holds only the screen on and off actions, so onReceive sees just these
			// two.
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			Log.d("ScreenActionReceiver", "注册屏幕解锁、加锁广播接收者...");
			try {
				mContext.registerReceiver(this, filter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void unRegisterScreenActionReceiver(Context mContext) {
		if(isRegisterReceiver) {
			// The flag is cleared before unregistering, so it reads false even if
			// unregisterReceiver throws.
			isRegisterReceiver = false;
			Log.d("ScreenActionReceiver", "注销屏幕解锁、加锁广播接收者...");
			try {
				mContext.unregisterReceiver(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
