package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.ChangePhoneStateEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.handler.MeUploadFaceHandler;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import com.alibaba.fastjson.JSONObject;

/**
 * The jobs of the own profile, each run from its screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Registers a user and stores it as the logged-in one, as login does. */
	static UserDo login(String nick) {
		UserDo me = Accounts.register(1, nick, 1, 1);
		me.setIsMe(true);
		// Zeroed locally, so each screen starts out for an unpaid user.
		me.setVip(0);
		me.setCoin(0);
		new BaseDao(F.APPLICATION).init();
		UserDao dao = new UserDao(F.APPLICATION);
		// Cleared so this user is the only stored one and getUser returns it.
		dao.clear();
		dao.addUser(me);
		F.user = dao.getUser();
		return me;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Picks an item in the ChoseItemDialog that is showing. */
	static void choose(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// The position serves as the id too.
		list.performItemClick(null, position, position);
	}

	/** Answers the picker the screen started with a picture written where it asked for it. */
	static void pickPicture(Activity screen) throws Exception {
		pickPicture(screen, Activity.RESULT_OK);
	}

	static void pickPicture(Activity screen, int result) throws Exception {
		// The picker intent carries EXTRA_OUTPUT, and the picture is written to that path because
		// the result comes back with null data.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream file = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		// The file is written even for a cancelled result, so cancel tests see a picture waiting
		// there.
		shadowOf(screen).receiveResult(pick, result, null);
	}

	/** Closes the picker unchosen while its reused file still holds a picture: the picture shown stays. */
	static void cancelPick(Activity screen, int picker, int picture) throws Exception {
		ImageView view = (ImageView) screen.findViewById(picture);
		Drawable shown = view.getDrawable();
		screen.findViewById(picker).performClick();
		pickPicture(screen, Activity.RESULT_CANCELED);
		// The same drawable object: the cancelled pick did not reload the file.
		assertSame(shown, view.getDrawable());
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Builds the screen from the intent the previous screen started.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Taps an entry of an area picker. */
	static void pickArea(Activity picker, int position) {
		ListView list = (ListView) picker.findViewById(R.id.locations);
		// The row view from the adapter is passed because the click handler reads it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void anEditedProfileIsSaved() {
		UserDo me = login("小王");
		ActivityController<PersonalEditActivity> controller = Robolectric.buildActivity(PersonalEditActivity.class).setup();
		PersonalEditActivity screen = controller.get();
		type(screen, R.id.nick, "王先生");
		screen.findViewById(R.id.height).performClick();
		// Position 30 reads as 170cm.
		choose(30);
		assertEquals("身高：170cm", ((TextView) screen.findViewById(R.id.height)).getText().toString());
		screen.findViewById(R.id.interest).performClick();
		choose(0);
		choose(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Loads the area data the pickers list.
		new LocationDao(screen).initData(screen);
		screen.findViewById(R.id.locate).performClick();
		SetProvinceActivity province = next(screen, SetProvinceActivity.class);
		pickArea(province, 2);
		SetCityActivity city = next(province, SetCityActivity.class);
		pickArea(city, 0);
		pickArea(next(city, SetCountryActivity.class), 1);
		// Pausing and resuming makes the screen show the area picked on the picker screens.
		controller.pause().resume();
		assertEquals("地区：河北 石家庄 桥西区", ((TextView) screen.findViewById(R.id.locate)).getText().toString());
		screen.findViewById(R.id.more).performClick();

		// The screen finishes once the save succeeds.
		Wait.until("saved", () -> screen.isFinishing());
		JSONObject stored = Backend.user(me.getUid());
		assertEquals("王先生", stored.getString("nick"));
		assertEquals(170, stored.getIntValue("height"));
		assertEquals("上网　汽车", InterestWrap.getInterestDesc(stored.getLong("interest")));
		assertEquals("桥西区", new LocationDao(screen).getLocation(stored.getInteger("district")).getName());
		assertEquals("王先生", new UserDao(F.APPLICATION).getUser().getNick());
	}

	@Test
	public void photosAreUploadedAndDeleted() throws Exception {
		UserDo me = login("相册");
		PersonalPhotoActivity screen = open(PersonalPhotoActivity.class);
		GridView photos = (GridView) screen.findViewById(R.id.photos);
		for (int i = 1; i <= 2; i++) {
			// A final copy for the lambda below.
			final int count = i;
			screen.findViewById(R.id.add_photo).performClick();
			pickPicture(screen);
			Wait.until("upload " + i, () -> photos.getAdapter().getCount() == count);
		}
		assertEquals(2, new UserPhotoDao(F.APPLICATION).getUserPhotos(me.getUid()).size());

		String first = ((UserPhotoDo) photos.getAdapter().getItem(0)).getPhoto();
		photos.performItemClick(null, 0, 0);
		// Tapping a photo asks for confirmation, and ok deletes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Wait.until("delete", () -> photos.getAdapter().getCount() == 1);
		List<UserPhotoDo> left = new UserPhotoDao(F.APPLICATION).getUserPhotos(me.getUid());
		assertEquals(1, left.size());
		// The photo left must be the second one.
		assertFalse(left.get(0).getPhoto().equals(first));

		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Wait.until("the last delete", () -> photos.getAdapter().getCount() == 0);
		assertEquals(0, new UserPhotoDao(F.APPLICATION).getUserPhotos(me.getUid()).size());
	}

	@Test
	public void aCancelledPickChangesNothing() throws Exception {
		login("取消");
		PersonalPhotoActivity album = open(PersonalPhotoActivity.class);
		album.findViewById(R.id.add_photo).performClick();
		pickPicture(album, Activity.RESULT_CANCELED);
		// No dialog means no upload was started.
		assertNull("no upload", ShadowDialog.getLatestDialog());
		cancelPick(open(PostIdcardActivity.class), R.id.iv_card, R.id.iv_card);
		cancelPick(open(PerfectFaceActivity.class), R.id.changeFace, R.id.face);
		cancelPick(open(PostEditActivity.class), R.id.add_photo, R.id.add_photo);
	}

	@Test
	public void wishesAreSaved() {
		UserDo me = login("心愿");
		PersonalEditActivity profile = open(PersonalEditActivity.class);
		new LocationDao(profile).initData(profile);
		// a province picked from the profile, left at the city list
		profile.findViewById(R.id.locate).performClick();
		SetProvinceActivity elsewhere = next(profile, SetProvinceActivity.class);
		pickArea(elsewhere, 1);
		// The wish screen's area must start empty despite this unfinished pick.
		next(elsewhere, SetCityActivity.class);
		ActivityController<PersonalWantActivity> controller = Robolectric.buildActivity(PersonalWantActivity.class).setup();
		PersonalWantActivity screen = controller.get();
		TextView area = (TextView) screen.findViewById(R.id.locate);
		assertEquals("所在地区：", area.getText().toString());
		area.performClick();
		pickArea(next(screen, SetProvinceActivity.class), 2);
		// Shows the province alone, since no city was picked.
		controller.pause().resume();
		assertEquals("所在地区：河北", area.getText().toString());
		screen.findViewById(R.id.minAge).performClick();
		// Position 4 gives age 20 here, and position 4 below gives 本科.
		choose(4);
		screen.findViewById(R.id.edu).performClick();
		choose(4);
		screen.findViewById(R.id.more).performClick();

		Wait.until("saved", () -> screen.isFinishing());
		// Read back from the server through a login.
		UserWantDo want = JsonUtil.Json2T(UserService.getInstance().autoLogin(me.getUid(), me.getSkey(), 0, 0, 0)
				.getResut().toString(), UserWrap.class).getUserWant();
		assertEquals(20, want.getMinAge().intValue());
		assertEquals("本科", EduEnum.getEdu(want.getMinEdu()).value);
		assertEquals("河北", new LocationDao(screen).getLocation(want.getProvince()).getName());
	}

	@Test
	public void anIdCardIsSent() throws Exception {
		UserDo me = login("实名");
		PostIdcardActivity screen = open(PostIdcardActivity.class);
		screen.findViewById(R.id.iv_card).performClick();
		pickPicture(screen);
		screen.findViewById(R.id.submit).performClick();

		Wait.until("sent", () -> screen.isFinishing());
		assertTrue(Backend.user(me.getUid()).getString("idcard").length() > 0);
	}

	@Test
	public void aPhoneIsBoundWithItsCodeOnly() {
		UserDo me = login("手机");
		MobileVerifyActivity screen = open(MobileVerifyActivity.class);
		// The uid makes each number distinct: uid 5 gives "13910000005".
		String phone = "139" + (10000000 + me.getUid());
		type(screen, R.id.phone, phone);
		screen.findViewById(R.id.getcode).performClick();
		String code = Backend.phoneCode(phone);
		// A code that always differs from the real one.
		type(screen, R.id.vaild, code.equals("123456") ? "654321" : "123456");
		screen.findViewById(R.id.submit).performClick();
		Wait.until("refused", () -> "验证码错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the screen open.
		assertFalse(screen.isFinishing());

		type(screen, R.id.vaild, code);
		screen.findViewById(R.id.submit).performClick();
		Wait.until("bound", () -> screen.isFinishing());
		assertEquals(phone, Backend.user(me.getUid()).getString("phone"));
		assertTrue(Backend.user(me.getUid()).getBooleanValue("vPhone"));
	}

	@Test
	public void aNewAvatarFromThePerfectFacePage() throws Exception {
		UserDo me = login("头像");
		PerfectFaceActivity screen = open(PerfectFaceActivity.class);
		screen.findViewById(R.id.changeFace).performClick();
		pickPicture(screen);

		Wait.until("uploaded", () -> screen.isFinishing());
		String face = Backend.user(me.getUid()).getString("face");
		assertTrue(face.length() > 0);
		assertEquals(face, F.user.getFace());
	}

	@Test
	public void theMePageFromTheSideMenuUploadsAnAvatarLeadsToThePasswordChangeAndGoesBack() throws Exception {
		UserDo me = login("我的页");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.iv_heard_face).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(XyTabMeActivity.class.getName(), page.getComponent().getClassName());
		XyTabMeActivity screen = Robolectric.buildActivity(XyTabMeActivity.class, page).setup().get();
		TextView clock = (TextView) screen.findViewById(R.id.remainTime);
		assertEquals(View.VISIBLE, clock.getVisibility());
		// The remaining time shows as HH:MM:SS.
		assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		screen.findViewById(R.id.fun0).performClick();
		assertEquals(ChangePassWordActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.face).performClick();
		// The dialog's cancle button is what starts the picker here.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		pickPicture(screen, Activity.RESULT_CANCELED);
		assertFalse("a cancelled pick uploads nothing", ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.face).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		pickPicture(screen);
		Wait.until("uploaded", () -> F.user.getFace() != null && F.user.getFaceLocal() != null);
		assertEquals(Backend.user(me.getUid()).getString("face"), new UserDao(F.APPLICATION).getUser().getFace());

		// its back arrow and the back key both close it onto the main screen, still logged in
		assertEquals(View.VISIBLE, screen.findViewById(R.id.back).getVisibility());
		screen.findViewById(R.id.back).performClick();
		// A second instance from the same intent, to try the back key.
		XyTabMeActivity again = Robolectric.buildActivity(XyTabMeActivity.class, page).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing() && again.isFinishing() && !main.isFinishing());
		assertEquals(me.getUid(), F.user.getUid());
		// Stops the socket the main screen started.
		SocketManager.getInstance().stop();
	}

	@Test
	public void anAvatarResultForTheLoveWallChangesNothing() {
		login("相亲墙");
		Tab5LoveActivity wall = Wait.forJobs("the love wall", () -> open(Tab5LoveActivity.class));
		MeUploadFaceHandler handler = new MeUploadFaceHandler(Looper.getMainLooper(), wall);
		handler.handleMessage(handler.obtainMessage(1));
		// Neither result code may finish the wall or set a local face.
		handler.handleMessage(handler.obtainMessage(-1));
		assertFalse(wall.isFinishing());
		assertNull(F.user.getFaceLocal());
	}

	/** One user asks another for the exchange, who then sees the request in the list. */
	static ExchangePhoneActivity askedBy(UserDo asker, String nick, int vip) {
		UserDo me = login(nick);
		Backend.giveVip(me.getUid(), vip);
		// Set locally as well, since giveVip changes only the server's copy.
		F.user.setVip(vip);
		// The asker sends the exchange request before the receiver's list loads.
		assertFalse(UserService.getInstance().changePhone(asker.getUid(), asker.getSkey(), me.getUid()).isError());
		ExchangePhoneActivity screen = open(ExchangePhoneActivity.class);
		GridView list = (GridView) screen.findViewById(R.id.gridview);
		Wait.until("list", () -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.face).performClick();
		// Tapping the face opens a dialog, and btn_pos agrees.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		return screen;
	}

	@Test
	public void anExchangeRequestIsListedForItsReceiverWhoAgrees() {
		UserDo asker = Accounts.register(2, "小美", 1, 1);
		UserDo number = new UserDo();
		number.setPhone("13900002222");
		// The asker's number is stored first, so the notice can tell it.
		assertFalse(UserService.getInstance().amUser(asker.getUid(), asker.getSkey(), number, null, null).isError());
		ExchangePhoneActivity screen = askedBy(asker, "小帅", VipUtil.M_SVIP);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.phone)).setText("13800001111");
		dialog.findViewById(R.id.btn_pos).performClick();

		Wait.until("exchanged", () -> "互换号码申请成功".equals(ShadowToast.getTextOfLatestToast()));
		GridView list = (GridView) screen.findViewById(R.id.gridview);
		Wait.until("reloaded", () -> ((ChangePhoneLink) list.getAdapter().getView(0, null, list).findViewById(R.id.face)
				.getTag()).getState() == ChangePhoneStateEnum.BOTH.getValue());
		assertEquals("13800001111", Backend.user(F.user.getUid()).getString("phone"));
		// each is told the other's number in its message centre's 通知 tab
		assertNoticeOf(F.user, "你与小美已互换手机号，TA的手机号是13900002222");
		assertNoticeOf(asker, "你与小帅已互换手机号，TA的手机号是13800001111");
	}

	/** The user signs in on this device as the only one, and its 通知 tab lists the notice, unread. */
	static void assertNoticeOf(UserDo user, String text) {
		// Stops the socket and clears screens, chats and users, so only this user's login and
		// notices count.
		SocketManager.getInstance().stop();
		BaseActivity.clearAll();
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		new ChatDao(F.APPLICATION).clear();
		UserDao dao = new UserDao(F.APPLICATION);
		dao.clear();
		user.setIsMe(true);
		dao.addUser(user);
		F.user = dao.getUser();
		// Starting the main screen logs in and fetches the notices.
		Robolectric.buildActivity(MainActivity.class).setup();
		Wait.until("the notice", () -> new ChatDao(F.APPLICATION).getAllChats(user.getUid(), SysUid.DEFAULT.key).size() == 1);
		Tab3MessageActivity tab = open(Tab3MessageActivity.class);
		assertEquals("1", ((TextView) tab.findViewById(R.id.sysNews)).getText().toString());
		tab.findViewById(R.id.sysLayout).performClick();
		ListView list = (ListView) tab.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("通知", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals(text, ((TextView) row.findViewById(R.id.content)).getText().toString());
		SocketManager.getInstance().stop();
	}

	@Test
	public void aUserWithoutSvipIsOfferedSvipInstead() {
		UserDo asker = Accounts.register(2, "小红", 1, 1);
		ExchangePhoneActivity screen = askedBy(asker, "小明", 0);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("开通SVIP才能互换手机号码哦~", ((TextView) offer.findViewById(R.id.txt_msg)).getText().toString());
		// btn_neg leads to the SVIP purchase.
		offer.findViewById(R.id.btn_neg).performClick();
		assertEquals(BuySvipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// No phone is stored for the receiver.
		assertNull(Backend.user(F.user.getUid()).getString("phone"));
	}

	@Test
	public void aReportIsStored() {
		UserDo me = login("举报人");
		ReportActivity screen = open(ReportActivity.class);
		screen.findViewById(R.id.submit).performClick();
		// Empty content is refused on the spot with a toast.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.content, "有人发广告");
		screen.findViewById(R.id.submit).performClick();
		Wait.until("report", () -> screen.isFinishing());
		// The stored content gets the prefix "【激情交友】" and two spaces.
		assertEquals("【激情交友】  有人发广告", Backend.reports().get(Backend.reports().size() - 1).getString("content"));
		assertEquals(me.getUid(), Backend.reports().get(Backend.reports().size() - 1).getInteger("uid"));
	}
}
