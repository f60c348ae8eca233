/*
 * Listens for connectivity broadcasts and keeps the socket connection in step with the network.
 * Losing every network stops SocketManager. Switching from one kind of network to another restarts
 * it on a background thread. The last kind of network is kept in preState, which starts at ORIGIN,
 * so the first broadcast after registration only records the state. registerReceiver and
 * unregisterReceiver use a flag so that repeated calls do nothing, and both should be given the
 * same Context.
 */
package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;

public class NetworkChangeReceive extends BroadcastReceiver {
	
	enum State {
		ORIGIN, NO, WIFT, MOBILE
	}

	// 标识是否注册了广播
	private boolean isRegister = false;
	
	/**
	 * ORIGIN means no broadcast has been seen yet; onReceive checks for it so that the first event
	 * never triggers a restart.
	 */
	private State preState = State.ORIGIN;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取当前网络状态
		NetworkUtil.NetState current = NetworkUtil.CheckNetworkState(context);
		Log.i("NetworkChangeReceive", "current:"+current);
		// With no network the socket is stopped and preState becomes NO, so the next broadcast
		// that brings any network counts as a change.
		if (current == NetworkUtil.NetState.NONE) {
			Log.d("NetworkChangeReceive", "network none");
			SocketManager.getInstance().stop();
			
			preState = State.NO;
			return;
		}
		
		// A restart happens only on a real change of kind. For example, WIFT followed by MOBILE
		// restarts, and NO followed by WIFI restarts because NO differs from WIFT, but WIFI
		// followed by WIFI again does not.
		if (preState != State.ORIGIN && preState != getStateFromNetworkState(current)) {
			Log.d("NetworkChangeReceive", "network " + current);
			// The restart is queued only when the socket state is NONE or CONNECTED; any other
			// SocketStat is just logged and left as it is.
			if (SocketManager.getInstance().getState() == SocketManager.SocketStat.NONE || SocketManager.getInstance().getState() == SocketManager.SocketStat.CONNECTED) {
				Log.d("NetworkChangeReceive", "restart");
				ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
			} else {
				Log.d("NetworkChangeReceive", "pass restart");
			}
		}
		// preState is updated on every broadcast that has a network, whether or not a restart was
		// queued.
		preState = getStateFromNetworkState(current);
		
	}
	
	/**
	 * 注册广播
	 * 
	 * @param context 广播在哪里注册，就在哪里解绑
	 */
	public void registerReceiver(Context context) {
		if(!isRegister) {
			isRegister = true;
			// 注册网络状态广播
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			Log.d("NetworkChangeReceive", "注册网络监听器");
			try {
				context.registerReceiver(this, intentFilter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 解绑广播
	 * 
	 * @param context 广播在哪里解绑，就在哪里注册
	 */
	public void unregisterReceiver(Context context) {
		if(isRegister) {
			Log.d("NetworkChangeReceive", "注销网络监听器");
			try {
				// 注销网络状态广播
				context.unregisterReceiver(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			isRegister = false;
		}
	}
	
	/**
	 * Maps a NetworkUtil state onto the local enum; anything other than MOBILE or WIFI, NONE
	 * included, becomes NO.
	 */
	private State getStateFromNetworkState(NetworkUtil.NetState net) {
		State result;
		switch (net) {
		case MOBILE:
			result = State.MOBILE;
			break;
		case WIFI:
			result = State.WIFT;
			break;
		case NONE:
			result = State.NO;
			break;
		default:
			result = State.NO;
			break;
		}
		return result;
	}
	
}
