/*
 * Frames byte payloads for the chat socket and converts between local ChatDo rows and TransChatDo
 * messages. byteToProtocol prepends a 4-byte big-endian length and getByteByProtocol reads one
 * such frame back, so writer and reader must share this layout. Heartbeat and exit payloads travel
 * as one-byte bodies inside ordinary frames. Received chats are stored as unread and marked as
 * received. Outgoing ones carry the local row id as mid.
 */
package cn.com.tx.aus;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.socket.domain.TransBase;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.util.JsonUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * socket 协议：每帧为 4 字节长度（大端）加内容；心跳与退出各为一个字节的内容。
 */
public class Protocol {

	/**
	 * Upper bound on a frame body: 1 << 20 = 1048576 bytes, checked before any buffer is
	 * allocated.
	 */
	private static final int MAX_FRAME = 1 << 20;

	private static final byte[] HEART = { 'h' };

	private static final byte[] EXIT = { 'e' };

	/**
	 * 给内容加上帧头
	 */
	public static byte[] byteToProtocol(byte[] bytes) {
		byte[] frame = new byte[bytes.length + 4];
		// Example: a 300-byte body gives header bytes 0, 0, 1, 44, since 300 = 1*256 + 44.
		frame[0] = (byte) (bytes.length >>> 24);
		frame[1] = (byte) (bytes.length >>> 16);
		frame[2] = (byte) (bytes.length >>> 8);
		frame[3] = (byte) bytes.length;
		System.arraycopy(bytes, 0, frame, 4, bytes.length);
		return frame;
	}

	/**
	 * 读取一帧，返回其内容；长度不合法返回 null
	 */
	public static byte[] getByteByProtocol(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		int length = din.readInt();
		// A negative or oversized length yields null after only the 4 header bytes are consumed.
		if (length < 0 || length > MAX_FRAME) {
			return null;
		}
		byte[] bytes = new byte[length];
		din.readFully(bytes);
		return bytes;
	}

	public static byte[] createHeart() {
		return HEART.clone();
	}

	public static byte[] createExit() {
		return EXIT.clone();
	}

	public static boolean isHeart(byte[] rec) {
		return Arrays.equals(HEART, rec);
	}

	/**
	 * 本地待发送的聊天转为 socket 消息（mid 为本地 _id，tuid 为对方）
	 */
	public static TransChatDo getTransFromChat(ChatDo c) {
		if (c == null || c.get_id() == null || c.getFuid() == null) {
			return null;
		}
		TransChatDo trans = new TransChatDo();
		trans.setTransType(TransBase.TYPE_P2P_SEND_MESSAGE);
		trans.setMid(c.get_id());
		trans.setFuid(c.getUid());
		trans.setTuid(c.getFuid());
		trans.setContent(c.getContent());
		trans.setCtime(c.getCtime() == null ? System.currentTimeMillis() : c.getCtime());
		trans.setRead(Boolean.TRUE.equals(c.getRead()));
		return trans;
	}

	/**
	 * 收到的 socket 消息转为本地聊天；纯文本内容（系统消息）包装为文字消息
	 */
	public static ChatDo getChatFromTrans(TransChatDo t) {
		if (t == null) {
			return null;
		}
		String content = t.getContent();
		// Null or non-JSON-looking text is wrapped as ChatTextDo JSON, so every stored content
		// parses as an object; "hi" becomes a serialized ChatTextDo whose content is hi.
		if (content == null || !content.trim().startsWith("{")) {
			ChatTextDo text = new ChatTextDo();
			text.setContent(content);
			content = JsonUtil.Object2Json(text);
		}
		ChatDo chat = new ChatDo();
		chat.setUid(t.getTuid());
		chat.setFuid(t.getFuid());
		chat.setContent(content);
		chat.setCtime(t.getCtime());
		chat.setReceive(true);
		chat.setRead(false);
		chat.setState(true);
		return chat;
	}

	public static boolean isSysMessage(Integer fuid) {
		// With MAX_SYS_UID 1000, uid 999 is a system sender; 1000 and null are not.
		return fuid != null && fuid < F.MAX_SYS_UID;
	}
}
