package cn.com.tx.aus.server;

import cn.com.tx.aus.dao.enums.JumpEnum;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.dao.enums.VipEnum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the app's HTTP backend: every path that UserService, SnsService, ComService,
 * ChatService, PayService, LoveTreeService and ReportService post to, answered in the AusResultDo
 * envelope ({error, errorMessage, resut}) from the in-memory data in Backend. Uploaded files are
 * served back by GET /aus/file/NAME, a card order's payment page by GET /aus/pay/page/ORDER.
 */
final class HttpApi implements HttpHandler {

	private static final int PAGE = 20;
	private static final long ONLINE = 30 * 60 * 1000L;
	private static final long YEAR = 31557600000L;
	private static final int SVIP = 1048576, MONTH = 32768, COIN = 32;
	private static final List<String> OWN_ONLY = Arrays.asList("uid", "skey", "password", "vip", "coin", "vId",
			"vPhone", "isMe", "faceLocal", "lastLogin", "messageSync", "userSync", "wantSync", "photoSync", "qq",
			"wechat", "idcard");
	private static final List<String> MATCHED = Arrays.asList("sex", "province", "city", "district", "edu", "height",
			"weight", "blood", "income", "job", "beauty", "house", "rmtLove", "like", "msex", "withFamily",
			"wantBaby", "marry", "bright");
	private static final List<String> RANGED = Arrays.asList("age", "height", "weight", "income", "edu");
	private static final long PRICE_TIME = System.currentTimeMillis();
	private static final String JSON_TYPE = "application/json; charset=UTF-8";

	/** A refusal: answered with error true and this message. */
	private static final class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/aus", "");
			byte[] body = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/file/")) {
				byte[] file;
				synchronized (Backend.LOCK) {
					file = Backend.files.get(path.substring(6));
				}
				send(ex, file == null ? 404 : 200, JSON_TYPE, file == null ? new byte[0] : file);
				return;
			}
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/pay/page/")) {
				JSONObject order;
				synchronized (Backend.LOCK) {
					order = Backend.orders.get(path.substring(10));
				}
				send(ex, order == null ? 404 : 200, "text/html; charset=UTF-8", order == null ? new byte[0] : payPage(order));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			byte[] file = params(ex.getRequestHeaders().getFirst("Content-Type"), body, p);
			JSONObject result = new JSONObject();
			try {
				Object resut;
				synchronized (Backend.LOCK) {
					resut = call(path, p, file);
				}
				result.put("error", false);
				result.put("resut", resut);
			} catch (Refused e) {
				result.put("error", true);
				result.put("errorMessage", e.getMessage());
			}
			send(ex, 200, JSON_TYPE, result.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (UnsupportedOperationException e) {
			send(ex, 404, JSON_TYPE, new byte[0]);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, JSON_TYPE, new byte[0]);
		}
	}

	private Object call(String path, Map<String, String> p, byte[] file) {
		// registration and login
		if (path.equals("/user/register")) {
			return account(newUser(p));
		} else if (path.equals("/user/fastReg")) {
			return account(newUser(p));
		} else if (path.equals("/user/register/token")) {
			if (byToken(p) != null) {
				throw new Refused("该账号已注册");
			}
			JSONObject u = newUser(p);
			u.put("qq", blank(p.get("qq")) ? null : p.get("qq"));
			u.put("wechat", blank(p.get("webchat")) ? null : p.get("webchat"));
			return account(u);
		} else if (path.equals("/user/login/token")) {
			JSONObject u = byToken(p);
			return u == null ? null : wrap(u, 0, 0, 0);
		} else if (path.equals("/user/login")) {
			JSONObject u = byAccount(p.get("account"));
			if (u == null || !u.getString("password").equals(p.get("password"))) {
				throw new Refused("账号或密码错误");
			}
			return wrap(u, 0, 0, 0);
		} else if (path.equals("/user/recover/phone")) {
			JSONObject u = byAccount(p.get("phone"));
			if (u == null || !p.get("phone").equals(u.getString("phone")) || !u.getBooleanValue("vPhone")) {
				throw new Refused("该手机号未绑定");
			}
			Backend.sms.put(u.getString("phone"), "您的账号为" + u.get("uid") + "，密码为" + u.get("password"));
			return null;
		} else if (path.equals("/pre/hasBegin")) {
			return null;
		} else if (path.equals("/pre/getRechargeUsers")) {
			return new JSONArray(new ArrayList<Object>(Backend.phoneCredits));
		} else if (path.equals("/aus/common/checkUpdate")) {
			JSONObject r = Backend.release;
			return r != null && r.getIntValue("code") > num(p.get("code")) ? r : null;
		} else if (path.equals("/aus/common/uploadPic") || path.equals("/aus/common/uploadBinary")) {
			if (file == null) {
				throw new Refused("没有收到文件");
			}
			String name = UUID.randomUUID().toString().replace("-", "") + p.get("file.ext");
			Backend.files.put(name, file);
			return Backend.httpUrl + "/aus/file/" + name;
		}

		JSONObject me = auth(p);
		int uid = me.getIntValue("uid");
		if (path.equals("/user/at")) {
			me.put("lastLogin", Backend.stamp());
			return wrap(me, num(p.get("userSync")), num(p.get("wantSync")), num(p.get("photoSync")));
		} else if (path.equals("/user/amUser")) {
			return amUser(me, p);
		} else if (path.equals("/user/vip")) {
			JSONObject vip = new JSONObject();
			vip.put("vip", me.getIntValue("vip"));
			vip.put("coin", me.getIntValue("coin"));
			return vip;
		} else if (path.equals("/user/idcard/post")) {
			require(p.get("photo"), "请上传身份证照片");
			me.put("idcard", p.get("photo"));
			return null;
		} else if (path.equals("/user/delPhoto")) {
			List<JSONObject> album = Backend.photos.get(uid);
			for (JSONObject photo : album) {
				if (photo.getString("photo").equals(p.get("photo"))) {
					album.remove(photo);
					me.put("photoSync", Backend.stamp());
					return null;
				}
			}
			throw new Refused("照片不存在");
		} else if (path.equals("/user/phone/req")) {
			require(p.get("phone"), "请输入手机号码");
			Backend.phoneCode(p.get("phone"));
			return null;
		} else if (path.equals("/user/phone/bind")) {
			String phone = p.get("phone");
			if (blank(phone) || !Backend.codes.containsKey(phone) || !Backend.codes.get(phone).equals(p.get("code"))) {
				throw new Refused("验证码错误");
			}
			JSONObject owner = byAccount(phone);
			if (owner != null && owner != me && phone.equals(owner.getString("phone"))) {
				throw new Refused("该手机号已绑定其他账号");
			}
			Backend.codes.remove(phone);
			me.put("phone", phone);
			me.put("vPhone", true);
			me.put("userSync", Backend.stamp());
			return null;
		} else if (path.equals("/user/pwd/change/only")) {
			require(p.get("pwd"), "密码不能为空");
			me.put("password", p.get("pwd"));
			return null;
		} else if (path.equals("/user/changePhone")) {
			JSONObject t = other(p.get("tuid"));
			int tuid = t.getIntValue("uid");
			if (tuid == uid || !Backend.phoneAsks.add(uid + ":" + tuid)) {
				throw new Refused("你们已互换手机号");
			}
			if (exchanged(uid, tuid)) {
				phoneNotice(me, t);
				phoneNotice(t, me);
			}
			return null;
		} else if (path.equals("/user/changePhone/me")) {
			JSONArray list = new JSONArray();
			for (String ask : Backend.phoneAsks) {
				if (ask.endsWith(":" + uid)) {
					JSONObject f = Backend.users.get(Integer.valueOf(ask.substring(0, ask.indexOf(':'))));
					JSONObject link = new JSONObject();
					link.put("fuid", f.get("uid"));
					link.put("face", f.get("face"));
					link.put("nick", f.get("nick"));
					link.put("state", exchanged(uid, f.getIntValue("uid")) ? 2 : 1);
					list.add(0, link);
				}
			}
			return list;
		} else if (path.equals("/sns/r/uid")) {
			JSONObject f = other(p.get("fuid"));
			int filled = 0;
			for (String k : new String[] { "birth", "edu", "height", "weight", "income", "job", "marry", "summary" }) {
				filled += f.get(k) == null || "".equals(f.get(k)) ? 0 : 1;
			}
			return (blank(f.getString("face")) ? 1 : 0) | (filled < 4 ? 2 : 0);
		} else if (path.equals("/msn/online/users")) {
			final long before = cursor(p.get("ctime"));
			final long since = System.currentTimeMillis() - ONLINE;
			return users(me, new Filter() {
				@Override
				public boolean accept(JSONObject u) {
					long last = u.getLongValue("lastLogin");
					return last < before && (last > since || Backend.chat.isOnline(u.getIntValue("uid")));
				}
			}, false, 0, PAGE);
		} else if (path.equals("/sns/recommend") || path.equals("/sns/search/vip/v2")) {
			final int sex = me.getIntValue("sex");
			return users(me, new Filter() {
				@Override
				public boolean accept(JSONObject u) {
					return sex == 0 || u.getIntValue("sex") != sex;
				}
			}, path.endsWith("v2"), num(p.get("pg")), PAGE);
		} else if (path.equals("/sns/search") || path.equals("/sns/search/v2")) {
			final Map<String, String> search = p;
			int size = (int) num(p.get("size"));
			return users(me, new Filter() {
				@Override
				public boolean accept(JSONObject u) {
					return matches(u, search);
				}
			}, false, num(p.get("pg")), size > 0 ? size : PAGE);
		} else if (path.equals("/sns/uid")) {
			JSONObject f = other(p.get("fuid"));
			int fuid = f.getIntValue("uid");
			if (fuid != uid) {
				LinkedHashMap<Integer, Long> seen = Backend.visits.get(fuid);
				if (seen == null) {
					seen = new LinkedHashMap<Integer, Long>();
					Backend.visits.put(fuid, seen);
				}
				seen.remove(uid);
				seen.put(uid, Backend.stamp());
			}
			JSONObject wrap = new JSONObject();
			wrap.put("user", shown(f, uid));
			wrap.put("userWant", Backend.wants.get(fuid));
			wrap.put("photos", Backend.photos.get(fuid));
			JSONObject notice = new JSONObject();
			notice.put("state", Backend.follows.contains(uid + ":" + fuid) ? 1 : 0);
			wrap.put("onlineNotice", notice);
			return wrap;
		} else if (path.equals("/sns/s/uid")) {
			return shown(other(p.get("fuid")), uid);
		} else if (path.equals("/sns/lookme")) {
			long before = cursor(p.get("time"));
			JSONArray list = new JSONArray();
			LinkedHashMap<Integer, Long> seen = Backend.visits.get(uid);
			if (seen != null) {
				for (Map.Entry<Integer, Long> visit : seen.entrySet()) {
					if (visit.getValue() < before) {
						JSONObject visitor = shown(Backend.users.get(visit.getKey()), uid);
						visitor.put("lastLogin", visit.getValue());
						list.add(0, visitor);
					}
				}
			}
			return new JSONArray(page(list, 0, PAGE));
		} else if (path.equals("/sns/online/notice")) {
			Backend.follows.add(uid + ":" + other(p.get("tuid")).get("uid"));
			return null;
		} else if (path.equals("/sns/online/black")) {
			Backend.follows.remove(uid + ":" + other(p.get("tuid")).get("uid"));
			return null;
		} else if (path.equals("/sns/bomb")) {
			require(p.get("content"), "内容不能为空");
			Calendar day = Calendar.getInstance();
			long today = day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
			Long last = Backend.bombDays.get(uid);
			if (last != null && last == today) {
				throw new Refused("今天已经轰炸过了，明天再来吧");
			}
			Backend.bombDays.put(uid, today);
			JSONObject text = new JSONObject();
			text.put("chatType", 1);
			text.put("content", p.get("content"));
			long ctime = Backend.stamp();
			for (JSONObject u : Backend.users.values()) {
				if (u != me && u.getIntValue("sex") != me.getIntValue("sex")) {
					Backend.chat.deliver(uid, u.getIntValue("uid"), text.toJSONString(), ctime);
				}
			}
			return null;
		} else if (path.equals("/sns/lovetree")) {
			long before = cursor(p.get("utime"));
			JSONArray list = new JSONArray();
			for (JSONObject post : Backend.loveTrees) {
				if (post.getLongValue("utime") < before) {
					JSONObject shown = (JSONObject) post.clone();
					shown.put("user", shown(Backend.users.get(post.getInteger("uid")), uid));
					list.add(0, shown);
				}
			}
			return new JSONArray(page(list, 0, PAGE));
		} else if (path.equals("/sns/lovetree/add")) {
			require(p.get("content"), "内容不能为空");
			JSONObject post = new JSONObject();
			post.put("id", Backend.loveTrees.size() + 1);
			post.put("uid", uid);
			post.put("sex", me.get("sex"));
			post.put("content", p.get("content"));
			post.put("photo", p.get("photo"));
			post.put("ctime", Backend.stamp());
			post.put("utime", post.get("ctime"));
			Backend.loveTrees.add(post);
			return null;
		} else if (path.equals("/chat/read")) {
			other(p.get("fuid"));
			return null;
		} else if (path.equals("/chat/link")) {
			int fuid = other(p.get("fuid")).getIntValue("uid");
			if ((me.getIntValue("vip") & MONTH) == 0 && !Backend.links.contains(pair(uid, fuid))) {
				throw new Refused("开通包月或使用金豆才能和TA聊天");
			}
			return null;
		} else if (path.equals("/chat/buyLink")) {
			int fuid = other(p.get("fuid")).getIntValue("uid");
			if (!Backend.links.contains(pair(uid, fuid))) {
				int coin = me.getIntValue("coin");
				if (coin <= 0) {
					throw new Refused("金豆不足，请先充值");
				}
				me.put("coin", coin - 1);
				me.put("vip", coin == 1 ? me.getIntValue("vip") & ~COIN : me.getIntValue("vip"));
				Backend.links.add(pair(uid, fuid));
			}
			return null;
		} else if (path.equals("/pay/sells")) {
			if (num(p.get("ctime")) >= PRICE_TIME) {
				return null;
			}
			JSONObject wrap = new JSONObject();
			wrap.put("ctime", PRICE_TIME);
			wrap.put("sells", sells(null, 0));
			return wrap;
		} else if (path.equals("/pay/jumpSell")) {
			JumpEnum jump = JumpEnum.getJumpById((int) num(p.get("jumpId")));
			JSONArray sells = jump == JumpEnum.MONTH ? sells(VipEnum.MONTH, 0)
					: jump == JumpEnum.N_MONTH ? sells(VipEnum.MONTH, 400)
							: jump == JumpEnum.VIP ? sells(VipEnum.VIP, 0)
									: jump == JumpEnum.N_SVIP ? sells(VipEnum.SVIP, 500) : new JSONArray();
			if (sells.isEmpty()) {
				throw new Refused("没有可升级的项目");
			}
			JSONObject update = new JSONObject();
			update.put("jumpId", jump.id);
			update.put("sells", sells);
			return update;
		} else if (path.equals("/pay/debit") || path.equals("/pay/credit")) {
			return Backend.httpUrl + "/aus/pay/page/" + order(me, p.get("sellId"), path);
		} else if (path.equals("/pay/order/new")) {
			return order(me, p.get("sellId"), path);
		} else if (path.equals("/pay/nonBank")) {
			require(p.get("card"), "请输入充值卡卡号");
			require(p.get("pwd"), "请输入充值卡密码");
			// the card-charge stand-in takes a filled-in card but charges nothing: the order stays unpaid
			return order(me, p.get("sellId"), path);
		} else if (path.equals("/report/add")) {
			require(p.get("content"), "内容不能为空");
			JSONObject report = new JSONObject();
			report.put("uid", uid);
			report.put("content", p.get("content"));
			report.put("ctime", Backend.stamp());
			Backend.reports.add(report);
			return null;
		}
		throw new UnsupportedOperationException(path);
	}

	private JSONObject newUser(Map<String, String> p) {
		JSONObject u = new JSONObject();
		int uid = Backend.nextUid++;
		u.put("uid", uid);
		u.put("skey", UUID.randomUUID().toString().replace("-", ""));
		u.put("password", String.valueOf(100000 + Backend.RANDOM.nextInt(900000)));
		for (String k : new String[] { "sex", "province", "city", "district", "bright" }) {
			if (isNum(p.get(k))) {
				u.put(k, Integer.valueOf(p.get(k)));
			}
		}
		u.put("nick", blank(p.get("nick")) ? null : p.get("nick"));
		u.put("face", blank(p.get("face")) ? null : p.get("face"));
		u.put("vip", 0);
		u.put("coin", 0);
		long now = Backend.stamp();
		for (String k : new String[] { "userSync", "wantSync", "photoSync", "lastLogin" }) {
			u.put(k, now);
		}
		Backend.users.put(uid, u);
		JSONObject want = new JSONObject();
		want.put("uid", uid);
		Backend.wants.put(uid, want);
		Backend.photos.put(uid, new ArrayList<JSONObject>());
		return u;
	}

	/** AccountDo: uid, skey, password and the chat socket's ip and port */
	private JSONObject account(JSONObject u) {
		JSONObject account = new JSONObject();
		account.put("uid", u.get("uid"));
		account.put("skey", u.get("skey"));
		account.put("password", u.get("password"));
		account.put("ip", Backend.chat.ip());
		account.put("port", Backend.chat.port());
		return account;
	}

	/**
	 * UserWrap after a login: the parts newer than the client's sync values, the sync values, the
	 * skey and the chat socket's address.
	 */
	private JSONObject wrap(JSONObject u, long userSync, long wantSync, long photoSync) {
		int uid = u.getIntValue("uid");
		u.put("lastLogin", Backend.stamp());
		JSONObject wrap = new JSONObject();
		if (u.getLongValue("userSync") > userSync) {
			JSONObject own = (JSONObject) u.clone();
			own.remove("skey");
			wrap.put("user", own);
		}
		if (u.getLongValue("wantSync") > wantSync) {
			wrap.put("userWant", Backend.wants.get(uid));
		}
		if (u.getLongValue("photoSync") > photoSync) {
			wrap.put("photos", Backend.photos.get(uid));
		}
		wrap.put("userSync", sync(u));
		wrap.put("skey", u.get("skey"));
		wrap.put("ip", Backend.chat.ip());
		wrap.put("port", Backend.chat.port());
		return wrap;
	}

	/** UserSyncDo: uid, userSync, userWantSync, photoSync */
	private JSONObject sync(JSONObject u) {
		JSONObject sync = new JSONObject();
		sync.put("uid", u.get("uid"));
		sync.put("userSync", u.get("userSync"));
		sync.put("userWantSync", u.get("wantSync"));
		sync.put("photoSync", u.get("photoSync"));
		return sync;
	}

	/** Stores the changed profile fields, the partner wishes and new album photos. */
	private JSONObject amUser(JSONObject me, Map<String, String> p) {
		int uid = me.getIntValue("uid");
		if (!blank(p.get("user"))) {
			for (Map.Entry<String, Object> e : JSON.parseObject(p.get("user")).entrySet()) {
				if (!OWN_ONLY.contains(e.getKey()) && e.getValue() != null) {
					me.put(e.getKey(), e.getValue());
				}
			}
			me.put("userSync", Backend.stamp());
		}
		if (!blank(p.get("want"))) {
			JSONObject want = JSON.parseObject(p.get("want"));
			want.put("uid", uid);
			Backend.wants.put(uid, want);
			me.put("wantSync", Backend.stamp());
		}
		if (!blank(p.get("photos"))) {
			for (Object o : JSON.parseArray(p.get("photos"))) {
				JSONObject given = (JSONObject) o;
				require(given.getString("photo"), "照片上传失败");
				JSONObject photo = new JSONObject();
				photo.put("uid", uid);
				photo.put("photo", given.getString("photo"));
				photo.put("ctime", Backend.stamp());
				Backend.photos.get(uid).add(photo);
			}
			me.put("photoSync", Backend.stamp());
		}
		return sync(me);
	}

	/** Refuses a call whose uid and skey don't match an account. */
	private JSONObject auth(Map<String, String> p) {
		JSONObject u = isNum(p.get("uid")) ? Backend.users.get(Integer.valueOf(p.get("uid"))) : null;
		if (u == null || !u.getString("skey").equals(p.get("skey"))) {
			throw new Refused("登录已失效，请重新登录");
		}
		return u;
	}

	private JSONObject other(String uid) {
		JSONObject u = isNum(uid) ? Backend.users.get(Integer.valueOf(uid)) : null;
		if (u == null) {
			throw new Refused("用户不存在");
		}
		return u;
	}

	/** uid, or a verified phone number */
	private JSONObject byAccount(String account) {
		if (!isNum(account)) {
			return null;
		}
		for (JSONObject u : Backend.users.values()) {
			if (account.equals(u.getString("phone")) && u.getBooleanValue("vPhone")) {
				return u;
			}
		}
		return account.length() < 10 ? Backend.users.get(Integer.valueOf(account)) : null;
	}

	private JSONObject byToken(Map<String, String> p) {
		for (JSONObject u : Backend.users.values()) {
			if (!blank(p.get("qq")) && p.get("qq").equals(u.getString("qq"))
					|| !blank(p.get("webchat")) && p.get("webchat").equals(u.getString("wechat"))) {
				return u;
			}
		}
		return null;
	}

	/** Another user as a viewer sees it: no secrets, the phone only once both asked to exchange. */
	private JSONObject shown(JSONObject u, int viewer) {
		JSONObject shown = (JSONObject) u.clone();
		for (String k : new String[] { "skey", "password", "qq", "wechat", "idcard", "coin", "userSync", "wantSync",
				"photoSync" }) {
			shown.remove(k);
		}
		if (!exchanged(viewer, u.getIntValue("uid"))) {
			shown.remove("phone");
		}
		return shown;
	}

	private boolean exchanged(int a, int b) {
		return Backend.phoneAsks.contains(a + ":" + b) && Backend.phoneAsks.contains(b + ":" + a);
	}

	/** Tells a user, by a system notice over the chat socket, the number of the one it exchanged with. */
	private static void phoneNotice(JSONObject to, JSONObject other) {
		Backend.chat.deliver(SysUid.DEFAULT.key, to.getIntValue("uid"),
				"你与" + other.getString("nick") + "已互换手机号，TA的手机号是" + other.getString("phone"), Backend.stamp());
	}

	private interface Filter {
		boolean accept(JSONObject u);
	}

	/** Other users that pass the filter, last logged in first (VIPs first if asked), one page. */
	private JSONArray users(JSONObject me, Filter filter, final boolean vipFirst, long pg, int size) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject u : Backend.users.values()) {
			if (u != me && filter.accept(u)) {
				found.add(shown(u, me.getIntValue("uid")));
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (vipFirst && (a.getIntValue("vip") & (1024 | SVIP)) > 0 != (b.getIntValue("vip") & (1024 | SVIP)) > 0) {
					return (a.getIntValue("vip") & (1024 | SVIP)) > 0 ? -1 : 1;
				}
				return Long.compare(b.getLongValue("lastLogin"), a.getLongValue("lastLogin"));
			}
		});
		return new JSONArray(page(found, pg, size));
	}

	/**
	 * The search fields the app sends: a profile field (locate = province) must be equal, minX and
	 * maxX bound X (age from birth); 0 or absent means any.
	 */
	private boolean matches(JSONObject u, Map<String, String> search) {
		for (Map.Entry<String, String> e : search.entrySet()) {
			String k = e.getKey();
			long want = num(e.getValue());
			if (want == 0) {
				continue;
			}
			String field = k.equals("locate") ? "province" : k;
			if (MATCHED.contains(field)) {
				if (u.getLongValue(field) != want) {
					return false;
				}
			} else if ((k.startsWith("min") || k.startsWith("max")) && k.length() > 3) {
				field = Character.toLowerCase(k.charAt(3)) + k.substring(4);
				if (RANGED.contains(field)) {
					Long value = field.equals("age") ? (u.getLong("birth") == null ? null
							: (System.currentTimeMillis() - u.getLongValue("birth")) / YEAR) : u.getLong(field);
					if (value == null || (k.startsWith("min") ? value < want : value > want)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private static List<Object> page(List<?> list, long pg, int size) {
		int from = (int) Math.min(list.size(), Math.max(0, pg) * size);
		return new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** The sells of the app's price table of one kind, with ids above a floor (all if kind is null). */
	private static JSONArray sells(VipEnum kind, int above) {
		JSONArray sells = new JSONArray();
		for (SellEnum s : SellEnum.values()) {
			if ((kind == null || s.vip == kind && s.id > above && (above > 0 || s.id < 400))) {
				JSONObject sell = new JSONObject();
				sell.put("id", s.id);
				sell.put("sellId", s.id);
				sell.put("price", s.price);
				sell.put("time", s.time);
				sell.put("title", s.title);
				sell.put("coin", s.coin);
				sells.add(sell);
			}
		}
		return sells;
	}

	/**
	 * Makes an order of a sell of the price table: its id, the sell's title and price, and how it
	 * is to be paid. Nothing here takes money, so every order stays unpaid.
	 */
	private static String order(JSONObject me, String sellId, String path) {
		SellEnum sell = SellEnum.getSellById((int) num(sellId));
		if (sell == null) {
			throw new Refused("没有这个商品");
		}
		JSONObject order = new JSONObject();
		order.put("id", me.get("uid") + "_" + sell.id + "_" + Backend.stamp());
		order.put("uid", me.get("uid"));
		order.put("sellId", sell.id);
		order.put("title", sell.title);
		order.put("price", sell.price);
		order.put("pay", path.substring(5));
		Backend.orders.put(order.getString("id"), order);
		return order.getString("id");
	}

	/** The stand-in for the bank's payment page of an order: what it is for, and that it can't be paid here. */
	private static byte[] payPage(JSONObject order) {
		return ("<html><head><meta charset=\"UTF-8\"><title>支付</title></head><body><h3>" + order.getString("title")
				+ "</h3><p>金额：" + String.format(Locale.ROOT, "%.2f", order.getIntValue("price") / 100.0)
				+ "元</p><p>订单号：" + order.getString("id") + "</p><p>此页不能付款，订单未支付。</p></body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String pair(int a, int b) {
		return Math.min(a, b) + ":" + Math.max(a, b);
	}

	/** A time cursor: posts before it; 0 or less means from the newest. */
	private static long cursor(String value) {
		long c = num(value);
		return c <= 0 ? Long.MAX_VALUE : c;
	}

	private static void require(String value, String message) {
		if (blank(value)) {
			throw new Refused(message);
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0 || s.equals("null");
	}

	private static boolean isNum(String s) {
		return s != null && s.matches("-?\\d{1,18}");
	}

	private static long num(String s) {
		return isNum(s) ? Long.parseLong(s) : 0;
	}

	/** Reads form or multipart parameters; returns the uploaded file, if any. */
	private static byte[] params(String type, byte[] body, Map<String, String> p) throws IOException {
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			String all = new String(body, StandardCharsets.ISO_8859_1);
			byte[] file = null;
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				String filename = attribute(headers, "filename");
				if (filename != null) {
					file = data;
					p.put("file.ext", filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
				} else {
					p.put(attribute(headers, "name"), new String(data, StandardCharsets.UTF_8));
				}
			}
			return file;
		}
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return null;
	}

	private static String attribute(String headers, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
