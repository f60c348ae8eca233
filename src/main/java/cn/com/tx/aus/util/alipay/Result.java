/*
 * Parses the status and memo out of an Alipay result string and maps them to a message for the
 * user.
 */
package cn.com.tx.aus.util.alipay;

import cn.com.tx.aus.util.StringUtil;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class Result {

	private String resultStatus;
	private String memo;

	public Result(String raw) {
		resultStatus = getValue(raw, "resultStatus");
		memo = getValue(raw, "memo");
	}

	private static String getValue(String raw, String key) {
		int start = raw.indexOf(key + "={");
		int end = start < 0 ? -1 : raw.indexOf("}", start);
		// The value runs from just past "key={" to the next "}", so "resultStatus={9000};" gives
		// "9000". A missing key gives "".
		return end < 0 ? "" : raw.substring(start + key.length() + 2, end);
	}

	/**
	 * 给用户看的支付结果
	 */
	public String getResult() {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		}
		if ("8000".equals(resultStatus)) {
			return "支付结果确认中";
		}
		if ("6001".equals(resultStatus)) {
			return "支付已取消";
		}
		// An unknown status shows the memo when one was sent.
		return StringUtil.isBlank(memo) ? "支付失败" : memo;
	}
}
