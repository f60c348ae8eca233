/*
 * Reads framed replies on the daemon reader thread. Heart replies refresh a timestamp, and every
 * other frame is parsed as JSON and broadcast to the app. An unparseable frame, 60 s without a
 * heart reply, or any read error ends the loop. Unless close() came first, this thread then calls
 * restart().
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class SocketReadThread extends Thread {

	/**
	 * Checked only between reads, so with the 30 s socket timeout a silent server is noticed after
	 * 60 to about 90 s.
	 */
	private static final long MAX_REPLY_TIME = 60*1000;	
	
	private Socket socket;
	private volatile boolean run = true;//控制线程是否停止
	
	private long heart;
	private SocketManager chatSocketManager = SocketManager.getInstance();
	private InputStream inputStream;
	
	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public SocketReadThread(Socket socket) {
		this.socket = socket;
	}
	
	
	public void close() {
		run = false;
	}
	
	@Override
	public void run() {
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e1) {
			e1.printStackTrace();
			chatSocketManager.stop();
		}
		heart = System .currentTimeMillis();
		
		try {
			while (run) {
				try {
					if ((System .currentTimeMillis() - heart) > MAX_REPLY_TIME) {
						throw new SocketException("socketReadThread server unreply for "
								+ (System .currentTimeMillis() - heart) + "ms");
					}
					byte[] rec = Protocol.getByteByProtocol(inputStream);
					if (rec == null) {
						throw new SocketException("socketReadThread catch unresolve message");
					}
					if (Protocol.isHeart(rec)) {
						Log.d("socketReadThread", "get server heart reply");
						heart = System .currentTimeMillis();
					} else {
						String msg = new String(rec, "UTF-8");
						Log.d("socketReadThread", "get message:" + msg);
						JSONObject message = JsonUtil.json2JsonObject(msg);
						// Frames that arrive after close() are read but not broadcast.
						if (run) {
							if (message != null) {
								BaseActivity.sendBroadcast(message);
							}
						}
					}
				} catch (SocketTimeoutException e) {
					Log.d("socketReadThread", "listening:" + e.getMessage());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.d("socketReadThread", "restart");
			if (run) {
				chatSocketManager.restart();
			}
		}
	}
}
