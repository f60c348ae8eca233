package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.xd.aus.R;

/**
 * The entry jobs: registration, login, recovery, third-party sign-in, area pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@Before
	public void clean() {
		new BaseDao(RuntimeEnvironment.getApplication()).init();
		BaseActivity.clearAll();
		F.user = null;
	}

	/** An account registered on the backend replacement. */
	private static AccountDo account(String nick) {
		AusResultDo rst = UserService.getInstance().fastRegister(1, nick, 3, 37, 3946, null, null);
		return JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
	}

	/** Waits for the confirm dialog of a registration and taps its button. */
	private static String confirm() {
		Wait.until("confirm dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
		dialog.findViewById(R.id.ok).performClick();
		return content;
	}

	private static Intent started(Activity from) {
		Wait.until("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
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
	public void quickRegistrationLandsInMainWithTheAccountStored() {
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		((EditText) form.findViewById(R.id.nick)).setText("小芳");
		((RadioGroup) form.findViewById(R.id.sex)).check(R.id.girl);
		form.findViewById(R.id.submit).performClick();
		String content = confirm();
		UserDo stored = new UserDao(form).getUser();
		assertTrue(content.startsWith("快速注册成功！账号为" + stored.getUid() + "，密码为" + stored.getPassword()));
		Intent main = started(form);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("reg", false));
		assertTrue(form.isFinishing());
		assertEquals("小芳", Backend.user(stored.getUid()).getString("nick"));
		assertEquals(2, Backend.user(stored.getUid()).getIntValue("sex"));
		assertEquals(stored.getUid(), F.user.getUid());
	}

	@Test
	public void loginRefusesAWrongPasswordAndLandsInMainWithTheRightOne() {
		AccountDo account = account("阿强");
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		((EditText) form.findViewById(R.id.loginAccount)).setText(account.getUid().toString());
		((EditText) form.findViewById(R.id.loginPassword)).setText(account.getPassword() + "x");
		form.findViewById(R.id.login_btn).performClick();
		Wait.until("error", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
		assertEquals("账号或密码错误", alert());
		assertNull(shadowOf(form).peekNextStartedActivity());
		((EditText) form.findViewById(R.id.loginPassword)).setText(account.getPassword());
		form.findViewById(R.id.login_btn).performClick();
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertEquals(account.getUid(), new UserDao(form).getUser().getUid());
		assertEquals(account.getUid(), F.user.getUid());
	}

	@Test
	public void thirdPartySignInRegistersOnceThenLogsIn() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"device" + System.nanoTime());
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		form.findViewById(R.id.QQ_login).performClick();
		Intent bind = started(form);
		assertEquals(ThirdRegisterActivity.class.getName(), bind.getComponent().getClassName());
		String openId = bind.getStringExtra("QQ_OPEN_ID");
		ThirdRegisterActivity third = Robolectric.buildActivity(ThirdRegisterActivity.class, bind).setup().get();
		assertEquals("QQ用户", ((EditText) third.findViewById(R.id.nick)).getText().toString());
		third.findViewById(R.id.submit).performClick();
		assertTrue(confirm().startsWith("第三方注册成功"));
		assertEquals(MainActivity.class.getName(), started(third).getComponent().getClassName());
		assertEquals(openId, Backend.user(F.user.getUid()).getString("qq"));
		int uid = F.user.getUid();

		F.user = null;
		form.findViewById(R.id.QQ_login).performClick();
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertEquals(uid, (int) F.user.getUid());
	}

	@Test
	public void recoverySendsTheAccountToTheBoundPhone() {
		AccountDo account = account("小李");
		String phone = "138" + account.getUid();
		UserService.getInstance().bindPhone(account.getUid(), account.getSkey(), phone, Backend.phoneCode(phone));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget).performClick();
		FindMyPassActivity find = next(login, FindMyPassActivity.class);
		((EditText) find.findViewById(R.id.phone)).setText(phone);
		find.findViewById(R.id.submit).performClick();
		Wait.until("recovery", () -> find.isFinishing());
		assertEquals("您的账号为" + account.getUid() + "，密码为" + account.getPassword(), Backend.sms(phone));
	}

	@Test
	public void changePasswordLogsOffToLoginWithTheUid() {
		AccountDo account = account("老王");
		F.user = new UserDo();
		F.user.setUid(account.getUid());
		F.user.setSkey(account.getSkey());
		ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		((EditText) change.findViewById(R.id.password)).setText("abc123");
		((EditText) change.findViewById(R.id.againpass)).setText("abc124");
		change.findViewById(R.id.more).performClick();
		assertEquals("新密码输入不一致", alert());
		((EditText) change.findViewById(R.id.againpass)).setText("abc123");
		change.findViewById(R.id.more).performClick();
		Intent login = started(change);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(account.getUid().toString(), login.getStringExtra("UID"));
		assertEquals("abc123", Backend.user(account.getUid()).getString("password"));
		assertNull(F.user);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("密码修改成功", alert());
		assertEquals(account.getUid().toString(), ((EditText) screen.findViewById(R.id.loginAccount)).getText().toString());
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
