package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserSo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天信息数据操作
 *
 */
public class ChatDao extends BaseDao {
	
	public ChatDao(Context context) {
		super(context);
	}
	
	/**
	 * 添加消息
	 * @param chatDo
	 */
	public long addChat(ChatDo chatDo) {
		return db.insert(chatDo);
	}
	
	/**
	 * 获取聊天记录
	 * @param uid
	 * @param fuid
	 * @return
	 */
	public List<ChatDo> getAllChats(Integer uid, Integer fuid) {
		return db.findForList(ChatDo.class, "uid=? AND fuid=?", new String[]{uid.toString(), fuid.toString()}, "ctime");
	}
	
	/**
	 * 获取未读消息
	 * @return
	 */
	public int getUnreadMessages() {
		int rst = 0;
		SQLiteDatabase sdb = db.getOriginDb();
		Cursor cursor = null;
		try {
			// The read column holds the text 'false' for unread rows; the result stays 0 when no
			// row comes back or the query throws.
			cursor = sdb.rawQuery("SELECT COUNT(*) FROM chat WHERE read='false'", new String[]{});
			if(cursor.moveToNext()) {
				rst = cursor.getInt(0);
			}
		} catch (Exception e) {
			// a failed query counts as no unread messages
		} finally {
			if(cursor != null) cursor.close();
		}
		return rst;
	}
	
	
	/**
	 * 获取未读消息条数
	 * @param fuid 好友uid
	 * @return
	 */
	public int getUnreadMessagesByUid(Integer fuid) {
		int rst = 0;
		SQLiteDatabase sdb = db.getOriginDb();
		Cursor cursor = null;
		try {
			cursor = sdb.rawQuery("SELECT COUNT(*) FROM chat WHERE fuid=? AND read='false'", new String[]{fuid.toString()});
			if(cursor.moveToNext()) {
				rst = cursor.getInt(0);
			}
		} catch (Exception e) {
			// a failed query counts as no unread messages
		} finally {
			if(cursor != null) cursor.close();
		}
		return rst;
	}
	
	/**
	 * 获取最近聊天
	 * @return
	 */
	public List<ChatFo> getChatFos() {
		List<ChatFo> rst = null;
		// The IN subquery matches any row whose ctime equals some fuid's newest ctime. Only fuids
		// above F.MAX_SYS_UID are kept here, and a fuid equal to it matches neither this query nor
		// the next.
		List<ChatDo> chats = db.findForList(ChatDo.class, "ctime IN (SELECT MAX(ctime) FROM CHAT GROUP BY fuid ) AND fuid > " + F.MAX_SYS_UID +" ORDER BY ctime DESC", new String[]{});
		if(chats != null) {
			// 获取所有最近聊天联系人
			Map<Integer, ChatDo> latestByFuid = new LinkedHashMap<Integer, ChatDo>();
			// The LinkedHashMap leaves one entry per fuid, kept at the position of that fuid's
			// first and newest row, and holding the last row seen for it.
			Iterator<ChatDo> iterator = chats.iterator();
			while(iterator.hasNext()) {
				ChatDo chat = iterator.next();
				latestByFuid.put(chat.getFuid(), chat);
			}
			List<ChatDo> latestChats = new ArrayList<ChatDo>(latestByFuid.values());
			
			// System-side rows, with fuid below F.MAX_SYS_UID, go after all contacts and are not
			// deduplicated by fuid.
			List<ChatDo> notifys = db.findForList(ChatDo.class, "ctime IN (SELECT MAX(ctime) FROM CHAT GROUP BY fuid ) AND fuid < " + F.MAX_SYS_UID + " ORDER BY ctime DESC", new String[]{});
			if(notifys != null) {
				latestChats.addAll(notifys);
			}
			
			SQLiteDatabase sdb = db.getOriginDb();
			Cursor cursor = null;
			// 获取每个联系人的未读消息
			Map<Integer, Integer> unreadCounts = new HashMap<Integer, Integer>();
			try {
				// Tallies unread rows per fuid in one scan, e.g. three unread rows from fuid 12
				// give 12→3; a fuid with none stays absent and counts as 0 below.
				cursor = sdb.rawQuery("SELECT fuid FROM CHAT WHERE read='false'", new String[]{});
				while(cursor.moveToNext()) {
					int fuid = cursor.getInt(0);
					Integer count = unreadCounts.get(fuid);
					if(count == null) {
						unreadCounts.put(fuid, 1);
					} else {
						unreadCounts.put(fuid, count+1);
					}
				}
			} catch(Exception e) {
				// A failed unread scan makes the whole method return null, the same result as when
				// the first query returns null.
				return null;
			} finally {
				if(cursor != null) cursor.close();
			}
			
			// getUserSo reads the static cache shared by all UserDao instances, so this new
			// instance still benefits from earlier lookups.
			UserDao userDao = new UserDao(F.APPLICATION);
			ChatFo fo;
			UserSo so;
			rst = new ArrayList<ChatFo>();
			for(ChatDo chat : latestChats) {
				fo = new ChatFo();
				if(Protocol.isSysMessage(chat.getFuid())) {
					fo.setContent(chat.getContent());
					fo.setCtime(chat.getCtime());
					fo.setFuid(chat.getFuid());
					fo.setMid(chat.get_id());
					// A system entry shows only its own row's state, 1 if unread and 0 if read,
					// while a contact entry shows the tallied count.
					fo.setNews(chat.getRead() ? 0: 1);
					fo.setUid(chat.getUid());
				} else {
					fo.setContent(chat.getContent());
					fo.setCtime(chat.getCtime());
					fo.setFuid(chat.getFuid());
					fo.setNews(unreadCounts.get(chat.getFuid()) == null ? 0: unreadCounts.get(chat.getFuid()));
					fo.setUid(chat.getUid());
					so = userDao.getUserSo(chat.getFuid());
					// A contact with no stored user is dropped from the result, so the list can be
					// shorter than latestChats.
					if(so == null) {
						Log.e("getChats", "cannot find user "+ chat.getFuid());
						continue;
					}
					fo.setFface(so.getFace());
					fo.setFnick(so.getNick());
				}
				rst.add(fo);
			}
		}
		return rst;
	}
	
	/**
	 * 将消息置为读取
	 * @param fuid
	 */
	public void readLocalChat(Integer fuid) {
		ChatDo chat = new ChatDo();
		chat.setRead(true);
		// Marks every unread row from this fuid as read, whatever its uid.
		db.update(chat, " fuid=? AND read='false'", new String[]{fuid.toString()});
	}
	
	/**
	 * 将消息置为读取
	 * @param id
	 */
	public void readLocalChatById(Long id) {
		ChatDo chat = new ChatDo();
		chat.setRead(true);
		db.update(chat, "_id=?", new String[]{id.toString()});
	}
	
	public void updateChatState(Long _id, ChatDo chat) {
		db.update(chat, "_id=?", new String[]{_id.toString()});
	}
	
	public void removeChat(Long _id) {
		db.delete(ChatDo.class, "_id=?", new String[]{_id.toString()});
	}
	
	public ChatDo getChatById(Long id) {
		return db.findForObject(ChatDo.class, "_id=?", new String[]{id.toString()});
	}
	
	
	
	/**
	 * 移除聊天信息
	 * @param uid
	 * @param fuid
	 */
	public void removeChats(Integer uid, Integer fuid) {
		db.delete(ChatDo.class, "uid=? AND fuid=?", new String[]{uid.toString(), fuid.toString()});
	}
	
	/**
	 * 清除聊天历史记录
	 */
	public void clear() {
		db.delete(ChatDo.class, "", new String[]{});
	}
}
