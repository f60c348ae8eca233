/*
 * Runs once per heartbeat tick, writing one heart frame through the shared SocketManager; it is
 * scheduled every 20 seconds after login.
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.Protocol;

public class SocketHeartRunnable implements Runnable {
	SocketManager chatSocketManager = SocketManager.getInstance();
	@Override
	public void run() {
		Log.d("heart runnable", "heart once");
		chatSocketManager.write(Protocol.createHeart());
	}
}
