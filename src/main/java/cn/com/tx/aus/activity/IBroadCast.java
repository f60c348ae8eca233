/*
 * Callback through which socket messages reach a screen; ChatActivity filters them by sender.
 */
package cn.com.tx.aus.activity;

/**
 * 接收socket消息广播（ChatDo或TransMessageReceive）
 */
public interface IBroadCast {
	void receiveMessage(Object msg);
}
