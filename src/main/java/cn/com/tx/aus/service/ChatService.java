/*
 * Chat operations for the user held in F.user. A text message is first saved through ChatDao so
 * its row id can be set on the ChatDo, and is then written to the socket. Voice and photo messages
 * are handed to upload runnables on ThreadUtil instead. Heart and hello messages also insert the
 * friend into the local user table, or update the row if it already exists. readByUid, hasLink and
 * buyLink are HTTP calls that send uid, skey and fuid and return the server's AusResultDo.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatHeartDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.SayHelloDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.ChatUploadPhotoRunnable;
import cn.com.tx.aus.runnable.ChatUploadVoiceRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatService extends BaseService{

	private static ChatService instance;
	
	
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static ChatService getInstance() {
		if(instance == null) {
			instance = new ChatService();
		}
		return instance;
	}
	
	private ChatService() {}
	
	
	
	/**
	 * 聊天 发送
	 * addChat-》 聊天socket服务
	 */
	public void send(ChatDao chatDao,ChatDo chat) {
		// The id returned by addChat is set on chat before the socket send, so the object given to
		// sendP2PChat carries its local row id.
		long _id = chatDao.addChat(chat);
		chat.set_id(_id);
		//socket写聊天
		SocketManager.getInstance().sendP2PChat(chat);
		
	}
	
	
	/**
	 * 异步上传语音
	 */
	public void sendVoice(ChatDao chatDao,ChatDo chat,ChatVoiceDo cv) {
		// Returns at once; the upload and sending run inside ChatUploadVoiceRunnable on a
		// ThreadUtil thread.
		ThreadUtil.execute(new ChatUploadVoiceRunnable(chatDao, chat, cv));
	}
	
	public void sendPhoto(ChatDao chatDao,ChatDo chat,ChatPhotoDo cp) {
		ThreadUtil.execute(new ChatUploadPhotoRunnable(chatDao,chat,cp));
	}
	
	public void sendHeart(UserDo friend) {
		ChatDao chatDao = new ChatDao(F.APPLICATION);
		UserDao userDao = new UserDao(F.APPLICATION);
		
		// The content is an empty ChatHeartDo serialized to JSON. receive, state and read are set
		// to false, false and true, as for every message built in this class.
		ChatHeartDo ch = new ChatHeartDo();
		ChatDo chat = new ChatDo();
		chat.setContent(JsonUtil.Object2Json(ch));
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(friend.getUid());
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		chat.setUid(F.user.getUid());
		
		// Goes through send, so the heart is stored locally before it is written to the socket.
		getInstance().send(chatDao, chat);
		
    	// A null from getUserSo means the friend is not stored yet, so it is added; otherwise the
    	// existing row is overwritten with the given friend.
    	if(userDao.getUserSo(friend.getUid()) == null) {
    		userDao.addUser(friend);
    	}else {
    		userDao.updateUser(friend);
    	}
	}
	
	public void sayHello(UserDo friend,String content) {
		ChatDao chatDao = new ChatDao(F.APPLICATION);
		UserDao userDao = new UserDao(F.APPLICATION);
		
		// Uses ChatHeartDo with content set, while sendHelloReply wraps its text in SayHelloDo.
		ChatHeartDo ch = new ChatHeartDo();
		ch.setContent(content);
		ChatDo chat = new ChatDo();
		chat.setContent(JsonUtil.Object2Json(ch));
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(friend.getUid());
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		chat.setUid(F.user.getUid());
		
		getInstance().send(chatDao, chat);
		
    	if(userDao.getUserSo(friend.getUid()) == null) {
    		userDao.addUser(friend);
    	}else {
    		userDao.updateUser(friend);
    	}
	}
	
	public void sendHelloReply(Integer fuid, String content) {
		ChatDao chatDao = new ChatDao(F.APPLICATION);

		SayHelloDo ch = new SayHelloDo();
		ch.setContent(content);
		ChatDo chat = new ChatDo();
		chat.setContent(JsonUtil.Object2Json(ch));
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(fuid);
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		
		// Unlike sendHeart and sayHello, this checks F.user for null; with no user set, nothing is
		// saved or sent.
		if(F.user != null) {
			chat.setUid(F.user.getUid());
			getInstance().send(chatDao, chat);
		}

	}
	
	/**
	 * 通知服务端已读好友消息
	 */
	public AusResultDo readByUid(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		
		return execute(readFriendMessage, map);
	}
	
	/**
	 * 是否付费
	 */
	public AusResultDo hasLink(Integer friendUid) {
		// SendMsgRunnable reads this result's isError flag to decide whether to call buyLink.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		
		return execute(hasLink, map);
	}
	/**
	 * 付费
	 */
	public AusResultDo buyLink(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		
		return execute(buyLink, map);
	}
	
}
