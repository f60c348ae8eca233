/*
 * Robolectric tests that drive MainActivity and nearby app pieces against the Backend replacement
 * and its chat socket, using Wait to let background jobs and the looper run until a condition
 * holds. setUp prepares the database and location data before every test. tearDown undoes what
 * tests set on shared statics: the Backend update reply, the socket connection and the
 * "baidu.location" property. Tests store the account, F.user and any chats before building the
 * activity, so the screen finds them when it first shows.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.receiver.SdReceiver;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.bitmap.BitmapCache;
import cn.com.tx.aus.util.bitmap.FinalBitmap;
import cn.com.xd.aus.R;

import com.alibaba.fastjson.JSONObject;

/**
 * The main screen against the backend replacement: its tabs and drawer, and what it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		new BaseDao(F.APPLICATION).init();
		// LocationDao needs an Activity, so a plain Robolectric one is built here; it is never set
		// up or shown.
		new LocationDao(F.APPLICATION).initData(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() {
		// The first test hands Backend.release an update reply; passing null here clears it so
		// later tests see no update dialog.
		Backend.release(null);
		SocketManager.getInstance().stop();
		// Setting this property feeds the app a location fix on the next looper idle, so it is
		// cleared to keep one test's fix out of the next.
		System.clearProperty("baidu.location");
	}

	@Test
	public void startsItsJobsShowsBadgesAndTheUnreadDotAndSwitchesTabsFromTheDrawer() {
		// The update reply built below is what makes the dialog titled "发现新版本 9.0" appear later in
		// this test.
		UserDo me = Accounts.register(1, "主甲", 1, 35);
		JSONObject update = new JSONObject();
		update.put("code", 1000);
		update.put("version", "9.0");
		update.put("content", "新版本");
		update.put("url", "http://127.0.0.1/aus.apk");
		Backend.release(update);
		// Idling the looper delivers this fix; the server later stores it as [116.4,39.9], with
		// the trailing zeros gone.
		System.setProperty("baidu.location", "116.40,39.90");
		ShadowLooper.idleMainLooper();
		// A received, unread chat from uid 5 is stored before the screen starts, which is what
		// makes the unread dot sns_img_new visible.
		ChatDo unread = new ChatDo();
		unread.setUid(me.getUid());
		unread.setFuid(5);
		unread.setContent("{\"chatType\":1,\"content\":\"你好\"}");
		unread.setCtime(System.currentTimeMillis());
		unread.setReceive(true);
		unread.setRead(false);
		new ChatDao(F.APPLICATION).addChat(unread);
		me.setIsMe(true);
		new UserDao(F.APPLICATION).addUser(me);
		F.user = me;
		// setup() runs create, start and resume, so the tab host, drawer and background jobs all
		// exist once it returns.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();

		assertEquals(View.VISIBLE, main.findViewById(R.id.sns_img_new).getVisibility());
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_1));
		// once signed in again, a new SVIP shows on the next return to the screen
		Wait.until("auto login", () -> SocketManager.getInstance().isConnected());
		// The VIP value is granted on the server only; the screen learns of it through the refresh
		// that pause and resume trigger, and Wait.forJobs waits for the jobs that refresh starts.
		Backend.giveVip(me.getUid(), 1048576);
		Wait.forJobs("the refresh on coming back", () -> controller.pause().resume());
		Wait.until("SVIP badge", () -> main.findViewById(R.id.vip4).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.vip1).getVisibility());
		Wait.until("price table", () -> PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.NewPrice, null) != null);
		Wait.until("location", () -> Backend.user(me.getUid()).get("xy") != null);
		assertEquals("[116.4,39.9]", Backend.user(me.getUid()).getString("xy"));
		Wait.until("update", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 9.0", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());

		ListView drawer = (ListView) main.findViewById(R.id.lv);
		// The drawer's click position n selects TAB_TAG_(n+1): position 1 gives tab 2 and position
		// 4 gives tab 5, and a click also closes an open drawer.
		assertEquals(5, drawer.getAdapter().getCount());
		MainActivity.dl.open();
		assertTrue(DragLayout.isopen);
		drawer.performItemClick(null, 1, 2);
		assertFalse(DragLayout.isopen);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_2));
		drawer.performItemClick(null, 4, 5);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_5));
	}

	@Test
	public void theLocationFixIsRoundedWhereTheLocaleWritesADecimalComma() {
		Locale locale = Locale.getDefault();
		// Under the German locale a decimal is written with a comma, while the property itself
		// uses a comma between longitude and latitude.
		Locale.setDefault(Locale.GERMANY);
		try {
			System.setProperty("baidu.location", "116.40739,39.90");
			ShadowLooper.idleMainLooper();
			// The delta of 0 demands exact values: 116.40739 must come out rounded to two places
			// as 116.41.
			assertEquals(116.41, AusApplication.getInstance().mLongitude, 0);
			assertEquals(39.9, AusApplication.getInstance().mLatitude, 0);
		} finally {
			// The default locale is process-wide, so it is restored even if an assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void autoLoginWithNoNewProfileStillTakesTheNewSyncValues() {
		final UserDo me = Accounts.register(2, "主乙", 1, 1);
		// The server's auto-login answer is fetched directly, with zeros for the last three
		// arguments, to learn the sync values the runnable will get.
		UserSyncDo sync = JsonUtil.Json2T(UserService.getInstance().autoLogin(me.getUid(), me.getSkey(), 0, 0, 0)
				.getResut().toString(), UserWrap.class).getUserSync();
		me.setIsMe(true);
		me.setUserSync(sync.getUserSync());
		new UserDao(F.APPLICATION).addUser(me);
		F.user = me;
		// Both the runnable below and the screen-level code look at F.PRE_SYSTEM_STATE, so it is
		// set as in a foreground app.
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		// The lambda returns null only because Wait.forJobs expects a value; the test waits for
		// every job the runnable starts.
		Wait.forJobs("auto login", () -> {
			ThreadUtil.execute(new AutoLoginRunnable(me, null, null));
			return null;
		});
		assertEquals(Long.valueOf(sync.getUserWantSync()), F.user.getWantSync());
	}

	@Test
	public void mountingTheSdCardClearsTheImageCache() {
		// The memory cache is read by reflection so that its size can be checked directly after
		// the broadcast.
		BitmapCache cache = new BitmapCache(1 << 20);
		LruCache<String, Bitmap> memory = ReflectionHelpers.getField(cache, "memoryCache");
		memory.put("face", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The receiver reaches the cache through this static field; it is reset to null before the
		// assertion so later tests never see this cache.
		FinalBitmap.mImageCache = cache;
		new SdReceiver().registerWatchingExternalStorage(F.APPLICATION);
		F.APPLICATION.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard")));
		// Idling the main looper delivers the broadcast to the receiver registered above.
		ShadowLooper.idleMainLooper();
		FinalBitmap.mImageCache = null;
		assertEquals(0, memory.size());
	}
}
