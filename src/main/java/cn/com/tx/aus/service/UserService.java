package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号与用户资料：注册、登录、资料同步、手机号与密码
 */
public class UserService extends BaseService {

	private static UserService instance;

	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}

	private UserService() {
	}

	/**
	 * 账号（uid）与密码登录，同时带上本地的同步值
	 */
	public AusResultDo login(long account, String password, int userSync, int wantSync, int photoSync) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account + "");
		map.put("password", password);
		map.put("userSync", userSync + "");
		map.put("wantSync", wantSync + "");
		map.put("photoSync", photoSync + "");
		return execute(login, map);
	}

	/**
	 * 一键注册
	 */
	public AusResultDo register() {
		return execute(register, new HashMap<String, String>());
	}

	public AusResultDo autoLogin(Integer uid, String skey, long userSync, long wantSync, long photoSync) {
		Map<String, String> map = auth(uid, skey);
		map.put("userSync", userSync + "");
		map.put("wantSync", wantSync + "");
		map.put("photoSync", photoSync + "");
		return execute(autoLogin, map);
	}

	/**
	 * 修改资料、交友条件、新增相册；为空的部分不发送
	 */
	public AusResultDo amUser(Integer uid, String skey, UserDo user, UserWantDo want, List<UserPhotoDo> photos) {
		Map<String, String> map = auth(uid, skey);
		if (user != null) {
			map.put("user", JsonUtil.Object2Json(user));
		}
		if (want != null) {
			map.put("want", JsonUtil.Object2Json(want));
		}
		if (photos != null) {
			map.put("photos", JsonUtil.Object2Json(photos));
		}
		return execute(amUser, map);
	}

	public AusResultDo getVipInfo(Integer uid, String skey) {
		return execute(vipInfo, auth(uid, skey));
	}

	/**
	 * 提交身份证照片（已上传的图片）
	 */
	public AusResultDo upIdcard(Integer uid, String skey, String picUrl) {
		Map<String, String> map = auth(uid, skey);
		map.put("photo", picUrl);
		return execute(upidcard, map);
	}

	/**
	 * QQ / 微信 open id 登录；结果为空表示尚未绑定账号
	 */
	public AusResultDo loginByToken(String qq, String wechat) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qq", qq);
		map.put("webchat", wechat);
		return execute(isloginbyToken, map);
	}

	public AusResultDo tokenRegister(Integer sex, String nick, Integer province, Integer city, Integer district,
			Integer bright, String face, String qq, String wechat) {
		Map<String, String> map = profile(sex, nick, province, city, district, bright, face);
		map.put("qq", qq);
		map.put("webchat", wechat);
		return execute(registerbytoken, map);
	}

	/**
	 * 在线用户，按 ctime 向前翻页
	 */
	public AusResultDo userOnline(long ctime) {
		Map<String, String> map = auth(F.user.getUid(), F.user.getSkey());
		map.put("ctime", ctime + "");
		return execute(onlineList, map);
	}

	/**
	 * 快速注册
	 */
	public AusResultDo fastRegister(Integer sex, String nick, Integer province, Integer city, Integer district,
			Integer bright, String face) {
		return execute(fastRegister, profile(sex, nick, province, city, district, bright, face));
	}

	/**
	 * 收到心动后取自动回复的策略码
	 */
	public AusResultDo saytohello(Integer uid, Integer fuid, String skey) {
		Map<String, String> map = auth(uid, skey);
		map.put("fuid", fuid.toString());
		return execute(saysns, map);
	}

	public AusResultDo deletePhoto(Integer uid, String skey, String photo) {
		Map<String, String> map = auth(uid, skey);
		map.put("photo", photo);
		return execute(delPhoto, map);
	}

	/**
	 * 请求把验证码发到手机
	 */
	public AusResultDo requestCode(Integer uid, String skey, String phone) {
		Map<String, String> map = auth(uid, skey);
		map.put("phone", phone);
		return execute(request, map);
	}

	/**
	 * 用短信验证码绑定手机号
	 */
	public AusResultDo bindPhone(Integer uid, String skey, String phone, String validCode) {
		Map<String, String> map = auth(uid, skey);
		map.put("phone", phone);
		map.put("code", validCode);
		return execute(bindphone, map);
	}

	/**
	 * 抢话费名单
	 */
	public AusResultDo sendphonelist() {
		return execute(phonelist, new HashMap<String, String>());
	}

	/**
	 * 抢话费活动是否开始
	 */
	public AusResultDo phoneEvent() {
		return execute(phoneevent, new HashMap<String, String>());
	}

	/**
	 * 把账号和密码发送到绑定的手机
	 */
	public AusResultDo getMyAccount(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		return execute(retrieve, map);
	}

	/**
	 * 请求与 tuid 互换手机号
	 */
	public AusResultDo changePhone(Integer uid, String skey, Integer tuid) {
		Map<String, String> map = auth(uid, skey);
		map.put("tuid", tuid.toString());
		return execute(changePhone, map);
	}

	public AusResultDo getMyChangePhone(Integer uid, String skey) {
		return execute(getMyChangePhones, auth(uid, skey));
	}

	public AusResultDo changePwd(Integer uid, String skey, String pwd) {
		Map<String, String> map = auth(uid, skey);
		map.put("pwd", pwd);
		return execute(changepwd, map);
	}

	private Map<String, String> auth(Integer uid, String skey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		return map;
	}

	private Map<String, String> profile(Integer sex, String nick, Integer province, Integer city, Integer district,
			Integer bright, String face) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sex", String.valueOf(sex));
		map.put("nick", nick);
		map.put("province", String.valueOf(province));
		map.put("city", String.valueOf(city));
		map.put("district", String.valueOf(district));
		map.put("bright", String.valueOf(bright));
		map.put("face", face);
		return map;
	}
}
