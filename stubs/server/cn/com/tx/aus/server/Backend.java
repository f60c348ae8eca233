package cn.com.tx.aus.server;

import cn.com.tx.aus.service.BaseService;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Replaces the app's backend, which can't be had: an HTTP server for every path the services post
 * to (HttpApi) and the chat socket server (ChatServer), both on loopback, on in-memory data.
 * Payments are never made: orders are taken but stay unpaid, and only the test calls below give
 * VIP/SVIP/month bits or coins.
 * start() points the app at it through the "aus.server" setting that BaseService reads.
 */
public final class Backend {

	static final Object LOCK = new Object();
	static final Random RANDOM = new Random();

	/** uid -> user record (the UserDo fields plus skey, password, qq, wechat, idcard) */
	static final Map<Integer, JSONObject> users = new HashMap<Integer, JSONObject>();
	static final Map<Integer, JSONObject> wants = new HashMap<Integer, JSONObject>();
	static final Map<Integer, List<JSONObject>> photos = new HashMap<Integer, List<JSONObject>>();
	/** tuid -> (visitor uid -> time of the visit), oldest first */
	static final Map<Integer, LinkedHashMap<Integer, Long>> visits = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	/** "uid:tuid" online notices, "a:b" paid chat links (a < b), "from:to" phone exchange requests */
	static final Set<String> follows = new LinkedHashSet<String>();
	static final Set<String> links = new LinkedHashSet<String>();
	static final Set<String> phoneAsks = new LinkedHashSet<String>();
	static final Map<Integer, Long> bombDays = new HashMap<Integer, Long>();
	static final List<JSONObject> loveTrees = new ArrayList<JSONObject>();
	static final Map<String, String> codes = new HashMap<String, String>();
	static final Map<String, String> sms = new HashMap<String, String>();
	static final List<JSONObject> reports = new ArrayList<JSONObject>();
	static final List<JSONObject> phoneCredits = new ArrayList<JSONObject>();
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** order id -> order (uid, sellId, title, price, pay); none is ever paid */
	static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	static JSONObject release;

	static int nextUid = 100000;
	private static long lastStamp;

	static String httpUrl;
	static ChatServer chat;

	private Backend() {
	}

	/**
	 * Starts both servers once per JVM and sets the setting; call it before BaseService loads.
	 */
	public static synchronized void start() {
		if (chat != null) {
			return;
		}
		try {
			InetAddress loopback = InetAddress.getLoopbackAddress();
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
			http.createContext("/", new HttpApi());
			http.setExecutor(Executors.newCachedThreadPool(ChatServer.DAEMON));
			http.start();
			httpUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
			chat = new ChatServer(loopback);
		} catch (IOException e) {
			throw new IllegalStateException("backend did not start", e);
		}
		System.setProperty("aus.server", httpUrl + "/aus");
		try {
			Field url = BaseService.class.getDeclaredField("SERVER_URL");
			url.setAccessible(true);
			if (!url.get(null).equals(httpUrl + "/aus")) {
				throw new IllegalStateException("BaseService was loaded before Backend.start()");
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Gives a user VIP (1024), SVIP (1048576) or month (32768) bits, as a payment would. */
	public static void giveVip(int uid, int bits) {
		synchronized (LOCK) {
			JSONObject u = users.get(uid);
			u.put("vip", u.getIntValue("vip") | bits);
		}
	}

	/** Gives a user coins (and the coin bit 32), as a payment would. */
	public static void giveCoins(int uid, int coins) {
		synchronized (LOCK) {
			JSONObject u = users.get(uid);
			u.put("coin", u.getIntValue("coin") + coins);
			u.put("vip", u.getIntValue("vip") | 32);
		}
	}

	/** A copy of the server's record of a user, or null. */
	public static JSONObject user(int uid) {
		synchronized (LOCK) {
			JSONObject u = users.get(uid);
			return u == null ? null : (JSONObject) u.clone();
		}
	}

	/** Copies of the orders a user made, oldest first. */
	public static List<JSONObject> orders(int uid) {
		synchronized (LOCK) {
			List<JSONObject> made = new ArrayList<JSONObject>();
			for (JSONObject order : orders.values()) {
				if (order.getIntValue("uid") == uid) {
					made.add((JSONObject) order.clone());
				}
			}
			return made;
		}
	}

	/** The verification code texted to a phone (one is sent if none is pending). */
	public static String phoneCode(String phone) {
		synchronized (LOCK) {
			String code = codes.get(phone);
			if (code == null) {
				code = String.valueOf(100000 + RANDOM.nextInt(900000));
				codes.put(phone, code);
			}
			return code;
		}
	}

	/** The last text sent to a phone by account recovery, or null. */
	public static String sms(String phone) {
		synchronized (LOCK) {
			return sms.get(phone);
		}
	}

	/** The reports stored so far: uid, content, ctime. */
	public static List<JSONObject> reports() {
		synchronized (LOCK) {
			return new ArrayList<JSONObject>(reports);
		}
	}

	/** Publishes a new app version (UpdateDo fields, with its version "code") for the update check. */
	public static void release(JSONObject update) {
		synchronized (LOCK) {
			release = update;
		}
	}

	/** Records a phone-credit award for the giveaway list. */
	public static void phoneCredit(int uid, int money) {
		synchronized (LOCK) {
			JSONObject award = new JSONObject();
			award.put("uid", uid);
			award.put("nick", users.get(uid).getString("nick"));
			award.put("money", money);
			award.put("ctime", stamp());
			phoneCredits.add(award);
		}
	}

	/** Runs the backend on its own; prints the setting the app needs. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("-Daus.server=" + System.getProperty("aus.server"));
		Thread.currentThread().join();
	}

	/** Increasing time stamps, so that records made in the same millisecond still sort. */
	static long stamp() {
		synchronized (LOCK) {
			lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
			return lastStamp;
		}
	}
}
