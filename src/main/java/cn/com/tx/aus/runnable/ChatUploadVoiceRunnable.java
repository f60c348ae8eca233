/*
 * Saves a voice chat locally, uploads its audio file, and then sends the chat over the socket. run
 * first inserts the chat through ChatDao and stores the returned id on it, then carries on with
 * the object returned by chat.clone(). The chat content is rewritten as the voice JSON and sent
 * only when the upload succeeds with a non-blank URL. Sending waits until SocketManager reports
 * CONNECTED.
 */
package cn.com.tx.aus.runnable;

import android.os.SystemClock;
import android.util.Log;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

/**
 * 保存语音聊天，上传语音文件后通过socket发送
 */
public class ChatUploadVoiceRunnable implements Runnable{
    
    public static final String RESULT = "result";
    public static final String CHAT_ID = "chatId";
    private ChatDao chatDao;
    private ChatDo chat;
    private ChatVoiceDo cv;
    
    
    /**
     * 
     * @param cd   ChatDao数据库
     */
    public ChatUploadVoiceRunnable(ChatDao cd, ChatDo chat, ChatVoiceDo cv) {
        this.chatDao = cd;
        this.chat = chat;
        this.cv = cv;
    }

    @Override
    public void run() {
        // The local insert runs before the upload, so the chat row exists even when the upload
        // fails or nothing is sent.
        long _id = chatDao.addChat(chat);
        chat.set_id(_id);

        // The id is set before cloning, so the clone is taken from the chat after it has been
        // stored.
        chat=chat.clone();
        AusResultDo result = ComService.getInstance().uploadBinaryFile(cv.getLocalUrl());
        Log.d("ChatVoiceHandler", JsonUtil.Object2Json(result));
        if (!result.isError()) {
            String url = result.getResut().toString();
            if (StringUtil.isNotBlank(url)) {
                cv.setUrl(url);
                // The local path is cleared before serializing, so the JSON sent as content
                // carries the remote URL and not the file path on this device.
                cv.setLocalUrl(null);
                chat.setContent(JsonUtil.Object2Json(cv));
                    // 等待socket连接后再发送
                    while (SocketManager.getInstance().getState() != SocketManager.SocketStat.CONNECTED) {
                        SystemClock.sleep(1000);
                    }
                    SocketManager.getInstance().sendP2PChat(chat);   
            }
        }
    }

}
