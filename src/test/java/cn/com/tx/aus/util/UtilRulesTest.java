/*
 * Checks utility rules without a server: per-user heart and hello-reply flags in PropertiesUtil,
 * string checks in StringUtil, age and star sign from a birth time, the online window, want-label
 * text, and the JSON mapping of server field names onto domain getters. The dates are built from
 * the current calendar, so the age and online cases hold on any day the tests run.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.dao.domain.SellWrap;
import cn.com.tx.aus.dao.domain.UserDo;

/**
 * The rules screens rely on: hearts and hello replies once per user, account and password input,
 * ages and star signs, and the JSON names of what the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void heartsAndHelloRepliesAreRememberedPerUser() {
		PropertiesUtil props = PropertiesUtil.getInstance();
		assertFalse(props.isHearted(7001));
		props.addHeart(7001);
		// A new getInstance() call must see the heart added through props.
		assertTrue(PropertiesUtil.getInstance().isHearted(7001));
		assertFalse(props.isHearted(7002));

		assertFalse(props.isHelloReplyed(7001));
		props.addHelloReplyed(7001);
		assertTrue(props.isHelloReplyed(7001));
		assertFalse(props.isHelloReplyed(7002));
	}

	@Test
	public void accountAndPasswordInput() {
		assertFalse(StringUtil.isNumeric(""));
		assertFalse(StringUtil.isNumeric("12a"));
		assertFalse(StringUtil.isNumeric(null));
		assertTrue(StringUtil.isNumeric("10086"));
		// isNumeric also accepts an Integer and checks its digits.
		assertTrue(StringUtil.isNumeric(42));
		assertTrue(StringUtil.isPassWord("abc123"));
		assertFalse(StringUtil.isPassWord("abc 123"));
		assertFalse(StringUtil.isPassWord("密码abc123"));
		assertTrue(StringUtil.isBlank(" "));
		// deHtml drops tags such as <i> but turns escaped entities back into characters, so
		// &lt;b&gt; comes out as <b>.
		assertEquals("<b>小&美", StringUtil.deHtml("&lt;b&gt;<i>小</i>&amp;美"));
	}

	/**
	 * Shifts now by whole years and days. daysFromNow(-20, 1) is a birth date whose twentieth
	 * birthday is tomorrow, so the age is 19.
	 */
	private static long daysFromNow(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	@Test
	public void agesStarsAndOnline() {
		assertEquals(20, DateUtil.birth2Age(daysFromNow(-20, 0)));
		assertEquals(19, DateUtil.birth2Age(daysFromNow(-20, 1)));
		// A null birth gives 0 rather than failing.
		assertEquals(0, DateUtil.birth2Age(null));
		Calendar c = Calendar.getInstance();
		// Calendar.set keeps the current time of day, and only the date matters here. January 19
		// and 20 lie on either side of a sign boundary, and December 22 must give the same sign as
		// January 19.
		c.set(1990, Calendar.JANUARY, 19);
		assertEquals("摩羯座", DateUtil.getStarByBirth(c.getTimeInMillis()));
		c.set(1990, Calendar.JANUARY, 20);
		assertEquals("水瓶座", DateUtil.getStarByBirth(c.getTimeInMillis()));
		c.set(1990, Calendar.DECEMBER, 22);
		assertEquals("摩羯座", DateUtil.getStarByBirth(c.getTimeInMillis()));

		// One minute ago counts as online and two hours ago does not, so the cut-off lies between
		// them.
		assertTrue(StringUtil.isOnline(System.currentTimeMillis() - 60 * 1000L));
		assertFalse(StringUtil.isOnline(System.currentTimeMillis() - 2 * 60 * 60 * 1000L));
		assertEquals("20岁以上", AusUtil.getWantAge(20, null));
		assertEquals("不限", AusUtil.getWantHeight(0, null));
	}

	@Test
	public void jsonNames() {
		// Text that is not JSON maps to null instead of throwing.
		assertNull(JsonUtil.Json2T("服务端响应异常", UserDo.class));
		SellWrap wrap = JsonUtil.Json2T("{\"ctime\":5,\"sells\":[{\"id\":300,\"price\":3000,\"title\":\"SVIP\"}]}",
				SellWrap.class);
		// The server field id lands on getSellId, and a round trip through Object2Json and Json2T
		// keeps the value.
		assertEquals(300, wrap.getSells().get(0).getSellId());
		assertEquals(300, JsonUtil.Json2T(JsonUtil.Object2Json(wrap), SellWrap.class).getSells().get(0).getSellId());

		// vId must keep its exact case in both directions, and xy is read as a list of doubles.
		UserDo user = JsonUtil.Json2T("{\"uid\":9,\"vId\":true,\"isMe\":true,\"xy\":[116.4,39.9]}", UserDo.class);
		assertEquals(Boolean.TRUE, user.getVId());
		assertTrue(JsonUtil.Object2Json(user).contains("\"vId\":true"));
		assertEquals(Double.valueOf(39.9), user.getXy().get(1));
	}
}
