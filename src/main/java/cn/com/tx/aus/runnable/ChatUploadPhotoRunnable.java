/*
 * Sends a picture chat message. It first stores the chat locally to get its row id, then uploads
 * the local picture and puts the returned URL into the ChatPhotoDo. That object is serialised as
 * the chat content and sent over SocketManager once the socket is connected. A failed upload or a
 * blank URL ends the run after the local insert, and nothing is sent.
 */
package cn.com.tx.aus.runnable;

import android.os.SystemClock;
import android.util.Log;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class ChatUploadPhotoRunnable implements Runnable {

	public static final String RESULT = "result",
	                           CHAT_ID = "chatId";
	
	private ChatDao chatDao;
	private ChatDo chat;
	private ChatPhotoDo cp;
	
	public ChatUploadPhotoRunnable(ChatDao chatDao, ChatDo chat, ChatPhotoDo cp) {
		this.chatDao = chatDao;
		this.chat = chat;
		this.cp = cp;
	}
	
	@Override
	public void run() {
	    long _id = chatDao.addChat(chat);
	    chat.set_id(_id);
		// The clone is made after set_id; the content change and the send below both go to the
		// clone, not to the object that was passed in.
		chat = chat.clone();

		// 上传图片
		AusResultDo result = ComService.getInstance().uploadPic(cp.getLocalUrl());

		Log.d("ChatUploadPhotoRunnable", cp.getLocalUrl() + "/" + JsonUtil.Object2Json(result));
		
		if(!result.isError()) {
			String url = result.getResut().toString();
			if (StringUtil.isNotBlank(url)) {
				cp.setUrl(url);
				// The local path is cleared so that the serialised content no longer holds it,
				// only the uploaded URL.
				cp.setLocalUrl(null);
				
				chat.setContent(JsonUtil.Object2Json(cp));
				// 等待连接建立
				while (SocketManager.getInstance().getState() != SocketManager.SocketStat.CONNECTED) {
					SystemClock.sleep(1000);
				}
				
				// 发送信息
				SocketManager.getInstance().sendP2PChat(this.chat);
			}
		}
	}

}
