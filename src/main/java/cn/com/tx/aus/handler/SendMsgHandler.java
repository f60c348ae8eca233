/*
 * Maps a message's what code to the ChatActivity step that continues sending a text, photo or
 * voice message, or to goBuyLink for FAIL. The loading dialog is closed first in every case.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.ChatActivity;

public class SendMsgHandler extends Handler {
	private ChatActivity activity;
	public static final int TYPE_MSG = 1;
	public static final int TYPE_PHOTO = 2;
	public static final int TYPE_VOICE = 3;

	public static final int FAIL = -1;

	public SendMsgHandler(Looper looper, ChatActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case TYPE_MSG:
			activity.goSendText();
			break;
		case TYPE_PHOTO:
			activity.goSendPhoto();
			break;
		case TYPE_VOICE:
			activity.goSendVoice();
			break;
		case FAIL:
			activity.goBuyLink();
			break;
		// Unknown codes still close the dialog but trigger nothing else.
		default:
			break;
		}

	}

}
