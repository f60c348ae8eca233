/*
 * Exercises registration, login, recovery, third-party sign-in, the area pickers, auto-login,
 * change password and log off against Backend. Most tests drive the forms by clicking; some feed a
 * login or register handler a hand-built Message holding a server reply, to check how a reply is
 * handled without any network. The helpers confirm and alert read dialogs, and started and next
 * read the intents of started activities through Robolectric shadows. reply and login build that
 * message and can strip parts of the reply. Many tests then check that F.user, the stored UserDo
 * and the backend's user record agree.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.handler.LoginThirdHandler;
import cn.com.tx.aus.handler.NewLoginHandler;
import cn.com.tx.aus.handler.RegisterHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.runnable.LoginThirdRunnable;
import cn.com.tx.aus.runnable.RegisterRunnable;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.xd.aus.R;

/**
 * The entry jobs against the backend replacement: registration, login, recovery, third-party
 * sign-in, area pickers, auto-login, change password and log off.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@Before
	public void clean() {
		new BaseDao(RuntimeEnvironment.getApplication()).init();
		BaseActivity.clearAll();
		// Starting with no F.user means any signed-in user must come from the test or from a login
		// it drives.
		F.user = null;
	}

	/** Waits for the confirm dialog of a registration and taps its button. */
	private static String confirm() {
		// All three are needed: a dialog exists, it is showing, and it has an ok view; a latest
		// dialog without ok is not the confirm dialog.
		Wait.until("confirm dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The content is read before ok is clicked, so the text is taken while the dialog is still
		// up.
		String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
		dialog.findViewById(R.id.ok).performClick();
		return content;
	}

	/** Picks an avatar from the album, the picker writing the cropped picture. */
	private static void pickFace(NewRegisterActivity form) throws Exception {
		form.findViewById(R.id.face).performClick();
		// Clicking the face opens a chooser dialog; its view with the id cancle is the album
		// choice that starts the pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		File face = NewImageUtil.getCaptureTempFile();
		// An 8x8 PNG is written to the capture temp file before the result is delivered, since the
		// result carries null data and the form reads the picture from that file.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(face));
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, null);
	}

	private static Intent started(Activity from) {
		// Waits for a start and then removes it; next() below does not wait and only suits clicks
		// that start the screen at once.
		Wait.until("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen that the given activity asked for. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// A click that started nothing would leave a null intent here, so next() is used only
		// where the start is immediate.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void pick(Activity picker, int position) {
		ListView list = (ListView) picker.findViewById(R.id.locations);
		// The item id passed is the position itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String alert() {
		// Unlike confirm(), this reads the txt_msg view and fails if the latest dialog is not
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
	}

	/** The server's reply handed on as the login and register runnables do. */
	static Message reply(int what, String key, AusResultDo result) {
		// Callers pass what 0 for a register reply and 1 for a login reply, with the result stored
		// under the key the handler reads.
		Message message = new Message();
		message.what = what;
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, result);
		message.setData(bundle);
		return message;
	}

	/** The server's reply to this account's login, less the given parts. */
	private static AusResultDo login(UserDo account, String... without) {
		// A real login against the service with the account's password and zeros for the other
		// arguments; each named part is then removed from the reply's JSON, so login(a, "user")
		// yields the reply without "user".
		AusResultDo result = UserService.getInstance().login(account.getUid(), account.getPassword(), 0, 0, 0);
		for (String part : without) {
			((JSONObject) result.getResut()).remove(part);
		}
		return result;
	}

	@Test
	public void quickRegistrationLandsInMainWithTheAccountStored() throws Exception {
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		((EditText) form.findViewById(R.id.nick)).setText("小芳");
		((RadioGroup) form.findViewById(R.id.sex)).check(R.id.girl);
		pickFace(form);
		form.findViewById(R.id.submit).performClick();
		String content = confirm();
		UserDo stored = new UserDao(form).getUser();
		// The confirm text must carry the uid and password of the account that was stored locally.
		assertTrue(content.startsWith("快速注册成功！账号为" + stored.getUid() + "，密码为" + stored.getPassword()));
		Intent main = started(form);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The reg extra marks the start of MainActivity as one that follows a registration.
		assertTrue(main.getBooleanExtra("reg", false));
		assertTrue(form.isFinishing());
		assertEquals("小芳", Backend.user(stored.getUid()).getString("nick"));
		// Choosing the girl button is expected to store sex 2 on the server.
		assertEquals(2, Backend.user(stored.getUid()).getIntValue("sex"));
		assertEquals(stored.getUid(), F.user.getUid());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// MainActivity's face field turning null is taken as the sign that the picked avatar was
		// uploaded.
		Wait.until("face uploaded and refreshed", () -> home.face == null);
		assertNotNull(Backend.user(stored.getUid()).getString("face"));
	}

	@Test
	public void loginScreenRegistersOnlyWithTheAgreementTicked() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// As asserted, the agreement starts ticked: one click unticks it, so registering is
		// refused with a toast and nothing starts.
		login.findViewById(R.id.agree_btn).performClick();
		login.findViewById(R.id.regist_btn).performClick();
		assertEquals("请先同意用户协议！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		login.findViewById(R.id.message).performClick();
		assertTrue(alert().contains("用户使用协议"));
		// Confirming the agreement dialog with btn_pos is what lets the second register click
		// through.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		login.findViewById(R.id.regist_btn).performClick();
		NewRegisterActivity form = next(login, NewRegisterActivity.class);
		((EditText) form.findViewById(R.id.nick)).setText("大刘");
		form.findViewById(R.id.submit).performClick();
		// Here the form is submitted without an avatar.
		assertTrue(confirm().startsWith("快速注册成功！账号为" + F.user.getUid()));
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertTrue(login.isFinishing() && form.isFinishing());
	}

	@Test
	public void oneTapAccountCompletesItsProfileAndLandsInMain() throws Exception {
		// A bare account is made on the server and handed to the form as the "AC" extra, so the
		// form only fills in nick and face.
		UserDo user = Accounts.register(1, "", 0, 0);
		AccountDo account = new AccountDo();
		account.setUid(user.getUid());
		account.setSkey(user.getSkey());
		account.setPassword(user.getPassword());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("AC", account);
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.nick)).setText("阿花");
		pickFace(form);
		form.findViewById(R.id.submit).performClick();
		assertTrue(started(form).getBooleanExtra("reg", false));
		assertEquals("阿花", Backend.user(user.getUid()).getString("nick"));
		assertEquals(user.getUid(), new UserDao(form).getUser().getUid());
	}

	@Test
	public void aOneTapRegistrationReplyWithoutAnAccountShowsTheAlert() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A register reply holding only "error":false has no account in it; the handler shows the
		// network alert and the login screen stays open.
		new RegisterHandler(Looper.getMainLooper(), login).handleMessage(
				reply(0, RegisterRunnable.ACCOUNT_INFO, JsonUtil.Json2T("{\"error\":false}", AusResultDo.class)));
		assertEquals("网络异常,请重试", alert());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordAndLandsInMainWithTheRightOne() {
		UserDo account = Accounts.register(1, "阿强", 3, 37);
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		((EditText) form.findViewById(R.id.loginAccount)).setText(account.getUid().toString());
		((EditText) form.findViewById(R.id.loginPassword)).setText(account.getPassword() + "x");
		form.findViewById(R.id.login_btn).performClick();
		// The wait is on the error dialog's text view, because the login runs before any dialog
		// appears.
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
	public void aLoginReplyWithoutTheUserOrItsSyncAsksForAnUpgrade() {
		UserDo account = Accounts.register(1, "阿亮", 3, 37);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		// Each part is removed in turn and tried on all three handlers: LoginHandler and
		// NewLoginHandler show the upgrade alert, while LoginThirdHandler shows it as a toast.
		for (String part : new String[] { "user", "userSync" }) {
			new LoginHandler(Looper.getMainLooper(), login).handleMessage(reply(1, LoginRunnable.LOGIN_RESULT, login(account, part)));
			assertEquals("有新版本了,请升级软件", alert());
			// Dismissing the dialog and resetting toasts keep an earlier message from passing the
			// next check.
			ShadowDialog.getLatestDialog().dismiss();
			new NewLoginHandler(Looper.getMainLooper(), form).handleMessage(reply(1, LoginRunnable.LOGIN_RESULT, login(account, part)));
			assertEquals("有新版本了,请升级软件", alert());
			ShadowDialog.getLatestDialog().dismiss();
			ShadowToast.reset();
			new LoginThirdHandler(Looper.getMainLooper(), form).handleMessage(reply(1, LoginThirdRunnable.LOGIN_RESULT, login(account, part)));
			assertEquals("有新版本了,请升级软件", ShadowToast.getTextOfLatestToast());
		}
		// After all six refused replies no user is set and no screen has been started.
		assertNull(F.user);
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(shadowOf(form).peekNextStartedActivity());
	}

	@Test
	public void aLoginStoresTheUserWithTheSyncValuesOfTheReply() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		for (Handler handler : new Handler[] { new LoginHandler(Looper.getMainLooper(), login),
				new NewLoginHandler(Looper.getMainLooper(), form), new LoginThirdHandler(Looper.getMainLooper(), form) }) {
			// Each handler gets a fresh account, so each stored row comes from that handler alone.
			UserDo account = Accounts.register(1, "阿亮", 3, 37);
			// the user as sent without sync values of its own: those come in the reply's userSync
			AusResultDo result = login(account);
			for (String sync : new String[] { "userSync", "wantSync", "photoSync" }) {
				((JSONObject) result.getResut()).getJSONObject("user").remove(sync);
			}
			handler.handleMessage(reply(1, LoginRunnable.LOGIN_RESULT, result));
			UserDo stored = new UserDao(form).getUser(account.getUid());
			JSONObject server = Backend.user(account.getUid());
			// The stored values must equal the server's, so the handler has to take them from the
			// reply's userSync.
			assertEquals(server.getLong("userSync"), stored.getUserSync());
			assertEquals(server.getLong("wantSync"), stored.getWantSync());
			assertEquals(server.getLong("photoSync"), stored.getPhotoSync());
		}
	}

	@Test
	public void thirdPartySignInRegistersOnceThenLogsIn() {
		// Gives this run a device id that no earlier run used before the first QQ click.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"device" + System.nanoTime());
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		form.findViewById(R.id.QQ_login).performClick();
		// The first QQ click finds no account and asks ThirdRegisterActivity to register one,
		// passing the open id.
		Intent bind = started(form);
		assertEquals(ThirdRegisterActivity.class.getName(), bind.getComponent().getClassName());
		String openId = bind.getStringExtra("QQ_OPEN_ID");
		ThirdRegisterActivity third = Robolectric.buildActivity(ThirdRegisterActivity.class, bind).setup().get();
		assertEquals("QQ用户", ((EditText) third.findViewById(R.id.nick)).getText().toString());
		third.findViewById(R.id.submit).performClick();
		assertTrue(confirm().startsWith("第三方注册成功"));
		assertEquals(MainActivity.class.getName(), started(third).getComponent().getClassName());
		// The server account must be bound to that same open id.
		assertEquals(openId, Backend.user(F.user.getUid()).getString("qq"));
		int uid = F.user.getUid();

		// Clearing F.user makes the second click log in from scratch; it goes straight to
		// MainActivity with the uid made above.
		F.user = null;
		form.findViewById(R.id.QQ_login).performClick();
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertEquals(uid, (int) F.user.getUid());
	}

	@Test
	public void recoverySendsTheAccountToTheBoundPhone() {
		UserDo account = Accounts.register(1, "小李", 3, 37);
		// Appending the uid gives each account a different number; Backend.phoneCode supplies the
		// code the bind needs.
		String phone = "138" + account.getUid();
		UserService.getInstance().bindPhone(account.getUid(), account.getSkey(), phone, Backend.phoneCode(phone));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget).performClick();
		FindMyPassActivity find = next(login, FindMyPassActivity.class);
		((EditText) find.findViewById(R.id.phone)).setText(phone);
		find.findViewById(R.id.submit).performClick();
		Wait.until("recovery", () -> find.isFinishing());
		// The SMS the backend recorded for that number carries the uid and password.
		assertEquals("您的账号为" + account.getUid() + "，密码为" + account.getPassword(), Backend.sms(phone));
	}

	@Test
	public void changePasswordLogsOffToLoginWithTheUid() {
		UserDo account = Accounts.register(1, "老王", 3, 37);
		F.user = account;
		ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		((EditText) change.findViewById(R.id.password)).setText("abc123");
		((EditText) change.findViewById(R.id.againpass)).setText("abc124");
		// Mismatched entries are refused with an alert and nothing is saved.
		change.findViewById(R.id.more).performClick();
		assertEquals("新密码输入不一致", alert());
		((EditText) change.findViewById(R.id.againpass)).setText("abc123");
		change.findViewById(R.id.more).performClick();
		Intent login = started(change);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logging off hands the uid to LoginActivity as the "UID" extra, which prefills the
		// account field.
		assertEquals(account.getUid().toString(), login.getStringExtra("UID"));
		assertEquals("abc123", Backend.user(account.getUid()).getString("password"));
		assertNull(F.user);
		// Building LoginActivity from that intent shows the success alert.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("密码修改成功", alert());
		assertEquals(account.getUid().toString(), ((EditText) screen.findViewById(R.id.loginAccount)).getText().toString());
	}

	@Test
	public void autoLoginOnOpeningMainAndOnComingBackStartsTheSocket() {
		UserDo user = Accounts.register(1, "小赵", 3, 37);
		user.setIsMe(true);
		new UserDao(RuntimeEnvironment.getApplication()).addUser(user);
		// The socket is stopped and SOCKET_IP cleared first, so a connection can only come from
		// the auto-login.
		SocketManager.getInstance().stop();
		F.SOCKET_IP = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Wait.until("socket after auto-login", () -> SocketManager.getInstance().isConnected());
		SocketManager.getInstance().stop();
		F.SOCKET_IP = null;
		// BACK makes the resume count as coming back, which is expected to log in again and
		// reconnect.
		F.PRE_SYSTEM_STATE = F.SystemState.BACK;
		main.pause().resume();
		Wait.until("socket after coming back", () -> SocketManager.getInstance().isConnected());
		SocketManager.getInstance().stop();
	}

	@Test
	public void logOffFromTheDrawerWipesTheUserAndOpensTheEntry() {
		UserDo user = Accounts.register(1, "小张", 3, 37);
		user.setIsMe(true);
		new UserDao(RuntimeEnvironment.getApplication()).addUser(user);
		// The user is stored as the signed-in user, so MainActivity opens without a login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_logoff).performClick();
		confirm();
		assertEquals(JQRegisterActivity.class.getName(), started(main).getComponent().getClassName());
		// Both the stored user and F.user are gone once the log-off is confirmed.
		assertNull(new UserDao(main).getUser());
		assertNull(F.user);
		assertTrue(main.isFinishing());
	}

	@Test
	public void areaPickersHandTheChoiceBackToTheForm() {
		ActivityController<JQRegisterActivity> controller = Robolectric.buildActivity(JQRegisterActivity.class).setup();
		JQRegisterActivity form = controller.get();
		// Seeds the location tables that the pickers list.
		new LocationDao(form).initData(form);
		form.findViewById(R.id.location).performClick();
		SetProvinceActivity province = next(form, SetProvinceActivity.class);
		// Each pick starts the next picker, and the three choices, at positions 2, 0 and 1, end
		// with all the pickers finishing.
		pick(province, 2);
		SetCityActivity city = next(province, SetCityActivity.class);
		pick(city, 0);
		SetCountryActivity country = next(city, SetCountryActivity.class);
		pick(country, 1);
		assertTrue(province.isFinishing() && city.isFinishing() && country.isFinishing());
		// The form reads the choice on resume; SetCountryActivity.countryId is cleared once the
		// form has taken the choice.
		controller.pause().resume();
		assertEquals("河北石家庄桥西区", ((TextView) form.findViewById(R.id.location)).getText().toString());
		assertNull(SetCountryActivity.countryId);
	}

	@Test
	public void emptyNicknameAndAccountAreRefused() {
		JQRegisterActivity form = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		// The nickname is checked first, then whether the account is numeric, then whether account
		// and password are both filled.
		form.findViewById(R.id.submit).performClick();
		assertEquals("请填写昵称", alert());
		form.findViewById(R.id.login_btn).performClick();
		assertEquals("账号必须为数字哦~", alert());
		((EditText) form.findViewById(R.id.loginAccount)).setText("12345");
		form.findViewById(R.id.login_btn).performClick();
		assertEquals("账号或密码不能为空", alert());
	}
}
