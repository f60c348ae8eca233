/*
 * Drives the discovery screens under Robolectric against Backend and the service classes. Each
 * test registers users through Accounts and seeds server state such as visits, vip grants, posts
 * or phone credit. It then opens the screen by clicking the view that opens it in the app, or
 * builds the screen directly with F.user set. The helpers signIn, open/started and pull are shared
 * by the tests, and loads are awaited through Wait rather than assumed to be synchronous.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.LoveTreeService;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

/**
 * J21-J24, J48: who looked at me, the love tree and its posts, the broadcast call, the phone-credit
 * list, each opened from the screen that opens it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/**
	 * Re-initialising the database and clearing every tracked activity keeps users and screens
	 * from an earlier test out of this one; TOP is the opposite of the BACK state that EntryTest
	 * sets to get the coming-back auto-login.
	 */
	@Before
	public void clean() {
		new BaseDao(RuntimeEnvironment.getApplication()).init();
		BaseActivity.clearAll();
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
	}

	/**
	 * Stops the socket that MainActivity may have opened, so no connection outlives the test.
	 */
	@After
	public void stop() {
		SocketManager.getInstance().stop();
		BaseActivity.clearAll();
	}

	/**
	 * Signs a new user in as the app keeps one after a login: stored with the vip bits that the test
	 * gave on the server, once the jobs that earlier tests left have ended, and MainActivity started,
	 * whose jobs end before the find tab is answered. (Its location upload reloads F.user from the
	 * database while its vip refresh runs, so bits that only the refresh stored can be lost.)
	 */
	private static TabFindActivity signIn(UserDo user, int vip) {
		// The grant is stored on the server first, so MainActivity's vip refresh reads the same
		// bits; it is also set on the local object, so the stored row has them whatever the
		// refresh does.
		Backend.giveVip(user.getUid(), vip);
		user.setVip(vip);
		user.setIsMe(true);
		// Storing the user, loading F.user and starting MainActivity all happen inside the block
		// given to forJobs, so the find tab below is only built after that start is waited on.
		Wait.forJobs("MainActivity's start", () -> {
			new UserDao(F.APPLICATION).addUser(user);
			F.user = new UserDao(F.APPLICATION).getUser();
			return Robolectric.buildActivity(MainActivity.class).setup();
		});
		// A fresh TabFindActivity, not one taken from MainActivity; callers click its rows through
		// open().
		return Robolectric.buildActivity(TabFindActivity.class).setup().get();
	}

	/** Clicks a view: the screen it asks for. */
	private static Intent started(Activity from, int view, Class<? extends Activity> type) {
		// The application's shadow records starts from any context; getNextStartedActivity removes
		// the intent, so the next call sees only a later start.
		from.findViewById(view).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks a view and starts the screen it asks for. */
	private static <T extends Activity> T open(Activity from, int view, Class<T> type) {
		// The click's intent is handed to the new screen so its extras reach it.
		return Robolectric.buildActivity(type, started(from, view, type)).setup().get();
	}

	/** Drags a finger over the screen's pull-to-refresh list, from y to y. */
	private static void pull(Activity screen, int from, int to) {
		View pull = screen.findViewById(R.id.main_pull_refresh_view);
		// Four events: down at from, a move one tenth of the way, a move to `to`, then up at `to`.
		// For example 0 to 400 gives y 0, 40, 400, 400 (a downward pull), and 400 to 0 gives 400,
		// 360, 0, 0 (an upward one).
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from * 9 + to) / 10 },
				{ MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } }) {
			// obtain takes downTime 0, eventTime 0, the action, x fixed at 10, the y and metaState
			// 0.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/**
	 * The id must name a TextView inside the row, or the cast fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aProfileVisitIsListedForTheVipUser() {
		UserDo visitor = Accounts.register(1, "来访者", 1, 1);
		UserDo vip = Accounts.register(2, "会员", 1, 1);
		// The visitor fetches the vip user's profile, which is the visit that the list is expected
		// to show.
		SnsService.getInstance().getFriendInfo(visitor.getUid(), visitor.getSkey(), vip.getUid());

		// With M_VIP the same row opens LookmeVipActivity; the test below opens LookmeActivity
		// with vip 0.
		LookmeVipActivity looks = open(signIn(vip, VipUtil.M_VIP), R.id.find_rl_3, LookmeVipActivity.class);
		ListView list = (ListView) looks.findViewById(R.id.list);
		Wait.until("the visitor listed", () -> list.getAdapter().getCount() == 1);
		// The row is built straight from the adapter with no convertView, so no layout pass is
		// needed.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("来访者", text(row, R.id.nick));
		// The row's message button starts the chat from the activity, with the visitor passed as
		// the serializable extra "kf".
		row.findViewById(R.id.sendMsg).performClick();
		Intent chat = shadowOf(looks).getNextStartedActivity();
		assertEquals(visitor.getUid(), ((UserDo) chat.getSerializableExtra("kf")).getUid());

		// This visit comes after the first load, so only the refresh can bring it, and it is
		// expected to be listed first.
		UserDo later = Accounts.register(1, "后来者", 1, 1);
		SnsService.getInstance().getFriendInfo(later.getUid(), later.getSkey(), vip.getUid());
		pull(looks, 0, 400);
		Wait.until("the pull-down refresh", () -> list.getAdapter().getCount() == 2);
		assertEquals("后来者", text(list.getAdapter().getView(0, null, list), R.id.nick));
	}

	@Test
	public void aUserWithoutVipSeesWhoLookedOnlyAsAnOffer() {
		UserDo visitor = Accounts.register(1, "来访者", 1, 1);
		UserDo plain = Accounts.register(2, "普通", 1, 1);
		SnsService.getInstance().getFriendInfo(visitor.getUid(), visitor.getSkey(), plain.getUid());

		LookmeActivity offer = open(signIn(plain, 0), R.id.find_rl_3, LookmeActivity.class);
		Wait.until("the visitors shown", () -> offer.findViewById(R.id.photoLayout).getVisibility() == View.VISIBLE);
		// A missing extra would read as the default 0, so 1 shows that paymoney was actually
		// passed.
		assertEquals(1, started(offer, R.id.openVip, BuyVipActivity.class).getIntExtra("paymoney", 0));
	}

	@Test
	public void anSvipPostIsStoredAndListedWhileOthersAreOfferedSvip() throws IOException {
		UserDo reader = Accounts.register(2, "读者", 1, 1);
		Tab5LoveActivity wall = open(signIn(Accounts.register(1, "征婚人", 1, 1), VipUtil.M_SVIP), R.id.find_rl_2,
				Tab5LoveActivity.class);
		PostEditActivity post = open(wall, R.id.iv_title_right, PostEditActivity.class);
		((EditText) post.findViewById(R.id.content)).setText("找个人一起去看海");
		// add_photo starts a capture; the bytes are written to the capture temp file before
		// RESULT_OK with null data is delivered, so the screen finds a file where it reads the
		// picture.
		post.findViewById(R.id.add_photo).performClick();
		FileOutputStream photo = new FileOutputStream(NewImageUtil.getCaptureTempFile());
		photo.write(new byte[] { 1, 2, 3 });
		photo.close();
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, null);
		post.findViewById(R.id.post).performClick();
		Wait.until("the post sent", post::isFinishing);
		// Posting finishes the editor with result code 1.
		assertEquals(1, shadowOf(post).getResultCode());

		// The reader is set as F.user without the signIn path, and the wall is built directly.
		F.user = reader;
		Tab5LoveActivity other = Robolectric.buildActivity(Tab5LoveActivity.class).setup().get();
		ListView list = (ListView) other.findViewById(R.id.pinnedListView);
		Wait.until("the posts listed", () -> list.getAdapter() != null);
		// As asserted, the poster's name is at position 0 and the post text at position 1.
		assertEquals("征婚人", text(list.getAdapter().getView(0, null, list), R.id.name));
		assertEquals("找个人一起去看海", text(list.getAdapter().getView(1, null, list), R.id.textItem));

		// The reader has no svip, so the title button shows an offer dialog; its negative button
		// asks for BuySvipActivity.
		other.findViewById(R.id.iv_title_right).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.txt_msg)).getText().toString().startsWith("成为SVIP用户"));
		offer.findViewById(R.id.btn_neg).performClick();
		Intent buy = shadowOf(other).getNextStartedActivity();
		assertEquals(BuySvipActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(1, buy.getIntExtra("paymoney", 0));
	}

	@Test
	public void pullingUpTheLoveWallAppendsOlderPosts() {
		UserDo poster = Accounts.register(2, "多帖", 1, 1);
		// 21 posts, one more than the first page holds.
		for (int i = 0; i < 21; i++) {
			LoveTreeService.getInstance().addLoveTree(poster.getUid(), poster.getSkey(), "帖子" + i, null);
		}
		F.user = Accounts.register(1, "翻页", 1, 1);
		Tab5LoveActivity wall = Robolectric.buildActivity(Tab5LoveActivity.class).setup().get();
		ListView list = (ListView) wall.findViewById(R.id.pinnedListView);
		Wait.until("the first page", () -> list.getAdapter() != null);
		// The first page gives 40 adapter rows; 帖子0 was added first, so it only arrives with the
		// next page, its text at 41 as row 1 holds the text in the test above.
		assertEquals(40, list.getAdapter().getCount());
		// The selection is moved to the last row and the main looper idled so layout settles;
		// scrolling by the list's height then reaches the bottom before the upward drag.
		list.setSelection(39);
		ShadowLooper.idleMainLooper();
		list.scrollListBy(list.getHeight());
		pull(wall, 400, 0);
		Wait.until("the next page", () -> list.getAdapter().getCount() > 40);
		assertEquals("帖子0", text(list.getAdapter().getView(41, null, list), R.id.textItem));
	}

	@Test
	public void aSecondBroadcastTheSameDayIsRefused() {
		TabFindActivity find = signIn(Accounts.register(1, "求波者", 1, 1), 0);
		QiuBoActivity call = open(find, R.id.find_rl_1, QiuBoActivity.class);
		call.findViewById(R.id.submit).performClick();
		Wait.until("the call sent", call::isFinishing);
		assertEquals("求波已发出，请留意异性的消息", ShadowToast.getTextOfLatestToast());

		// The second call is opened from the same find tab on the same day.
		QiuBoActivity again = open(find, R.id.find_rl_1, QiuBoActivity.class);
		again.findViewById(R.id.submit).performClick();
		Wait.until("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("距离下次轰炸还剩余"));
		// On refusal the screen stays open, unlike the first call, which finished.
		assertTrue(!again.isFinishing());
	}

	@Test
	public void thePhoneCreditListShowsTheAwards() {
		UserDo winner = Accounts.register(2, "话费达人", 1, 1);
		// A 100 credit award to the winner is seeded on the server before the messages tab loads.
		Backend.phoneCredit(winner.getUid(), 100);
		F.user = Accounts.register(1, "看名单", 1, 1);
		Tab3MessageActivity messages = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
		// The phone_money view only turns visible once the giveaway is loaded, so it is awaited
		// before clicking.
		Wait.until("the giveaway on", () -> messages.findViewById(R.id.phone_money).getVisibility() == View.VISIBLE);
		SendPhoneMoneyActivity page = open(messages, R.id.phone_money, SendPhoneMoneyActivity.class);
		ListView list = (ListView) page.findViewById(R.id.list);
		Wait.until("the list", () -> list.getAdapter().getCount() > 0);
		// The winner is expected in the last row of the list.
		View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("话费达人", text(last, R.id.nick));
		assertEquals("获得100元话费", text(last, R.id.number));
	}
}
