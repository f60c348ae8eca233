package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.xd.aus.R;

/**
 * The entry jobs: registration, login, recovery, third-party sign-in, area pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@Before
	public void tables() {
		new BaseDao(RuntimeEnvironment.getApplication()).init();
	}

	/** Starts the screen that the given activity asked for. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void pick(Activity picker, int position) {
		ListView list = (ListView) picker.findViewById(R.id.locations);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
	}

	@Test
	public void areaPickersHandTheChoiceBackToTheForm() {
		ActivityController<JQRegisterActivity> controller = Robolectric.buildActivity(JQRegisterActivity.class).setup();
		JQRegisterActivity form = controller.get();
		new LocationDao(form).initData(form);
		form.findViewById(R.id.location).performClick();
		SetProvinceActivity province = next(form, SetProvinceActivity.class);
		pick(province, 2);
		SetCityActivity city = next(province, SetCityActivity.class);
		pick(city, 0);
		SetCountryActivity country = next(city, SetCountryActivity.class);
		pick(country, 1);
		assertTrue(province.isFinishing() && city.isFinishing() && country.isFinishing());
		controller.pause().resume();
		assertEquals("河北石家庄桥西区", ((TextView) form.findViewById(R.id.location)).getText().toString());
		assertNull(SetCountryActivity.countryId);
	}

	@Test
	public void emptyNicknameAndAccountAreRefused() {
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请填写昵称", alert());
		form.findViewById(R.id.login_btn).performClick();
		assertEquals("账号必须为数字哦~", alert());
		((EditText) form.findViewById(R.id.loginAccount)).setText("12345");
		form.findViewById(R.id.login_btn).performClick();
		assertEquals("账号或密码不能为空", alert());
	}
}
