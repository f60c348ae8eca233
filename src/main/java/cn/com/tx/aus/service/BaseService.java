/*
 * Base for the service singletons. It holds the server path constants and four helpers that POST a
 * parameter map, optionally with a file, and turn the JSON reply into an AusResultDo. Subclasses
 * choose a path constant and fill the map. execute and executeWithFile prepend SERVER_URL, while
 * executeUri and executeUriWithFile use the given string as the whole URL. No helper returns null,
 * because a blank or unparseable reply becomes an error result with the same fixed message.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.io.File;
import java.util.Map;

public abstract class BaseService {

	/**
	 * Server root, read once when the class loads from the aus.server system property, with a
	 * built-in default when the property is absent. execute and executeWithFile append each path
	 * to it.
	 */
	private static final String SERVER_URL = System.getProperty("aus.server", "https://api.example/aus");

	/**
	 * login and isloginbyToken are public, so code outside this package can read them. The other
	 * paths are visible only to subclasses and this package.
	 */
	public static final String login = "/user/login";
	protected static final String logout = "/user/logout";
	protected static final String register = "/user/register";

	protected static final String autoLogin = "/user/at";

	protected static final String amUser = "/user/amUser";
	protected static final String vipInfo = "/user/vip";

	protected static final String lookme = "/sns/lookme";

	protected static final String upidcard = "/user/idcard/post";

	protected static final String price = "/pay/sells";

	protected static final String sellUpdate = "/pay/jumpSell";

	/**
	 * isloginbyToken and loginbytoken hold the same path string.
	 */
	public static final String isloginbyToken = "/user/login/token";

	protected static final String loginbytoken = "/user/login/token";

	protected static final String registerbytoken = "/user/register/token";

	protected static final String checkUpdate = "/aus/common/checkUpdate";

	protected static final String recommend = "/sns/recommend";

	protected static final String nearby = "/sns/search/range";

	protected static final String search = "/sns/search";

	protected static final String searchV2 = "/sns/search/v2";

	protected static final String recommendV2 = "/sns/search/vip/v2";

	protected static final String onlineList = "/msn/online/users";

	protected static final String fastRegister = "/user/fastReg";

	protected static final String payAttention = "/sns/online/notice";

	protected static final String payAttentionBack = "/sns/online/black";

	protected static final String readFriendMessage = "/chat/read";

	protected static final String saysns = "/sns/r/uid";

	protected static final String friendInfo = "/sns/uid";

	protected static final String simpleFriendInfo = "/sns/s/uid";

	protected static final String delPhoto = "/user/delPhoto";

	protected static final String bindphone = "/user/phone/bind";

	protected static final String phonelist = "/pre/getRechargeUsers";

	protected static final String phoneevent = "/pre/hasBegin";

	protected static final String hasLink = "/chat/link";

	protected static final String buyLink = "/chat/buyLink";

	protected static final String payByCredit = "/pay/credit";

	protected static final String payByDebit = "/pay/debit";

	protected static final String payByNonBank = "/pay/nonBank";

	protected static final String newOrder = "/pay/order/new";

	protected static final String report = "/report/suspect";

	protected static final String uploadPic = "/aus/common/uploadPic";

	protected static final String uploadBinary = "/aus/common/uploadBinary";

	protected static final String request = "/user/phone/req";

	protected static final String retrieve = "/user/recover/phone";
	// 换绑手机号
	protected static final String changePhone = "/user/changePhone";
	// 获取换绑手机列表
	protected static final String getMyChangePhones = "/user/changePhone/me";

	protected static final String bomb = "/sns/bomb";

	protected static final String changepwd = "/user/pwd/change/only";
	
	protected static final String getLoveTree = "/sns/lovetree";

	protected static final String addLoveTree = "/sns/lovetree/add";
	
	protected static final String addReport = "/report/add";
	
	
	//--------------- utile ----------------
	protected AusResultDo execute(String uri, Map<String, String> params) {
		// Posts params to SERVER_URL + uri, e.g. uri recommend gives the root followed by
		// /sns/recommend.
		AusResultDo aprd;

		String json = HttpUtil.post(SERVER_URL + uri, params);
		// A reply with no body or only whitespace counts as a failure. Callers then get a non-null
		// result and only need to check isError.
		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			// If JsonUtil cannot map the body to AusResultDo and returns null, the same error
			// result as for a blank reply is built.
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}

		return aprd;
	}
	/**
	 * Same handling as execute, but uri must already be a full URL because SERVER_URL is not
	 * prepended.
	 */
	protected AusResultDo executeUri(String uri, Map<String, String> params) {
		String json = HttpUtil.post(uri, params);

		AusResultDo aprd;

		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}

		return aprd;
	}

	/**
	 * Sends binaryStream together with params through the three-argument HttpUtil.post to
	 * SERVER_URL + uri. The reply is handled exactly as in execute.
	 */
	protected AusResultDo executeWithFile(String uri, Map<String, String> params, File binaryStream) {
		String json = HttpUtil.post(SERVER_URL + uri, params, binaryStream);

		AusResultDo aprd;

		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}

		return aprd;
	}
	
	/**
	 * Combines both variants: uri is used as the full URL and binaryStream is sent with the
	 * params.
	 */
	protected AusResultDo executeUriWithFile(String uri, Map<String, String> params, File binaryStream) {
		String json = HttpUtil.post(uri, params, binaryStream);

		AusResultDo aprd;

		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}

		return aprd;
	}

}
