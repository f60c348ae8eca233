package cn.com.tx.aus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

/**
 * Replaces the app's chat socket server. Frames are a 4-byte big-endian length and the payload;
 * "h" is a heartbeat (answered with "h"), "e" ends the session. The first frame is the login
 * (transType 1), answered "s"; a P2P message (2) goes to its recipient as 3 and is acknowledged
 * to the sender as 5 with its mid; messages for an offline user wait until it syncs (6).
 */
final class ChatServer {

	static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}
	};

	private final ServerSocket server;
	private final Map<Integer, Session> online = new HashMap<Integer, Session>();
	private final Map<Integer, List<JSONObject>> pending = new HashMap<Integer, List<JSONObject>>();
	private long nextMid = 1;

	ChatServer(InetAddress address) throws IOException {
		server = new ServerSocket(0, 50, address);
		DAEMON.newThread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						DAEMON.newThread(new Session(server.accept())).start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	String ip() {
		return server.getInetAddress().getHostAddress();
	}

	int port() {
		return server.getLocalPort();
	}

	boolean isOnline(int uid) {
		synchronized (Backend.LOCK) {
			return online.containsKey(uid);
		}
	}

	/**
	 * Sends a message (transType 3) to its recipient now, or keeps it until the recipient syncs.
	 */
	void deliver(int fuid, int tuid, String content, long ctime) {
		synchronized (Backend.LOCK) {
			JSONObject msg = new JSONObject();
			msg.put("transType", 3);
			msg.put("mid", nextMid++);
			msg.put("fuid", fuid);
			msg.put("tuid", tuid);
			msg.put("content", content);
			msg.put("ctime", ctime);
			msg.put("read", false);
			Session to = online.get(tuid);
			if (to == null || !to.write(msg.toJSONString())) {
				List<JSONObject> box = pending.get(tuid);
				if (box == null) {
					box = new ArrayList<JSONObject>();
					pending.put(tuid, box);
				}
				box.add(msg);
			}
		}
	}

	private final class Session implements Runnable {

		private final Socket socket;
		private DataOutputStream out;
		private int uid;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				out = new DataOutputStream(socket.getOutputStream());
				DataInputStream in = new DataInputStream(socket.getInputStream());
				if (!login(read(in))) {
					write("f");
					return;
				}
				while (true) {
					String frame = read(in);
					if ("h".equals(frame)) {
						write("h");
					} else if ("e".equals(frame)) {
						return;
					} else {
						receive(JSON.parseObject(frame));
					}
				}
			} catch (Exception e) {
				// the client went away or sent what isn't a frame: the session ends
			} finally {
				synchronized (Backend.LOCK) {
					if (online.get(uid) == this) {
						online.remove(uid);
					}
				}
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private boolean login(String frame) {
			JSONObject login = JSON.parseObject(frame);
			synchronized (Backend.LOCK) {
				JSONObject user = Backend.users.get(login.getInteger("uid"));
				if (login.getIntValue("transType") != 1 || user == null
						|| !user.getString("skey").equals(login.getString("skey"))) {
					return false;
				}
				uid = user.getIntValue("uid");
				user.put("lastLogin", Backend.stamp());
				Session old = online.put(uid, this);
				if (old != null) {
					old.close();
				}
				return write("s");
			}
		}

		private void receive(JSONObject trans) {
			synchronized (Backend.LOCK) {
				int type = trans.getIntValue("transType");
				if (type == 2) {
					Integer tuid = trans.getInteger("tuid");
					if (tuid == null || !Backend.users.containsKey(tuid)) {
						return;
					}
					long ctime = Backend.stamp();
					deliver(uid, tuid, trans.getString("content"), ctime);
					JSONObject receipt = new JSONObject();
					receipt.put("transType", 5);
					receipt.put("mid", trans.getLong("mid"));
					receipt.put("ctime", ctime);
					write(receipt.toJSONString());
				} else if (type == 6) {
					long sync = trans.getLongValue("messageSync");
					List<JSONObject> box = pending.remove(uid);
					for (JSONObject msg : box == null ? new ArrayList<JSONObject>() : box) {
						if (msg.getLongValue("ctime") > sync) {
							write(msg.toJSONString());
						}
					}
				}
			}
		}

		private String read(DataInputStream in) throws IOException {
			byte[] payload = new byte[in.readInt()];
			in.readFully(payload);
			return new String(payload, StandardCharsets.UTF_8);
		}

		private synchronized boolean write(String payload) {
			try {
				byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
				out.writeInt(bytes.length);
				out.write(bytes);
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		private void close() {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
