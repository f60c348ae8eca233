/*
 * Exercises the DAOs over their shared database in a Robolectric app. The chat test checks unread
 * counts, the time order of a conversation, marking a conversation read and removal by id. The
 * user test checks that a single-column update keeps the other stored values, and that deleting
 * one user keeps another. The last test writes a version 5 user table by hand and lets UserDao
 * open it, so the upgrade must keep the old rows and add the columns the later calls use.
 */
package cn.com.tx.aus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;

/**
 * The ORM under the DAOs: only set fields are written, booleans are the text the DAOs' SQL
 * compares, and a version 5 database is upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class TxDbTest {

	/**
	 * Builds an incoming message (receive true) owned by uid 100 with the given peer, time, read
	 * flag and text. The id that addChat returns is what getChatById and removeChat take later.
	 */
	private static ChatDo chat(int fuid, long ctime, boolean read, String content) {
		ChatDo chat = new ChatDo();
		chat.setUid(100);
		chat.setFuid(fuid);
		chat.setCtime(ctime);
		chat.setRead(read);
		chat.setReceive(true);
		chat.setContent(content);
		return chat;
	}

	@Test
	public void chatReadFlagsAndPartialUpdates() {
		new BaseDao(F.APPLICATION).init();
		ChatDao chats = new ChatDao(F.APPLICATION);
		// The messages are inserted out of time order (30 before 10), so the history check shows
		// that getAllChats orders by ctime, not by insertion.
		long first = chats.addChat(chat(2001, 30, false, "b"));
		chats.addChat(chat(2001, 10, false, "a"));
		chats.addChat(chat(2002, 20, true, "c"));
		// There are two unread messages, both from 2001; the read message from 2002 is not
		// counted.
		assertEquals(2, chats.getUnreadMessages());
		assertEquals(2, chats.getUnreadMessagesByUid(2001));

		List<ChatDo> history = chats.getAllChats(100, 2001);
		assertEquals("a", history.get(0).getContent());
		assertEquals("b", history.get(1).getContent());

		// Marks every message from 2001 read. Reading the first row back checks that only the read
		// flag changed, while content and ctime stayed.
		chats.readLocalChat(2001);
		assertEquals(0, chats.getUnreadMessages());
		ChatDo stored = chats.getChatById(first);
		assertTrue(stored.getRead());
		assertEquals("b", stored.getContent());
		assertEquals(Long.valueOf(30), stored.getCtime());

		chats.removeChat(first);
		assertNull(chats.getChatById(first));
	}

	@Test
	public void userUpdatesKeepUnsetColumns() {
		new BaseDao(F.APPLICATION).init();
		UserDao users = new UserDao(F.APPLICATION);
		UserDo me = new UserDo();
		me.setUid(3001);
		me.setNick("阿花");
		me.setIsMe(true);
		// vId is stored as false rather than left unset, so the later read must give Boolean.FALSE
		// and not null.
		me.setVId(false);
		me.setXy(Arrays.asList(116.41, 39.9));
		users.addUser(me);
		UserDo friend = new UserDo();
		friend.setUid(3002);
		friend.setNick("小草");
		users.addUser(friend);

		// Updates only the user-sync stamp of 3001; the asserts after it check that nick, vId and
		// xy survive and wantSync stays unset.
		users.updateUserSync(3001, 123L);
		// getUser() without an argument returns the row marked isMe, here 3001, not the friend.
		UserDo stored = users.getUser();
		assertEquals("阿花", stored.getNick());
		assertEquals(Long.valueOf(123), stored.getUserSync());
		assertEquals(Boolean.FALSE, stored.getVId());
		assertEquals(Arrays.asList(116.41, 39.9), stored.getXy());
		assertNull(stored.getWantSync());

		UserWantDao wants = new UserWantDao(F.APPLICATION);
		UserWantDo want = new UserWantDo();
		want.setUid(3001);
		want.setMinAge(20);
		wants.addUserWant(want);
		// clear() empties the wants table, so the lookup for 3001 finds nothing.
		wants.clear();
		assertNull(wants.getUserWant(3001));

		// After 3001 is deleted, no isMe row is left, while 3002 is still found by uid.
		assertTrue(users.deleteUser(3001));
		assertNull(users.getUser());
		assertEquals("小草", users.getUser(3002).getNick());
	}

	@Test
	public void version5DatabaseIsUpgraded() {
		// The database file is created directly, before any DAO, so the app finds an existing
		// database of the old version.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(F.APPLICATION.getDatabasePath("aus.db"), null);
		old.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,skey TEXT,password TEXT,"
				+ "nick TEXT,face TEXT,faceLocal TEXT,photo TEXT,sex INTEGER,birth INTEGER,edu INTEGER,province INTEGER,"
				+ "city INTEGER,district INTEGER,height INTEGER,weight INTEGER,blood INTEGER,income INTEGER,job INTEGER,"
				+ "beauty INTEGER,house INTEGER,rmtLove INTEGER,like INTEGER,msex INTEGER,withFamily INTEGER,"
				+ "wantBaby INTEGER,marry INTEGER,interest INTEGER,personal INTEGER,latitude INTEGER,longitude INTEGER,"
				+ "summary TEXT,vip INTEGER,userSync INTEGER,wantSync INTEGER,photoSync INTEGER,isMe TEXT,coin INTEGER,"
				+ "lastLogin INTEGER,messageSync INTEGER,bright INTEGER,phone TEXT,xy TEXT,vId TEXT,vPhone TEXT)");
		// The booleans are stored as the text 'true'; the read after the upgrade must still turn
		// vPhone into Boolean.TRUE.
		old.execSQL("INSERT INTO user(uid,nick,isMe,vPhone) VALUES(4001,'老用户','true','true')");
		// Version 5 sends the app's open through its upgrade path instead of a fresh create.
		old.setVersion(5);
		old.close();

		UserDao users = new UserDao(F.APPLICATION);
		UserDo stored = users.getUser();
		assertEquals("老用户", stored.getNick());
		assertEquals(Boolean.TRUE, stored.getVPhone());
		// tag has no column in the version 5 table, so old rows read it as null.
		assertNull(stored.getTag());

		UserDo update = new UserDo();
		update.setUid(4001);
		// qq has no column in the version 5 table either; the round trip shows the upgraded table
		// can store it.
		update.setQq("qq-openid");
		users.updateUser(update);
		assertEquals("qq-openid", users.getUser().getQq());
	}
}
