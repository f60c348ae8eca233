package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.xd.aus.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Before
	public void logIn() {
		F.user = new UserDo();
		F.user.setUid(1);
		F.user.setSkey("x");
		PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.NewPrice);
		// LocalActivityManager (TabBuyActivity's pages) needs the system context that Robolectric leaves unset
		Context system = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", system);
		final Object pm = ReflectionHelpers.getField(system.getPackageManager(), "mPM");
		ReflectionHelpers.setField(system.getPackageManager(), "mPM", Proxy.newProxyInstance(getClass().getClassLoader(),
				pm.getClass().getInterfaces(), (proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
						? "none" : method.invoke(pm, args)));
	}

	@Test
	public void eachBuyPageShowsItsPricesFromTheStoredTable() {
		StringBuilder sells = new StringBuilder();
		int[][] table = { { 1, 1100 }, { 2, 2200 }, { 3, 3300 }, { 100, 4400 }, { 101, 5500 }, { 200, 600 },
				{ 201, 700 }, { 202, 800 }, { 300, 9900 } };
		for (int[] sell : table) {
			sells.append(sells.length() == 0 ? "" : ",").append("{\"id\":" + sell[0] + ",\"price\":" + sell[1]
					+ ",\"title\":\"T" + sell[0] + "\"}");
		}
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.NewPrice, "{\"ctime\":1,\"sells\":[" + sells + "]}");

		TabBuyActivity tab = Robolectric.buildActivity(TabBuyActivity.class, new Intent().putExtra("buyflag", 1))
				.setup().get();

		assertEquals(3, TabBuyActivity.pager.getCurrentItem());
		assertEquals("现价：99元/年", text(R.id.SVIP_price));
		assertEquals("33元/12+1个月", text(R.id.jy_price_12));
		tab.findViewById(R.id.rabtn1).performClick();
		assertEquals("55元/6个月", text(R.id.baoyue_price_6));
		assertEquals("T202  8元", text(R.id.coin99));
	}

	/** A text on the pages the recharge centre's pager shows */
	private static String text(int id) {
		for (int i = 0; i < TabBuyActivity.pager.getChildCount(); i++) {
			TextView view = (TextView) TabBuyActivity.pager.getChildAt(i).findViewById(id);
			if (view != null) {
				return view.getText().toString();
			}
		}
		return null;
	}
}
