/*
 * Keeps a single chat-server connection for the app. It connects, logs in, starts a reader thread
 * and a 20-second heartbeat, asks for a message sync, and then flushes chats queued while offline.
 * restart() loops stop-then-start under a ReentrantLock until it is connected or connectStop is
 * raised. stop() takes the same lock, so a stop from another thread waits for the running attempt
 * to finish. state and connectStop are volatile because the reader thread, the heartbeat executor
 * and callers all read them.
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.domain.TransBase;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransLoginDo;
import cn.com.tx.aus.socket.domain.TransProcessor;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SocketManager {
	
	/**
	 * NONE follows a finished stop or a refused login; STOPPING lasts only while stop() tears
	 * down.
	 */
	public enum SocketStat {
		NONE, CONNECTING, CONNECTED, STOPPING
	}
	
	private Socket socket;
	private volatile SocketStat state = SocketStat.NONE;
	private SocketReadThread readThread = null;
	
	private ScheduledExecutorService heartExecutor = null;	//心跳
	
	/**
	 * Raised by stop(true) and tryStop() to end the restart loop; cleared in restart's finally and
	 * in stop(true)'s finally.
	 */
	private volatile boolean connectStop = false;
	
	private SocketManager() {
	}
	private static SocketManager instance;
	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}
	
	public SocketStat getState() {
		return state;
	}
	
	/**
	 * 连接成功
	 */
	public boolean isConnected() {
		// Checks the socket itself, not state, so this is already true during login, before state
		// becomes CONNECTED.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
	
	/**
	 * FIFO of JSON chat strings waiting for the next successful login; concurrent because senders
	 * and the connecting thread both touch it.
	 */
	private Queue<String> unsendChats = new ConcurrentLinkedQueue<String>();
	public void sendP2PChat(ChatDo chat) {
		Log.d("socket", "sendP2PChat");
		TransChatDo transChat = Protocol.getTransFromChat(chat);
		if (transChat != null) {
			String msg = JsonUtil.Object2Json(transChat);
			if (state != SocketStat.CONNECTED) {
				Log.d("socket", "unsend chat but put it into FIFO queue :" + msg);
				unsendChats.add(msg);
			} else {
				Log.d("socket", "send chat:" + msg);
				write(msg);
			}
		}
	}
	
	/**
	 * Sends a TYPE_PROCESSOR request carrying the user's messageSync, or 0 when it is null; it
	 * returns false without writing unless state is CONNECTED.
	 */
	private boolean getProcessor() {
		Log.d("socket", "getProcessor");
		if (state == SocketStat.CONNECTED) {
			TransProcessor transProcessor = new TransProcessor();
			transProcessor.setMessageSync(F.user.getMessageSync() == null ? 0 : F.user.getMessageSync());
			transProcessor.setTransType(TransBase.TYPE_PROCESSOR);
			return write(JsonUtil.Object2Json(transProcessor));
		}
		return false;
	}
	
	/**
	 * Peeks before removing, so a failed write leaves that chat at the head and stops the flush,
	 * keeping the order for the next connection.
	 */
	private synchronized void sendUnSendChats() {
		String nextMsg = null;
		while ((nextMsg = unsendChats.peek()) != null) {
			if (write(nextMsg)) {
				unsendChats.remove();
			} else {
				break;
			}
		}
	}
	
	/**
	 * Synchronized so that heartbeat, chat and control frames cannot interleave their framed bytes
	 * on the stream; returns false if the socket is null or closed, or if the write throws.
	 */
	protected synchronized boolean write(byte bytes[]) {
		Log.d("socket", "write");
		boolean result = false;
		if (socket != null && !socket.isClosed()) {
			try {
				socket.getOutputStream().write(Protocol.byteToProtocol(bytes));
				socket.getOutputStream().flush();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	protected boolean write(String jsontemp) {
		boolean result = false;
		try {
			result = write(jsontemp.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns at once when already CONNECTED or when the app's previous state was BACK or LOCK,
	 * leaving state unchanged.
	 */
	private void start(int uid, String skey, String imei, String ip, int port) {
		Log.d("socket", Thread.currentThread().getName() + "-start");
		if (state == SocketStat.CONNECTED || F.PRE_SYSTEM_STATE == F.SystemState.BACK || F.PRE_SYSTEM_STATE == F.SystemState.LOCK) {
			return;
		}
		state = SocketStat.CONNECTING;
		publicState();
		try {
			socket = new Socket(ip, port);
			// Bounds every read to 30 s: the login reply read then fails into socketRegister's
			// catch, and the reader thread treats the timeout as idle.
			socket.setSoTimeout(30000);
			if (socket.isConnected()) {
				if (socketRegister(uid, skey, imei)) {		//login
					//----login success----
					readThread = new SocketReadThread(socket);
					readThread.setDaemon(true);
					readThread.start();
					
					heartExecutor = Executors.newScheduledThreadPool(1);
					heartExecutor.scheduleAtFixedRate(new SocketHeartRunnable(), 20, 20, TimeUnit.SECONDS);  //心跳定时任务
					
					// Must precede getProcessor, which writes only while CONNECTED; from here on
					// sendP2PChat writes directly instead of queueing.
					state = SocketStat.CONNECTED;
					publicState();
					getProcessor();			//先同步，更新本地聊天记录后再发送没有发送出去的
					sendUnSendChats();		//发送没有发送出去的
					
				} else {
					//--登录失败--
					socket.close();
					// Refused login: the UI gets a TYPE_SOCKET_CLOSE broadcast, and state NONE
					// lets a restart loop try again.
					JSONObject json = new JSONObject();
					json.put("transType", TransBase.TYPE_SOCKET_CLOSE);
					BaseActivity.sendBroadcast(json);
					state = SocketStat.NONE;
					publicState();
				}
			}
		} catch (Throwable e) {
			Log.d("SocketManager", "连接服务器异常:" + ip + ":" + port + " " + e.getMessage());
			if (socket != null && !socket.isClosed()) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// Any connect or login exception ends in stop(false), which leaves state NONE, so
			// restart sleeps and retries.
			socket = null;
			stop(false);
		}
	}
	
	
	
	/**
	 * Shared by restart and stop; reentrancy lets restart call stop(false) while it already holds
	 * the lock.
	 */
	private final Lock lock = new ReentrantLock();
	public void restart() {
		Log.i("socket", Thread.currentThread().getName() + "-restart");
		lock.lock();	
		try {
			// Example with the server down: stop, failed start, sleep 5 s, then check connectStop;
			// this repeats until connected or until a stop is requested.
			while (true) {
				stop(false);
				start(F.user.getUid(), F.user.getSkey(), "", F.SOCKET_IP, F.SOCKET_PORT);
				if (this.state != SocketStat.CONNECTED) {
					Thread.sleep(5000);
				}
				if (connectStop) {
					break;
				}
				if (this.state == SocketStat.CONNECTED) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared so that the next restart retries instead of quitting after one attempt.
			connectStop = false;
			lock.unlock();
		}
	}
	
	public void stop(boolean connectedStop) {
		Log.d("socket", Thread.currentThread().getName() + "-stop");
		if (connectedStop) {
			// Set before taking the lock, so that a restart loop holding it sees the request after
			// its current attempt.
			connectStop = connectedStop;
		}
		lock.lock();
		try {
			state = SocketStat.STOPPING;
			publicState();
			if (readThread != null) {
				// The reader's run flag is cleared before the socket closes, so the exception its
				// blocked read then gets does not start another restart.
				readThread.close();
				readThread = null;
			}
			write(Protocol.createExit());
			if (heartExecutor != null) {
				heartExecutor.shutdown();
				heartExecutor = null;
			}
			if (socket != null && !socket.isClosed()) {
				try {
					socket.close();
					socket = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Any restart loop this stop was meant to end has ended by now, so a later restart
			// keeps retrying.
			if (connectedStop) {
				connectStop = false;
			}
			// Runs even if the teardown threw, so stop always ends with state NONE.
			state = SocketStat.NONE;
			publicState();
			Log.d("socket", "stoped");
			lock.unlock();
		}
	}
	public void stop() {
		stop(true);
	}
	/**
	 * Raises connectStop without blocking; it tears down now only if the lock is free, otherwise
	 * the flag ends the running restart loop.
	 */
	public void tryStop() {
		boolean catchLock = false;
		connectStop = true;
		try {
			catchLock = lock.tryLock();
			if (catchLock) {
				stop();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (catchLock) {
				lock.unlock();
			}
		}
	}
	private void publicState() {
	}
	
	/**
	 * 成功返回true
	 */
	private boolean socketRegister(int uid, String skey, String imei) {
		TransLoginDo login = new TransLoginDo();		//登录信息
		login.setImei(imei);
		login.setSkey(skey);
		login.setUid(uid);
		login.setTransType(TransBase.TYPE_USER_INFO);
		write(JsonUtil.Object2Json(login));
		
		try {
			byte[] rec = Protocol.getByteByProtocol(socket.getInputStream());
			if (rec != null && "s".equals(new String(rec))) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * One shared instance, so its running guard applies to every thread that runs it.
	 */
	private RestartRunnable restartRunnable = new RestartRunnable();
	
	public Runnable getRestartRunnable() {
		return restartRunnable;
	}
	
	public class RestartRunnable implements Runnable {
		volatile Boolean running = false;
		@Override
		public void run() {
			// Marks whether this thread set running, so only that thread clears it; concurrent
			// callers return without restarting.
			boolean mine = false;
			try {
				if (running) {
					Log.d(this.getClass().getSimpleName(), "alread a thread to restart");
					return;
				}
				synchronized (running) {
					if (running) {
						Log.d(this.getClass().getSimpleName(), "alread a thread to restart socket");
						return;
					}
					running = mine = true;
				}
				restart();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (mine) {
					running = false;
				}
			}
		}
	}
}
