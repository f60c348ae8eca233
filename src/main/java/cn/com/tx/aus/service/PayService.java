/*
 * Payment requests for the user in F.user, each posted through execute. They cover credit and
 * debit payments, card number and password payments, new orders, the list of items for sale, and
 * item updates by jump id. Every purchase call sends uid, skey, sellId, channel and the same fixed
 * pack label.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PayService extends BaseService {

	private static PayService instance;

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static PayService getInstance() {
		if (instance == null) {
			instance = new PayService();
		}
		return instance;
	}

	private PayService() {
	}

	/**
	 * 信用卡支付
	 */
	public AusResultDo payByCredit(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());

		map.put("channel", F.CHANNEL_ID);

		// sellId + "" gives the decimal text of the int, e.g. 12 becomes "12".
		map.put("sellId", sellId + "");
		// Every purchase method in this class sends this same pack label along with F.CHANNEL_ID.
		map.put("pack","激情交友");

		return execute(payByCredit, map);
	}

	/**
	 * 借记卡支付
	 */
	public AusResultDo payByDebit(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());

		map.put("sellId", sellId + "");

		map.put("pack","激情交友");

		map.put("channel", F.CHANNEL_ID);

		return execute(payByDebit, map);
	}

	/**
	 * 非银行卡支付（卡号与密码）
	 */
	public AusResultDo payByNonBank(int sellId, String amt, String card, String pwd, String frp, String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());

		map.put("sellId", sellId + "");

		map.put("amt", amt);

		map.put("card", card);

		map.put("pwd", pwd);

		map.put("frp", frp);

		map.put("channel", F.CHANNEL_ID);

		map.put("pack","激情交友");

		// couponId is optional; when it is blank the key is left out of the map rather than sent
		// empty.
		if (StringUtil.isNotBlank(couponId)) {
			map.put("couponId", couponId);
		}

		return execute(payByNonBank, map);
	}

	public AusResultDo newOrder(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());

		map.put("sellId", sellId + "");

		map.put("channel", F.CHANNEL_ID);

		map.put("pack","激情交友");

		return execute(newOrder, map);
	}

	/**
	 * 获取售卖项列表；uid 与 skey 取自当前登录用户
	 */
	public AusResultDo price(int uid, String skey, long ctime) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(F.user.getUid()));
		map.put("skey", F.user.getSkey());
		// ctime is sent as its decimal text, e.g. 1000 becomes "1000".
		map.put("ctime", ctime + "");
		return execute(price, map);
	}

	/**
	 * 按 jumpId 更新售卖项；uid 与 skey 取自当前登录用户
	 */
	public AusResultDo sellUpdate(int uid, String skey, int jumpId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(F.user.getUid()));
		map.put("skey", F.user.getSkey());
		// jumpId is converted to text in the same way as sellId in the purchase methods.
		map.put("jumpId", jumpId + "");
		return execute(sellUpdate, map);
	}

}
