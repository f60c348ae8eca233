/*
 * End-to-end chat tests: MainActivity logs the app's account onto the chat socket, and a friend's
 * account talks to the same server over a bare Socket framed with Protocol. setUp gives
 * MessageManager a fresh instance, stores the app's account and logs the friend in (transType 1,
 * answered by "s"); tearDown closes that client and stops SocketManager. startMain waits until the
 * app's connection reports CONNECTED, and read waits until a frame is available before decoding
 * it. The frames seen are transType 2 for the friend's outgoing chat, 3 for a chat arriving at the
 * friend, and 5 for the answer the friend gets after sending.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.alibaba.fastjson.JSONObject;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.JumpEnum;
import cn.com.tx.aus.handler.SellUpdateHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

/**
 * J8, J17, J18, J19, J20: the app logged in on the chat socket as MainActivity starts it, a second
 * user on a bare socket client framed with the app's Protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

	/**
	 * me is the app's logged-in account; friend is the account that uses the bare socket.
	 */
	UserDo me, friend;
	Socket client;
	/**
	 * Set only by startMain or the registration test; tests that read main.tv or main.messageNew
	 * must start the screen first.
	 */
	MainActivity main;
	ChatDao chatDao;

	@Before
	public void setUp() throws Exception {
		BaseActivity.clearAll();
		// MessageManager keeps the database of the application it was first made with
		Field instance = MessageManager.class.getDeclaredField("INSTANCE");
		// The constructor and the static INSTANCE field are not public, so reflection makes both
		// accessible before the swap.
		Constructor<MessageManager> make = MessageManager.class.getDeclaredConstructor();
		instance.setAccessible(true);
		make.setAccessible(true);
		// The field is static, so set takes null as its target.
		instance.set(null, make.newInstance());
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		new BaseDao(F.APPLICATION).init();
		me = Accounts.register(1, "阿明", 1, 1);
		friend = Accounts.register(2, "小红", 1, 1);
		me.setIsMe(true);
		new UserDao(F.APPLICATION).addUser(me);
		// F.user is read back from the database rather than set from the registered object, so it
		// holds exactly what UserDao stored.
		F.user = new UserDao(F.APPLICATION).getUser();
		chatDao = new ChatDao(F.APPLICATION);
		// The friend connects to the same host and port the app uses, so the server relays between
		// the two.
		client = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
		JSONObject login = new JSONObject();
		login.put("transType", 1);
		login.put("uid", friend.getUid());
		login.put("skey", friend.getSkey());
		write(login);
		// The login answer is a frame whose body is the single string "s"; any other answer fails
		// setUp before a test runs.
		assertEquals("s", new String(read()));
	}

	@After
	public void tearDown() throws IOException {
		client.close();
		SocketManager.getInstance().stop();
		BaseActivity.clearAll();
	}

	private void startMain() {
		// The wait needs both conditions, so a socket that is open but not yet logged in does not
		// count as ready.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until("the app on the chat socket", () -> SocketManager.getInstance().isConnected()
				&& SocketManager.getInstance().getState() == SocketManager.SocketStat.CONNECTED);
	}

	private ChatActivity openChat(UserDo with) {
		Intent intent = new Intent(main, ChatActivity.class);
		// ChatActivity takes its chat partner as a UserDo in the "kf" extra.
		intent.putExtra("kf", with);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private void write(JSONObject trans) throws IOException {
		// The JSON text is encoded as UTF-8 and wrapped in the app's Protocol frame before
		// writing.
		client.getOutputStream().write(Protocol.byteToProtocol(trans.toJSONString().getBytes("UTF-8")));
	}

	/** The next frame for the friend's client, letting the app run until it comes. */
	private byte[] read() throws IOException {
		// Waiting on available() first means getByteByProtocol only starts once data has arrived,
		// while the app keeps running.
		Wait.until("a frame for the friend", () -> client.getInputStream().available() > 0);
		return Protocol.getByteByProtocol(client.getInputStream());
	}

	/** The friend's client sends a chat of the given content to me. */
	private void send(String content) throws IOException {
		JSONObject chat = new JSONObject();
		chat.put("transType", 2);
		chat.put("mid", 1);
		chat.put("fuid", friend.getUid());
		chat.put("tuid", me.getUid());
		chat.put("content", content);
		write(chat);
		// Each send also consumes the next frame for the friend and requires it to be transType 5,
		// so later reads start after that frame.
		assertEquals(5, JSONObject.parseObject(new String(read(), "UTF-8")).getIntValue("transType"));
	}

	@Test
	public void paidUserSendsTextThatArrivesAndIsDelivered() throws Exception {
		// Granting the month membership on the server before start lets the send go out;
		// unpaidUserIsSentToBuy shows the same send without it.
		Backend.giveVip(me.getUid(), VipUtil.M_MONTH_USER);
		startMain();
		ChatActivity chat = openChat(friend);
		((EditText) chat.findViewById(R.id.chat_editmessage)).setText("晚上好");
		chat.findViewById(R.id.chat_send).performClick();

		// A chat from the app reaches the friend as transType 3; its content field is itself a
		// JSON string holding the typed text.
		JSONObject got = JSONObject.parseObject(new String(read(), "UTF-8"));
		assertEquals(3, got.getIntValue("transType"));
		assertEquals(me.getUid(), got.getInteger("fuid"));
		assertEquals("晚上好", JSONObject.parseObject(got.getString("content")).getString("content"));
		// Delivered means exactly one stored chat whose state is TRUE, set once the receipt comes
		// back.
		Wait.until("the receipt marks it delivered", () -> {
			List<ChatDo> chats = chatDao.getAllChats(me.getUid(), friend.getUid());
			return chats.size() == 1 && Boolean.TRUE.equals(chats.get(0).getState());
		});
		assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_editmessage)).getText().toString());
	}

	@Test
	public void voiceAndPhotoAreUploadedAndSent() throws Exception {
		Backend.giveVip(me.getUid(), VipUtil.M_MONTH_USER);
		// The recording and the photo are written to external storage, which must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startMain();
		ChatActivity chat = openChat(friend);
		// This switches the input row from the text box to the voice button.
		chat.findViewById(R.id.switch_iv).performClick();
		View voice = chat.findViewById(R.id.voiceButton);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the clock by 2 seconds between press and release gives a recording about two
		// seconds long.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		// The voice note arrives as chatType 3 with an .amr URL after the app uploads it.
		JSONObject content = JSONObject.parseObject(JSONObject.parseObject(new String(read(), "UTF-8")).getString("content"));
		assertEquals(3, content.getIntValue("chatType"));
		assertTrue(content.getString("url").endsWith(".amr"));

		Bitmap picture = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		// The JPEG is written to the capture temp file first, because the result handler takes the
		// photo from that file.
		NewImageUtil.saveJPEG(picture, NewImageUtil.getCaptureTempFile().getAbsolutePath());
		chat.findViewById(R.id.goPhoto).performClick();
		// The camera screen the app asked for is answered with RESULT_OK and no data, so only the
		// saved file carries the photo.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		content = JSONObject.parseObject(JSONObject.parseObject(new String(read(), "UTF-8")).getString("content"));
		assertEquals(2, content.getIntValue("chatType"));
		assertTrue(content.getString("url").endsWith(".jpg"));
		// The list holds the voice note and the photo, two rows.
		assertEquals(2, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void pushedMessageIsStoredListedAndOpened() throws Exception {
		startMain();
		send("{\"chatType\":1,\"content\":\"你好呀\"}");
		// The friend's nick is then found through UserDao, so the sender's profile was stored with
		// the chat.
		Wait.until("the chat stored", () -> chatDao.getAllChats(me.getUid(), friend.getUid()).size() == 1);
		assertEquals("小红", new UserDao(F.APPLICATION).getUserSo(friend.getUid()).getNick());
		// tips are spaced 8 s apart on the uptime clock, which Robolectric starts near 0
		Wait.until("the tip", () -> {
			// Each check moves the looper clock on by a second until the tip view exists.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return main.tv != null;
		});
		assertEquals("你好呀", main.tv.getText().toString());
		assertEquals(View.VISIBLE, main.messageNew.getVisibility());

		// the message tab (LocalActivityManager starts no tab content under Robolectric)
		Tab3MessageActivity tab = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals("你好呀", ((TextView) row.findViewById(R.id.content)).getText().toString());
		// The num badge counts this partner's unread chats, here one.
		assertEquals("1", ((TextView) row.findViewById(R.id.num)).getText().toString());

		row.performClick();
		// The row click starts ChatActivity through the application, so the intent is taken from
		// there and run here.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		ListView history = (ListView) chat.findViewById(R.id.listview);
		assertEquals(1, history.getAdapter().getCount());
		// Opening the chat marks the stored message read and leaves no unread messages.
		assertTrue(chatDao.getAllChats(me.getUid(), friend.getUid()).get(0).getRead());
		assertEquals(0, chatDao.getUnreadMessages());
		// The main screen's new-message marker is updated through the looper, so it is idled
		// before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, main.messageNew.getVisibility());
	}

	@Test
	public void aMessageWhoseContentCannotBeReadIsTippedWithoutText() throws Exception {
		startMain();
		// Content that is not valid JSON is still stored, and the tip shows an empty text for it.
		send("{你好");
		Wait.until("the chat stored", () -> chatDao.getAllChats(me.getUid(), friend.getUid()).size() == 1);
		Wait.until("the tip", () -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return main.tv != null;
		});
		assertEquals("", main.tv.getText().toString());
	}

	@Test
	public void droppedConnectionLogsInAgain() throws Exception {
		startMain();
		// the same account logging in elsewhere makes the server drop the app
		Socket other = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
		// The read below waits for the server to drop this client; the 15 s timeout makes a
		// missing drop fail instead of hanging.
		other.setSoTimeout(15000);
		JSONObject login = new JSONObject();
		login.put("transType", 1);
		login.put("uid", me.getUid());
		login.put("skey", me.getSkey());
		other.getOutputStream().write(Protocol.byteToProtocol(login.toJSONString().getBytes("UTF-8")));
		assertEquals("s", new String(Protocol.getByteByProtocol(other.getInputStream())));
		// the app logs in again, which drops the other client in turn
		assertEquals(-1, other.getInputStream().read());
		other.close();
		// A message from the friend after the re-login is still stored, so the new connection
		// works.
		send("{\"chatType\":1,\"content\":\"还在吗\"}");
		Wait.until("the chat stored", () -> chatDao.getAllChats(me.getUid(), friend.getUid()).size() == 1);
	}

	@Test
	public void unpaidUserIsSentToBuy() throws Exception {
		startMain();
		ChatActivity chat = openChat(friend);
		((EditText) chat.findViewById(R.id.chat_editmessage)).setText("在吗");
		chat.findViewById(R.id.chat_send).performClick();
		// Without a membership the send opens TabBuyActivity and nothing is stored.
		started(TabBuyActivity.class);
		assertEquals(0, chatDao.getAllChats(me.getUid(), friend.getUid()).size());
	}

	@Test
	public void upgradeOfferShowsTheServersItemsAndOrdersTheChosenOne() throws Exception {
		startMain();
		ChatActivity chat = openChat(friend);
		chat.findViewById(R.id.goRich).performClick();
		// Without a membership the offer lists the two month plans; position 1 picks the second,
		// then position 1 of the pay types leads to a web page.
		ListView offer = shownList("the offer");
		assertEquals(Arrays.asList("包月会员 1个月  50元", "包月会员 6个月  100元"), items(offer));
		offer.performItemClick(null, 1, 1);
		shownList("the pay types").performItemClick(null, 1, 1);
		String debitPage = started(WebViewActivity.class).getStringExtra("url");

		Backend.giveVip(me.getUid(), VipUtil.M_MONTH_USER);
		Wait.forJobs("the refresh", () -> {
			// The refresh lets the screen learn the membership granted above, and Wait.forJobs
			// waits for the jobs the runnable starts.
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), chat)));
			return chat;
		});
		Wait.until("the month membership known", () -> VipUtil.isMonthUser(F.user.getVip()));
		chat.findViewById(R.id.goRich).performClick();
		offer = shownList("the member's offer");
		// As a month member the offer changes to three SVIP upgrades; position 2 picks the third,
		// at 48元.
		assertEquals(Arrays.asList("升级 SVIP  148元", "升级 SVIP  98元", "升级 SVIP  48元"), items(offer));
		offer.performItemClick(null, 2, 2);
		shownList("the pay types").performItemClick(null, 2, 2);
		String creditPage = started(WebViewActivity.class).getStringExtra("url");

		List<JSONObject> orders = Backend.orders(me.getUid());
		// The two orders are stored in the order made: sellId 101 from the first offer and 503
		// from the upgrade.
		assertEquals(101, orders.get(0).getIntValue("sellId"));
		assertEquals(503, orders.get(1).getIntValue("sellId"));
		// Each payment page's URL ends with the id of the order it was opened for.
		assertTrue(debitPage.endsWith("/pay/page/" + orders.get(0).getString("id")));
		assertTrue(creditPage.endsWith("/pay/page/" + orders.get(1).getString("id")));
		// The orders were never paid, so the server still holds just the month membership.
		assertEquals(VipUtil.M_MONTH_USER, Backend.user(me.getUid()).getIntValue("vip"));

		// a reply that carries no offer closes the wait and shows nothing
		chat.showLoadingDialog("请稍候...");
		Dialog waiting = ShadowDialog.getLatestDialog();
		// EntryTest.reply builds the handler's message; the result holds only "error": false.
		new SellUpdateHandler(JumpEnum.N_SVIP.id, Looper.getMainLooper(), chat).handleMessage(
				EntryTest.reply(0, "key_result", JsonUtil.Json2T("{\"error\":false}", AusResultDo.class)));
		assertFalse(waiting.isShowing());
		// No new dialog was shown, since the latest dialog is still the waiting one.
		assertSame(waiting, ShadowDialog.getLatestDialog());
	}

	/** The list of the dialog the app shows, once it shows */
	private static ListView shownList(String what) {
		// The wait needs a dialog that is showing and holds a list, so a dialog from earlier in
		// the test does not count.
		Wait.until(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
	}

	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	/** The screen the app starts next, passing over others it started before */
	private static Intent started(Class<?> screen) {
		// A one-element array lets the lambda hand out the intent, as a lambda can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		Wait.until(screen.getSimpleName(), () -> {
			// getNextStartedActivity removes each intent it returns, so intents for other screens
			// are dropped until the wanted one comes.
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
		});
		return next[0];
	}

	@Test
	public void systemNoticeIsStoredWithoutLookupAndReadInTheNoticeTab() throws Exception {
		// a fresh registration tells the account by a plain-text notice from uid 1
		Intent reg = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// The REGISTER extra makes MainActivity act on a fresh registration, which brings the
		// notice.
		reg.putExtra(MainActivity.REGISTER, true);
		main = Robolectric.buildActivity(MainActivity.class, reg).setup().get();
		Wait.until("the notice stored", () -> chatDao.getAllChats(me.getUid(), 1).size() == 1);
		// No profile is stored for uid 1, so the notice was stored without a user lookup.
		assertEquals(null, new UserDao(F.APPLICATION).getUserSo(1));

		Tab3MessageActivity tab = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
		TextView sysNews = (TextView) tab.findViewById(R.id.sysNews);
		assertEquals("1", sysNews.getText().toString());
		// Clicking the system row shows the notices in the same list.
		tab.findViewById(R.id.sysLayout).performClick();
		ListView list = (ListView) tab.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("账号通知", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		// The notice text carries the account's uid.
		assertTrue(((TextView) row.findViewById(R.id.content)).getText().toString().contains("您的账号为" + me.getUid()));
		row.performClick();
		// Opening the notice marks it read, which hides the system badge.
		assertEquals(0, chatDao.getUnreadMessages());
		assertEquals(View.GONE, sysNews.getVisibility());
	}

	@Test
	public void heartIsAnsweredOnceBySender() throws Exception {
		// the delayed replies side by side, so that a second batch would come with the first
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		startMain();
		send("{\"chatType\":4}");
		send("{\"chatType\":4}");
		// The two identical hearts are both stored as chats.
		Wait.until("both hearts stored", () -> chatDao.getAllChats(me.getUid(), friend.getUid()).size() == 2);
		// Only one reply comes from the app: chatType 5, sent from the app's account.
		JSONObject reply = JSONObject.parseObject(new String(read(), "UTF-8"));
		assertEquals(me.getUid(), reply.getInteger("fuid"));
		assertEquals(5, JSONObject.parseObject(reply.getString("content")).getIntValue("chatType"));
		// one batch of delayed replies, from the strategy the server's reply code picks
		for (int i = 1; i < main.textSayHello.size(); i++) {
			read();
		}
		// Sleeping and idling give a second batch time to arrive; no bytes may be left after that.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertEquals(0, client.getInputStream().available());
	}
}
