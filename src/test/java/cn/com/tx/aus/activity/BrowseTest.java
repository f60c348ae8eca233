/*
 * Drives the recommend, search, online, card and profile screens under Robolectric against a
 * backend replacement. Users are registered through Accounts, then lists, toasts and the local
 * chat table are checked. Each test sets F.user before building its activity and uses Wait to let
 * pool jobs and main-looper answers finish. setUp prepares the local tables; tearDown stops the
 * socket and drops the receiver so nothing carries into the next test.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

/**
 * Browsing people against the backend replacement: recommendations, search, online, cards, a
 * profile, and the hellos, hearts and follows sent from them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * A year in milliseconds, ignoring leap days, used to set birthdays 25 and 40 years back.
	 */
	private static final long YEAR = 365L * 24 * 3600 * 1000;
	/**
	 * A copy-on-write list lets the test stream over received messages while others are still
	 * being added.
	 */
	private final List<Object> received = new CopyOnWriteArrayList<Object>();
	private final IBroadCast receiver = new IBroadCast() {
		@Override
		public void receiveMessage(Object msg) {
			received.add(msg);
		}
	};

	@Before
	public void setUp() {
		new BaseDao(F.APPLICATION).init();
		// initData is handed an activity that is built but never started.
		new LocationDao(F.APPLICATION).initData(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() {
		SocketManager.getInstance().stop();
		BaseActivity.unregisterReceiver(receiver);
	}

	@Test
	public void recommendationsListPeopleAndAHelloWaitsADay() {
		F.user = Accounts.register(1, "荐甲", 19, 0);
		UserDo b = Accounts.register(2, "荐乙", 19, 0);
		UserDo c = Accounts.register(2, "荐丙", 19, 0);
		final Tab1RecommendActivity tab = Robolectric.buildActivity(Tab1RecommendActivity.class).setup().get();
		// Recommendations load on a background job, so the test waits until both women are listed.
		Wait.until("recommended", () -> uids(tab.data).containsAll(Arrays.asList(b.getUid(), c.getUid())));

		View row = tab.gridView.getAdapter().getView(indexOf(tab.data, b), null, tab.gridView);
		row.findViewById(R.id.sendheart).performClick();
		// The first click stores exactly one chat row. The second click within the day is refused
		// with a toast and stores nothing.
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new ChatDao(F.APPLICATION).getAllChats(F.user.getUid(), b.getUid()).size());
		row.findViewById(R.id.sendheart).performClick();
		assertEquals("距离下次对TA发送心动还有23小时", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new ChatDao(F.APPLICATION).getAllChats(F.user.getUid(), b.getUid()).size());

		// a pull down on the grid asks again and shows who came since
		UserDo d = Accounts.register(2, "荐丁", 19, 0);
		// A 600 px downward drag on the swipe layout starts its refresh.
		pull(tab.findViewById(R.id.mSwipeRefreshLayout), 600);
		Wait.until("refreshed", () -> uids(tab.data).contains(d.getUid()));

		// the banner turns every 4 s; its first page opens the anti-fraud notice
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.tuijian_pager);
		assertEquals(0, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.tuijian_header_img).performClick();
		}
		Set<String> opened = new HashSet<String>();
		// Drains the whole started-activity queue so every banner click's target is collected, not
		// just the latest.
		for (Intent next; (next = shadowOf(tab).getNextStartedActivity()) != null;) {
			opened.add(next.getComponent().getClassName());
		}
		assertTrue(opened.contains(FangPianActivity.class.getName()));
	}

	@Test
	public void searchListsPeopleTheFilterNarrowsItAndAHeartIsStoredAndSent() throws Exception {
		UserDo me = Accounts.register(1, "搜甲", 20, 0);
		List<Integer> young = new ArrayList<Integer>();
		List<Integer> old = new ArrayList<Integer>();
		List<Integer> all = new ArrayList<Integer>();
		List<UserDo> women = new ArrayList<UserDo>();
		for (int i = 0; i < 8; i++) {
			UserDo her = Accounts.register(2, "搜" + i, 20, 0);
			UserDo birth = new UserDo();
			// The first four get birthdays 25 years back and the other four 40, so the age filter
			// splits them four and four.
			birth.setBirth(System.currentTimeMillis() - (i < 4 ? 25 : 40) * YEAR);
			UserService.getInstance().amUser(her.getUid(), her.getSkey(), birth, null, null);
			(i < 4 ? young : old).add(her.getUid());
			all.add(her.getUid());
			women.add(her);
		}
		// listed expects exactly the eight women, so this man must never show.
		Accounts.register(1, "搜男", 20, 0);
		F.user = me;
		final Tab2SearchActivity tab = Robolectric.buildActivity(Tab2SearchActivity.class).setup().get();
		// few found in her city: the search widens to her province and appends that
		Wait.until("search", () -> listed(tab, all));
		// Each pick pair is a field's view id, then a dialog item index. Item 30 - 16 + 1 = 15 is
		// what these waits treat as age 30.
		filter(tab, R.id.maxAgeLayout, 30 - 16 + 1);
		Wait.until("up to 30", () -> listed(tab, young));
		// Max age goes back to item 0 and min age to item 15, so only the four aged 40 should
		// remain.
		filter(tab, R.id.maxAgeLayout, 0, R.id.minAgeLayout, 30 - 16 + 1);
		Wait.until("from 30", () -> listed(tab, old));

		// a heart from the list goes out once, and reaches her when she comes online
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		BaseActivity.registerReceiver(receiver);
		ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
		// The heart is sent only once the socket is up, so its receipt can arrive.
		Wait.until("socket", () -> SocketManager.getInstance().isConnected());
		ListView list = tab.list;
		View row = list.getAdapter().getView(0, null, list);
		UserDo shown = (UserDo) row.findViewById(R.id.sendHeart).getTag();
		row.findViewById(R.id.sendHeart).performClick();
		// Clicking twice checks that the heart goes out once: the second click only toasts, and
		// one chat row exists.
		row.findViewById(R.id.sendHeart).performClick();
		assertEquals("您已经对" + shown.getNick() + "心动过了哦~", ShadowToast.getTextOfLatestToast());
		assertTrue(PropertiesUtil.getInstance().isHearted(shown.getUid()));
		assertEquals(1, new ChatDao(F.APPLICATION).getAllChats(me.getUid(), shown.getUid()).size());
		Wait.until("receipt", () -> received.stream().anyMatch(m -> m instanceof TransMessageReceive));

		SocketManager.getInstance().stop();
		received.clear();
		F.user = women.get(all.indexOf(shown.getUid()));
		ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
		// With F.user switched to her and the socket restarted, the stored heart must arrive as a
		// chat from me whose content JSON has chatType 4.
		Wait.until("heart", () -> received.stream().anyMatch(m -> m instanceof ChatDo
				&& me.getUid().equals(((ChatDo) m).getFuid())
				&& JsonUtil.json2JsonObject(((ChatDo) m).getContent()).getIntValue("chatType") == 4));
	}

	@Test
	public void searchPagesOnIntoTheProvinceAndAPullSearchesOnce() {
		// 25 in her city come first; the province has 6 more, the last one on its second page
		UserDo me = Accounts.register(1, "页甲", 23, 1);
		List<UserDo> women = new ArrayList<UserDo>();
		for (int i = 0; i < 31; i++) {
			women.add(Accounts.register(2, "页" + i, 23, i < 6 ? 2 : 1));
		}
		F.user = me;
		PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
		// forJobs waits for the opening search's jobs, so the pull below is counted alone.
		final Tab2SearchActivity tab = Wait.forJobs("the city", () -> Robolectric.buildActivity(Tab2SearchActivity.class).setup().get());
		// jobs counts pool tasks finished across the pull. Exactly one means a single search ran.
		assertEquals("one search for a pull", 1, jobs(() -> pull(tab.findViewById(R.id.mSwipeRefreshLayout), 600)));
		assertEquals(25, tab.data.size());

		// her city runs out on the next page, and the province goes on from its first page
		pullUp(tab);
		// subList(1, 6) is women 1 to 5, expected on the province's first page. Woman 0 is
		// expected on its second.
		Wait.until("the province's first page", () -> uids(tab.data).containsAll(uids(women.subList(1, 6))));
		pullUp(tab);
		Wait.until("its second page", () -> uids(tab.data).contains(women.get(0).getUid()));

		// one moves away: a pull down finds too few in her city and pages the province from the start
		UserDo away = new UserDo();
		away.setCity(2);
		UserService.getInstance().amUser(women.get(30).getUid(), women.get(30).getSkey(), away, null, null);
		// The list must be at its top for the downward drag to refresh instead of scroll.
		tab.list.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(tab.findViewById(R.id.mSwipeRefreshLayout), 600);
		// The pull is expected to list 24 + 30 rows.
		Wait.until("the province's first page", () -> tab.data.size() == 24 + 30);
		pullUp(tab);
		Wait.until("its second page", () -> uids(tab.data).contains(women.get(0).getUid()));
	}

	@Test
	public void profileOpensWithItsPhotosAndFollowingNeedsVip() {
		UserDo me = Accounts.register(1, "资甲", 1, 35);
		UserDo her = Accounts.register(2, "资乙", 1, 35);
		List<UserPhotoDo> photos = new ArrayList<UserPhotoDo>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			UserPhotoDo photo = new UserPhotoDo();
			photo.setPhoto("http://127.0.0.1/" + name);
			photos.add(photo);
		}
		UserService.getInstance().amUser(her.getUid(), her.getSkey(), null, null, photos);
		F.user = me;
		Intent open = new Intent(F.APPLICATION, PersonalInfoActivity.class).putExtra(PersonalInfoActivity.KEY_USER, her);
		final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, open).setup().get();
		final GalleryFlow gallery = (GalleryFlow) info.findViewById(R.id.gallery);
		Wait.until("photos", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
		assertEquals("北京北京", ((TextView) info.findViewById(R.id.tv_info_city)).getText().toString());

		// Clicking item 1 opens the viewer on the second photo, shown as "2/2".
		gallery.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(info).getNextStartedActivity();
		Activity flow = Robolectric.buildActivity(PhotoFlowActivity.class, viewer).setup().get();
		assertEquals("2/2", ((TextView) flow.findViewById(R.id.page)).getText().toString());

		// without VIP following is refused and the VIP page is offered
		info.findViewById(R.id.switch_iv).performClick();
		// Without VIP the follow click opens a dialog whose negative button leads to
		// BuyVipActivity with paymoney 1.
		TextView buy = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg);
		assertEquals("开通VIP", buy.getText().toString());
		buy.performClick();
		Intent goBuy = shadowOf(info).getNextStartedActivity();
		assertEquals(BuyVipActivity.class.getName(), goBuy.getComponent().getClassName());
		assertEquals(1, goBuy.getIntExtra("paymoney", 0));

		// with VIP the follow is stored on the server
		Backend.giveVip(me.getUid(), 1024);
		// VIP 1024 is set both on the server account and on the local user before the second
		// click.
		F.user.setVip(1024);
		info.findViewById(R.id.switch_iv).performClick();
		Wait.until("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		UserWrap wrap = JsonUtil.Json2T(SnsService.getInstance().getFriendInfo(me.getUid(), me.getSkey(), her.getUid())
				.getResut().toString(), UserWrap.class);
		// The friendship is read back from the server. State 1 on its online notice shows the
		// follow was stored.
		assertEquals(1, wrap.getOnlineNotice().getState());
	}

	@Test
	public void aProfileThatDidNotLoadLeavesItsButtonsIdle() {
		F.user = Accounts.register(1, "资丙", 1, 35);
		// The user is a VIP, so no refusal can come from the VIP check.
		F.user.setVip(VipUtil.M_VIP);
		// Integer.MAX_VALUE is used as a uid the test expects no registered user to have, so the
		// profile load fails.
		Intent open = new Intent(F.APPLICATION, PersonalInfoActivity.class).putExtra(PersonalInfoActivity.KEY_UID, Integer.MAX_VALUE);
		PersonalInfoActivity info = Wait.forJobs("the load", () -> Robolectric.buildActivity(PersonalInfoActivity.class, open).setup().get());
		for (int button : new int[] { R.id.sendMsg2, R.id.sendHeart, R.id.sendPhone, R.id.switch_iv }) {
			info.findViewById(button).performClick();
		}
		// No started activity and no toast mean every button ignored its click.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertNull("no hello said", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlinePeopleAreListedAndAskedOutOnce() {
		F.user = Accounts.register(1, "线甲", 21, 0);
		UserDo her = Accounts.register(2, "线乙", 21, 0);
		final OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		Wait.until("online", () -> uids(online.data).contains(her.getUid()));
		View yue = online.list.getAdapter().getView(indexOf(online.data, her), null, online.list)
				.findViewById(R.id.online_yue_btn);
		yue.performClick();
		// The button stays disabled even in a freshly built row for her, so the state is kept per
		// user, not per view.
		assertFalse(yue.isEnabled());
		assertEquals(1, new ChatDao(F.APPLICATION).getAllChats(F.user.getUid(), her.getUid()).size());
		assertFalse(online.list.getAdapter().getView(indexOf(online.data, her), null, online.list)
				.findViewById(R.id.online_yue_btn).isEnabled());
	}

	@Test
	public void aLikedCardSendsAHeartAndShowsTheNext() {
		F.user = Accounts.register(1, "卡甲", 22, 0);
		UserDo her = Accounts.register(2, "卡乙", 22, 0);
		final SlidingActivity cards = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		// The card view exists only after the recommendations load.
		Wait.until("a card", () -> cards.findViewById(R.id.user_name_textview) != null);
		TextView name = (TextView) cards.findViewById(R.id.user_name_textview);
		assertEquals("卡乙", name.getText().toString());
		cards.findViewById(R.id.btn_like).performClick();
		assertTrue(PropertiesUtil.getInstance().isHearted(her.getUid()));
		assertEquals(1, new ChatDao(F.APPLICATION).getAllChats(F.user.getUid(), her.getUid()).size());
		assertNotEquals("卡乙", name.getText().toString());
	}

	@Test
	public void theRefreshButtonReloadsTheCards() {
		F.user = Accounts.register(1, "卡丙", 22, 0);
		final SlidingActivity cards = Wait.forJobs("the cards", () -> Robolectric.buildActivity(SlidingActivity.class).setup().get());
		UserDo later = Accounts.register(2, "卡丁", 22, 0);
		Wait.forJobs("the reload", () -> cards.findViewById(R.id.more).performClick());
		// A user registered after the first load must be in the recommendation cache once the
		// refresh button's jobs end.
		assertTrue(uids(new RecommendDao(F.APPLICATION).getRecommendCache(0)).contains(later.getUid()));
	}

	/** Picks items on the filter screen (a field, then its item) and hands the result to the tab. */
	private static void filter(Tab2SearchActivity tab, int... picks) {
		tab.findViewById(R.id.more).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		// The filter screen is built by hand from the captured intent, and its result code is fed
		// back with receiveResult to complete the round trip.
		Activity option = Robolectric.buildActivity(SearchOptionActivity.class, intent).setup().get();
		for (int i = 0; i < picks.length; i += 2) {
			option.findViewById(picks[i]).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(picks[i + 1]);
		}
		option.findViewById(R.id.submit).performClick();
		shadowOf(tab).receiveResult(intent, shadowOf(option).getResultCode(), null);
	}

	/** The tab shows a row for each user its search got, and these are the users expected. */
	private static boolean listed(Tab2SearchActivity tab, List<Integer> expected) {
		List<UserDo> rows = new ArrayList<UserDo>();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			// Each row's view is built and the UserDo tagged on its face image is read. This
			// checks what the adapter shows, and the size check rules out rows missing from data.
			rows.add((UserDo) tab.adapter.getView(i, null, tab.list).findViewById(R.id.face).getTag());
		}
		return rows.size() == tab.data.size() && uids(rows).equals(new HashSet<Integer>(expected));
	}

	private static void pull(View view, int dy) {
		long now = SystemClock.uptimeMillis();
		// A down, a 30 px move to start the gesture, a move to the full dy, then an up, 10 ms
		// apart. A negative dy drags upward.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100 + Integer.signum(dy) * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
	}

	/** Pulls the search list up at its foot (a refresh puts it back at its top 100 ms later). */
	private static void pullUp(Tab2SearchActivity tab) {
		// One second lets a refresh's scroll back to the top pass before the list is moved to its
		// last row.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tab.list.setSelection(tab.adapter.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// Scrolling by the list's height brings the last row fully into view, so the upward drag
		// starts at the foot.
		tab.list.scrollListBy(tab.list.getHeight());
		pull(tab.findViewById(R.id.mSwipeRefreshLayout), -600);
	}

	/** Does what starts jobs on the app's pool, lets them end, and counts them. */
	private static long jobs(Runnable start) {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtil.class, "EXECUTOR");
		long[] before = new long[1];
		Wait.forJobs("the jobs", () -> {
			// before is read after the earlier jobs have ended, so only jobs started here are
			// counted.
			before[0] = pool.getCompletedTaskCount();
			start.run();
			return null;
		});
		return pool.getCompletedTaskCount() - before[0];
	}

	private static Set<Integer> uids(List<UserDo> users) {
		Set<Integer> uids = new HashSet<Integer>();
		// Iterates over a copy so the list can change underneath while uids are collected.
		for (UserDo user : new ArrayList<UserDo>(users)) {
			uids.add(user.getUid());
		}
		return uids;
	}

	private static int indexOf(List<UserDo> users, UserDo user) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUid().equals(user.getUid())) {
				return i;
			}
		}
		return -1;
	}
}
