/*
 * Tests the purchase screens against the Backend replacement: prices from the stored table, the
 * order made for each pay type, and the refresh after the server grants coins or memberships.
 * logIn stores a fresh account as F.user, clears the stored price table and the phone-bill flag,
 * and prepares the system context and package manager that LocalActivityManager needs. Pages of
 * TabBuyActivity.pager are searched with pageView, and told reads the text of the dialog on show.
 * No payment is ever completed, so every order stays unpaid and the account gets no coins or
 * membership.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private UserDo me;

	@Before
	public void logIn() {
		me = Accounts.register(1, "买家", 1, 1);
		F.user = me;
		UserDao users = new UserDao(RuntimeEnvironment.getApplication());
		users.init();
		users.addUser(me);
		// Both keys are cleared so each test starts with the built-in prices and without the
		// phone-bill deal unless it sets them itself.
		PropertiesUtil.getInstance().remove(SpKey.NewPrice);
		PropertiesUtil.getInstance().remove(SpKey.isGrabPhone);
		// LocalActivityManager (the recharge centre's pages) needs the system context that
		// Robolectric leaves unset, and asks its package manager a question Robolectric can't answer
		Context system = RuntimeEnvironment.getApplication().getBaseContext();
		// The application's base context stands in as the system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", system);
		final Object pm = ReflectionHelpers.getField(system.getPackageManager(), "mPM");
		// The package manager is shared between tests, so it is wrapped only if it does not
		// already carry a SandboxAnswer proxy.
		if (!Proxy.isProxyClass(pm.getClass()) || !(Proxy.getInvocationHandler(pm) instanceof SandboxAnswer)) {
			ReflectionHelpers.setField(system.getPackageManager(), "mPM", Proxy.newProxyInstance(
					getClass().getClassLoader(), pm.getClass().getInterfaces(), new SandboxAnswer(pm)));
		}
	}

	@Test
	public void eachBuyPageShowsItsPricesFromTheStoredTable() {
		StringBuilder sells = new StringBuilder();
		// Each pair is a sell id and its price in fen: 9900 shows as 99元, 3300 as 33元, and id
		// 202's 800 as 8元.
		int[][] table = { { 1, 1100 }, { 2, 2200 }, { 3, 3300 }, { 100, 4400 }, { 101, 5500 }, { 200, 600 },
				{ 201, 700 }, { 202, 800 }, { 300, 9900 } };
		for (int[] sell : table) {
			sells.append(sells.length() == 0 ? "" : ",").append("{\"id\":" + sell[0] + ",\"price\":" + sell[1]
					+ ",\"title\":\"T" + sell[0] + "\"}");
		}
		PropertiesUtil.getInstance().setString(SpKey.NewPrice, "{\"ctime\":1,\"sells\":[" + sells + "]}");

		// buyflag 1 opens the pager at page 3.
		TabBuyActivity tab = Robolectric.buildActivity(TabBuyActivity.class, new Intent().putExtra("buyflag", 1))
				.setup().get();

		assertEquals(3, TabBuyActivity.pager.getCurrentItem());
		assertEquals("现价：99元/年", page(R.id.SVIP_price));
		assertEquals("33元/12+1个月", page(R.id.jy_price_12));
		// rabtn1 moves to the page holding the month plans and the coin offer.
		tab.findViewById(R.id.rabtn1).performClick();
		assertEquals("55元/6个月", page(R.id.baoyue_price_6));
		assertEquals("T202  8元", page(R.id.coin99));
		pageView(R.id.jd_buy).performClick();
		// An unpaid attempt is answered with "订单未支付" in a dialog.
		Wait.until("the coin page's payment answer", () -> "订单未支付".equals(told()));
	}

	@Test
	public void theOneMonthPlanIsOrderedByEveryPayTypeAndStaysUnpaid() throws Exception {
		TabBuyActivity tab = Robolectric.buildActivity(TabBuyActivity.class).setup().get();
		// the month page within its recharge centre, as on a device (Robolectric leaves it no parent)
		BaseActivity month = (BaseActivity) pageView(R.id.by_buy).getContext();
		shadowOf(month).setParent(tab);
		// Installing a package named com.tencent.mm makes the WeChat pay type act as if WeChat
		// were present.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		// These two clicks pick the one-month plan, which every order below uses: sellId 100 at
		// 5000 fen, i.e. 50元.
		pageView(R.id.by_more_package).performClick();
		pageView(R.id.by_layout2).performClick();

		pageView(R.id.by_buy).performClick();
		Wait.until("Alipay's answer", () -> "订单未支付".equals(told()));
		pageView(R.id.by_mor_buy_type).performClick();
		// Pay types 2 and 3 each open a web payment page, fetched over HTTP and checked for the
		// plan, its 50.00元 amount and the refusal.
		for (int type : new int[] { R.id.by_zhifu_layout2, R.id.by_zhifu_layout3 }) {
			pageView(type).performClick();
			pageView(R.id.by_buy).performClick();
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started("the payment page")).setup().get();
			String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
			// The \\A delimiter makes the whole stream one token, so next() returns the page in
			// full.
			String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
			assertTrue(page, page.contains("包月会员 1个月</h3><p>金额：50.00元") && page.contains("不能付款"));
		}
		pageView(R.id.by_zhifu_layout5).performClick();
		pageView(R.id.by_buy).performClick();
		Wait.until("WeChat's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("微信"));
		String wechatAnswer = ShadowToast.getTextOfLatestToast();
		pageView(R.id.by_zhifu_layout4).performClick();
		pageView(R.id.by_buy).performClick();
		Intent form = started("the prepaid card form");
		assertEquals(5000, form.getIntExtra("price", 0));
		RechargeableActivity card = Robolectric.buildActivity(RechargeableActivity.class, form).setup().get();
		// An empty card is refused with an error, the form stays open, and the order count stays
		// at 3.
		card.findViewById(R.id.submit).performClick();
		Wait.until("the empty card's refusal", () -> "请求失败,请稍后重试".equals(told()));
		assertFalse(card.isFinishing());
		assertEquals(3, Backend.orders(me.getUid()).size());
		((EditText) card.findViewById(R.id.card)).setText("12345678901234567");
		((EditText) card.findViewById(R.id.password)).setText("123456789012345678");
		card.findViewById(R.id.submit).performClick();
		// A filled-in card finishes the form and makes the fourth order.
		Wait.until("the prepaid card's answer", () -> card.isFinishing());
		assertEquals("充值卡已提交，到账后自动开通", ShadowToast.getTextOfLatestToast());

		List<JSONObject> orders = Backend.orders(me.getUid());
		assertEquals(4, orders.size());
		for (JSONObject order : orders) {
			assertEquals(100, order.getIntValue("sellId"));
		}
		// The WeChat answer names the third order.
		assertEquals("微信支付未完成，包月会员 1个月未购买（订单" + orders.get(2).getString("id") + "）", wechatAnswer);
		// A JPay request for sell 203 is made directly on the month page and answered with an
		// unfinished-charge toast.
		ThreadUtil.execute(new PayRunnable(203, PayType.JPAY, new PayHandler(Looper.getMainLooper(), month), month));
		Wait.until("JPay's answer", () -> "计费未完成，1金豆未购买".equals(ShadowToast.getTextOfLatestToast()));

		// Nothing was paid, so the server and F.user show neither coins nor a membership.
		assertEquals(0, Backend.user(me.getUid()).getIntValue("vip"));
		assertEquals(0, Backend.user(me.getUid()).getIntValue("coin"));
		assertFalse(VipUtil.isVipUser(F.user.getVip()));
	}

	@Test
	public void aMonthPlanMissingFromTheStoredTableIsOrderedAtTheBuiltInPriceShown() {
		// With a stored table holding only sell 101, the six-month page shows 100元.
		PropertiesUtil.getInstance().setString(SpKey.NewPrice, "{\"ctime\":1,\"sells\":[{\"id\":101,\"price\":5500,\"title\":\"T101\"}]}");
		TabBuyActivity tab = Robolectric.buildActivity(TabBuyActivity.class).setup().get();
		shadowOf((BaseActivity) pageView(R.id.by_buy).getContext()).setParent(tab);
		assertEquals("100元/6个月", page(R.id.baoyue_price_6));

		pageView(R.id.by_mor_buy_type).performClick();
		pageView(R.id.by_zhifu_layout4).performClick();
		pageView(R.id.by_buy).performClick();
		Intent form = started("the prepaid card form");
		// The card form carries the same amount shown, 100元 as 10000 fen, with the plan's name.
		assertEquals(10000, form.getIntExtra("price", 0));
		assertEquals("包月会员 6个月", form.getStringExtra("trade_name"));
	}

	@Test
	public void aMemberMadeByTheServerIsShownAfterAPaymentAttempt() {
		// the screen's own first refresh answers before the server grants: it can't answer after the next one
		BuyCoinActivity coin = Wait.forJobs("the first refresh",
				() -> Robolectric.buildActivity(BuyCoinActivity.class).setup().get());
		// The first refresh has already ended, so F.user still shows no coins; the grants below
		// are on the server only.
		assertEquals(Integer.valueOf(0), F.user.getCoin());
		Backend.giveCoins(me.getUid(), 15);
		Backend.giveVip(me.getUid(), VipUtil.M_SVIP);

		coin.findViewById(R.id.jd_buy).performClick();

		// The payment attempt ends in a refresh, which brings the 15 coins and the SVIP status.
		Wait.until("the coins shown", () -> "我的金豆：15".equals(
				((TextView) coin.findViewById(R.id.coin)).getText().toString()));
		assertTrue(VipUtil.isSvipUser(F.user.getVip()));
		assertEquals("订单未支付", told());
	}

	@Test
	public void backOffersThePhoneBillDealOnceUnlessMonthAndSvip() {
		// With isGrabPhone set, the first back press offers the phone-bill deal instead of
		// leaving.
		PropertiesUtil.getInstance().setBoolean(SpKey.isGrabPhone, true);
		BuyVipActivity vip = Wait.forJobs("the first refresh", () -> Robolectric.buildActivity(BuyVipActivity.class,
				new Intent().putExtra("paymoney", 1)).setup().get());
		assertEquals(Integer.valueOf(0), F.user.getVip());

		vip.findViewById(R.id.back).performClick();
		// The first back press shows the deal's dialog and keeps the screen open.
		assertFalse(vip.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.buy100_id).performClick();
		Wait.until("the deal's payment answer", () -> "订单未支付".equals(told()));
		// After the deal was offered once, back leaves the screen.
		vip.findViewById(R.id.back).performClick();
		assertTrue(vip.isFinishing());

		Backend.giveVip(me.getUid(), VipUtil.M_MONTH_USER | VipUtil.M_SVIP);
		// the deal's refresh, which may have read the server before, ends first
		BuyVipActivity member = Wait.forJobs("the refresh", () -> Robolectric.buildActivity(BuyVipActivity.class,
				new Intent().putExtra("paymoney", 1)).setup().get());
		assertTrue(VipUtil.isSvipUser(F.user.getVip()));
		// A member who is both month user and SVIP leaves on the first back press, with no deal
		// offered.
		member.findViewById(R.id.back).performClick();
		assertTrue(member.isFinishing());
	}

	/** What the last shown TxMainDialog tells the user */
	private static String told() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView toast = dialog == null ? null : (TextView) dialog.findViewById(R.id.toast);
		// Null when no dialog was shown, when it has no toast view, or when it is no longer
		// showing.
		return toast == null || !dialog.isShowing() ? null : toast.getText().toString();
	}

	/** The next screen the app starts, once it has */
	private static Intent started(String what) {
		// peek waits without taking the intent; get then removes it so the next call sees the
		// following screen.
		Wait.until(what, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A text on the pages that the recharge centre's pager shows */
	private static String page(int id) {
		return ((TextView) pageView(id)).getText().toString();
	}

	private static View pageView(int id) {
		// Each pager child is searched in turn; null is returned when no page holds the view.
		for (int i = 0; i < TabBuyActivity.pager.getChildCount(); i++) {
			View view = TabBuyActivity.pager.getChildAt(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** The package manager with an answer to "which is the SDK sandbox package" */
	private static class SandboxAnswer implements java.lang.reflect.InvocationHandler {
		private final Object pm;

		SandboxAnswer(Object pm) {
			this.pm = pm;
		}

		@Override
		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
			// Only getSdkSandboxPackageName is answered here, with "none"; every other call goes
			// on to the wrapped package manager.
			return method.getName().equals("getSdkSandboxPackageName") ? "none" : method.invoke(pm, args);
		}
	}
}
