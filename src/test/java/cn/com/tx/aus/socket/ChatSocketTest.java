/*
 * Runs the chat socket end to end against the backend. A raw client logs in with TransLoginDo and
 * frames JSON with Protocol, while the app side is SocketManager running as F.user and handing
 * what arrives to an IBroadCast that collects it. The first test covers the heartbeat, a message
 * to an offline user that is acknowledged and then delivered once that user connects, and a reply
 * that reaches the client while the sender gets a receipt. The others cover a retry after a
 * refused connect and a restart on a network switch. Each test sets F.user and F.PRE_SYSTEM_STATE
 * before it starts the restart runnable.
 */
package cn.com.tx.aus.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.alibaba.fastjson.JSONObject;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.IBroadCast;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.receiver.NetworkChangeReceive;
import cn.com.tx.aus.service.Accounts;
import cn.com.tx.aus.socket.domain.TransBase;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransLoginDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * Chat through the socket: one side is the app's SocketManager, the other a bare client that
 * frames with the app's Protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

	/**
	 * This is a copy-on-write list, because messages may be added from another thread while the
	 * test reads its size.
	 */
	private final List<Object> received = new CopyOnWriteArrayList<Object>();
	private final IBroadCast receiver = new IBroadCast() {
		@Override
		public void receiveMessage(Object msg) {
			received.add(msg);
		}
	};

	@After
	public void tearDown() {
		// SocketManager is a singleton, so stopping it here keeps a connection from carrying into
		// the next test; the collector is removed for the same reason.
		SocketManager.getInstance().stop();
		BaseActivity.unregisterReceiver(receiver);
	}

	@Test
	public void messagesGoBothWaysWithReceiptsAndWaitForAnOfflineUser() throws Exception {
		UserDo a = Accounts.register(1, "甲", 1, 1);
		UserDo b = Accounts.register(2, "乙", 1, 1);
		Socket client = login(a);

		// A heartbeat must come back as a heartbeat before any chat is sent.
		client.getOutputStream().write(Protocol.byteToProtocol(Protocol.createHeart()));
		assertTrue(Protocol.isHeart(Protocol.getByteByProtocol(client.getInputStream())));

		// b is offline: the server acknowledges and keeps the message
		write(client, Protocol.getTransFromChat(chat(7, a, b, "在吗")));
		TransMessageReceive receipt = JsonUtil.Json2T(read(client), TransMessageReceive.class);
		assertEquals(TransBase.TYPE_MESSAGE_RECEIVE, receipt.getTransType());
		assertEquals(7L, receipt.getMid().longValue());

		// b comes online through the app and syncs
		F.user = b;
		// b becomes the app's user in the foreground state, and the collector is registered before
		// the connect, so the synced message is caught.
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		BaseActivity.registerReceiver(receiver);
		ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
		Wait.until("offline message", () -> received.size() == 1);
		// The delivered chat is seen from b's side: uid is the owner b and fuid the sender a,
		// while the sent ChatDo had uid a and fuid b. The content is still the ChatTextDo JSON.
		ChatDo got = (ChatDo) received.get(0);
		assertEquals(a.getUid(), got.getFuid());
		assertEquals(b.getUid(), got.getUid());
		assertEquals("在吗", JsonUtil.Json2T(got.getContent(), ChatTextDo.class).getContent());
		assertTrue(got.getReceive());

		// b answers through the app: a gets it at once, b gets the receipt
		SocketManager.getInstance().sendP2PChat(chat(9, b, a, "在"));
		TransChatDo answer = JsonUtil.Json2T(read(client), TransChatDo.class);
		assertEquals(TransBase.TYPE_P2P_RECEIVE_MESSAGE, answer.getTransType());
		ChatDo answered = Protocol.getChatFromTrans(answer);
		assertEquals(b.getUid(), answered.getFuid());
		assertEquals(a.getUid(), answered.getUid());
		// The receipt for mid 9 reaches b's collector as the second item, after the synced
		// message.
		Wait.until("receipt", () -> received.size() == 2);
		assertEquals(9L, ((TransMessageReceive) received.get(1)).getMid().longValue());
		client.close();
	}

	@Test
	public void aConnectThatFailsIsTriedAgain() throws Exception {
		F.user = Accounts.register(1, "丙", 1, 1);
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		int port = F.SOCKET_PORT;
		// Binding port 0 and closing the socket leaves a local port that most likely has no
		// listener, so the first connect is refused.
		ServerSocket closed = new ServerSocket(0);
		F.SOCKET_PORT = closed.getLocalPort();
		closed.close();
		ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
		// A log line under the SocketManager tag marks the failed attempt. Only then is the real
		// port restored, so a later connection has to come from another try.
		Wait.until("a failed connect", () -> !ShadowLog.getLogsForTag("SocketManager").isEmpty());
		F.SOCKET_PORT = port;
		Wait.until("the next try", () -> SocketManager.getInstance().isConnected());
	}

	@Test
	public void aSwitchFromWifiToMobileRestartsTheConnection() {
		F.user = Accounts.register(2, "丁", 1, 1);
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		final NetworkChangeReceive receive = new NetworkChangeReceive();
		// The first broadcast comes while the network is wifi; the second, on mobile, is the
		// switch under test.
		network(ConnectivityManager.TYPE_WIFI);
		receive.onReceive(F.APPLICATION, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		network(ConnectivityManager.TYPE_MOBILE);
		// The mobile broadcast runs inside Wait.forJobs, labelled "the restart", and the
		// connection must be up once it returns.
		Wait.forJobs("the restart", () -> {
			receive.onReceive(F.APPLICATION, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			return null;
		});
		assertTrue(SocketManager.getInstance().isConnected());
	}

	private static void network(int type) {
		// Sets the active network that ConnectivityManager reports: connected, available, of the
		// given type.
		shadowOf((ConnectivityManager) F.APPLICATION.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Opens a raw socket to the address that Accounts stored at registration and logs in with uid
	 * and skey; the server must answer with the plain string "s".
	 */
	private Socket login(UserDo user) throws IOException {
		Socket socket = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
		TransLoginDo login = new TransLoginDo();
		login.setTransType(TransBase.TYPE_USER_INFO);
		login.setUid(user.getUid());
		login.setSkey(user.getSkey());
		write(socket, login);
		assertEquals("s", read(socket));
		return socket;
	}

	private static ChatDo chat(long id, UserDo from, UserDo to, String text) {
		ChatTextDo content = new ChatTextDo();
		content.setContent(text);
		ChatDo chat = new ChatDo();
		// This _id becomes the mid of the server's receipt.
		chat.set_id(id);
		chat.setUid(from.getUid());
		chat.setFuid(to.getUid());
		chat.setContent(JsonUtil.Object2Json(content));
		chat.setCtime(System.currentTimeMillis());
		chat.setRead(true);
		return chat;
	}

	private static void write(Socket socket, Object trans) throws IOException {
		// Each frame is the object's JSON in UTF-8, wrapped by Protocol.byteToProtocol; read
		// undoes this with getByteByProtocol.
		socket.getOutputStream().write(Protocol.byteToProtocol(JsonUtil.Object2Json(trans).getBytes("UTF-8")));
	}

	private static String read(Socket socket) throws IOException {
		return new String(Protocol.getByteByProtocol(socket.getInputStream()), "UTF-8");
	}
}
