/*
 * Shows the conversation with the user passed as extra "kf", loaded from ChatDao and extended as
 * messages arrive or are sent. Every send (text, photo, voice) first runs SendMsgRunnable. Its
 * handler then calls goSendText, goSendPhoto, goSendVoice or goBuyLink, which build a ChatDo, pass
 * it to ChatService and append it to the list. photoPath and voicePath wait in fields until that
 * callback. The upgrade button fetches offers, then chains two ChoseItemDialogs into PayRunnable.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.SellPriceDo;
import cn.com.tx.aus.dao.domain.SellUpdateDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.JumpEnum;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.handler.SellUpdateHandler;
import cn.com.tx.aus.handler.SendMsgHandler;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.runnable.SellUpdateRunnable;
import cn.com.tx.aus.runnable.SendMsgRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.tx.aus.util.VoiceUtil;
import cn.com.xd.aus.R;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一对一聊天：聊天记录、发送文字/图片/语音（先校验付费聊天链接）、已读、升级推荐
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

	/** 从聊天打开对方资料时置为true，资料页的"发消息"直接返回本页 */
	public static boolean FLAG_SWITCH;

	/**
	 * Request code shared by the picker launch in onClick and the check in onActivityResult.
	 */
	private static final int PHOTO = 10;

	UserDo friend;
	ChatDao chatDao;
	/**
	 * Backing list for ChatAdapter; showChat appends to this same list.
	 */
	List<ChatDo> chats;
	ChatAdapter adapter;
	ListView listView;
	EditText editMessage;
	Button voiceButton, switchButton;
	SendMsgHandler sendMsgHandler;
	Handler handler;
	File photoFile;
	/**
	 * Paths waiting for the link check; goSendPhoto and goSendVoice read them when SendMsgHandler
	 * calls back.
	 */
	String photoPath, voicePath;
	MediaRecorder recorder;
	MediaPlayer player;
	/**
	 * uptimeMillis at recording start, used by stopRecord to reject clips of 1 second or less.
	 */
	long recordTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		// onCreate dereferences the peer right away, so callers must supply this extra.
		friend = (UserDo) getIntent().getSerializableExtra("kf");
		chatDao = new ChatDao(this);
		handler = new Handler(Looper.myLooper());
		sendMsgHandler = new SendMsgHandler(Looper.myLooper(), this);

		((TextView) findViewById(R.id.title_name)).setText(StringUtil.deHtml(friend.getNick()));
		listView = (ListView) findViewById(R.id.listview);
		editMessage = (EditText) findViewById(R.id.chat_editmessage);
		voiceButton = (Button) findViewById(R.id.voiceButton);
		switchButton = (Button) findViewById(R.id.switch_iv);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.goPhoto).setOnClickListener(this);
		findViewById(R.id.goRich).setOnClickListener(this);
		switchButton.setOnClickListener(this);
		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stopRecord();
				}
				// Consuming the event keeps the gesture on this button so its ACTION_UP arrives
				// here.
				return true;
			}
		});

		chats = chatDao.getAllChats(F.user.getUid(), friend.getUid());
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on return so the flag marks only the trip from this page's avatar to the profile
		// and back.
		FLAG_SWITCH = false;
		MessageManager.getInstance().readMessage(friend.getUid());
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	@Override
	public void receiveMessage(Object msg) {
		// Only chats whose sender is the current peer are shown; other broadcasts are ignored.
		if (msg instanceof ChatDo && friend.getUid().equals(((ChatDo) msg).getFuid())) {
			final ChatDo chat = (ChatDo) msg;
			// Posted to the activity's looper so the list and adapter change on the UI thread; the
			// read mark is repeated because the page is open.
			handler.post(new Runnable() {
				@Override
				public void run() {
					showChat(chat);
					MessageManager.getInstance().readMessage(friend.getUid());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.chat_send:
			if (StringUtil.isNotBlank(editMessage.getText().toString())) {
				checkLink(SendMsgHandler.TYPE_MSG);
			}
			break;
		case R.id.goPhoto:
			photoFile = NewImageUtil.getCaptureTempFile();
			startActivityForResult(NewImageUtil.getPhotoPickIntent(Uri.fromFile(photoFile), false, 1, 1, 480, 480), PHOTO);
			break;
		case R.id.switch_iv:
			// If the voice button is hidden it becomes visible and the text box hides, and vice
			// versa; the label names the mode switched to.
			boolean voice = voiceButton.getVisibility() != View.VISIBLE;
			voiceButton.setVisibility(voice ? View.VISIBLE : View.GONE);
			editMessage.setVisibility(voice ? View.GONE : View.VISIBLE);
			switchButton.setText(voice ? "键盘" : "语音");
			break;
		case R.id.goRich:
			// Month users are offered N_SVIP, others MONTH; the same id reaches
			// showSellUpdateDialog through the handler for the title.
			int jumpId = VipUtil.isMonthUser(F.user.getVip()) ? JumpEnum.N_SVIP.id : JumpEnum.MONTH.id;
			showLoadingDialog("请稍候...");
			ThreadUtil.execute(new SellUpdateRunnable(jumpId, new SellUpdateHandler(jumpId, Looper.myLooper(), this)));
			break;
		// The peer's avatars register this activity as listener in getView, which routes their
		// clicks here.
		case R.id.user_face:
			FLAG_SWITCH = true;
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, friend);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick whose temp file exists is handled; the bounds are 240 times the
		// screen density, e.g. 480 at density 2.
		if (requestCode == PHOTO && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
			// 压缩后另存一份，每张图片有自己的本地文件
			Bitmap bitmap = NewImageUtil.zipImage(photoFile.getAbsolutePath(),
					ScreenUtil.getScreenDensity(this) * 240, ScreenUtil.getScreenDensity(this) * 240, 100);
			if (bitmap != null) {
				photoPath = F.USER_PIC_LOCAL + System.currentTimeMillis() + ".jpg";
				NewImageUtil.saveJPEG(bitmap, photoPath);
				checkLink(SendMsgHandler.TYPE_PHOTO);
			}
		}
	}

	/**
	 * 先确认付费聊天链接，结果由SendMsgHandler回调goSend*或goBuyLink
	 */
	private void checkLink(int type) {
		// The dialog stays up until SendMsgHandler answers; the chat itself is created only in its
		// callback.
		showLoadingDialog("发送中...");
		ThreadUtil.execute(new SendMsgRunnable(friend.getUid(), type, sendMsgHandler));
	}

	private void startRecord() {
		if (!VoiceUtil.haveSdCard()) {
			VoiceUtil.showToast(this, "请插入SD卡", false);
			return;
		}
		File file = VoiceUtil.createVoiceFile();
		if (file == null) {
			return;
		}
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// voicePath and recordTime are set only after start succeeds, so a failed start keeps
			// the previous values.
			voicePath = file.getAbsolutePath();
			recordTime = SystemClock.uptimeMillis();
			voiceButton.setText("松开 发送");
		} catch (Exception e) {
			// Released and nulled so stopRecord ignores the following ACTION_UP.
			recorder.release();
			recorder = null;
			VoiceUtil.showToast(this, "无法录音", false);
		}
	}

	private void stopRecord() {
		// Null when recording never started or failed to start.
		if (recorder == null) {
			return;
		}
		voiceButton.setText("按住 说话");
		// Clips of 1000 ms or less are dropped; e.g. a 900 ms press deletes the file and shows a
		// toast.
		boolean ok = SystemClock.uptimeMillis() - recordTime > 1000;
		try {
			// MediaRecorder.stop throws RuntimeException when no valid audio was captured; that
			// case is handled like a too-short clip.
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		if (ok) {
			checkLink(SendMsgHandler.TYPE_VOICE);
		} else {
			new File(voicePath).delete();
			VoiceUtil.showToast(this, "录音时间太短", false);
		}
	}

	/**
	 * Outgoing record: content serialized as JSON, sent by this user to the peer, marked read,
	 * with state false.
	 */
	private ChatDo newChat(Object content) {
		ChatDo chat = new ChatDo();
		chat.setContent(JsonUtil.Object2Json(content));
		chat.setCtime(System.currentTimeMillis());
		chat.setUid(F.user.getUid());
		chat.setFuid(friend.getUid());
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		return chat;
	}

	private void showChat(ChatDo chat) {
		chats.add(chat);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	public void goSendText() {
		ChatTextDo text = new ChatTextDo();
		text.setContent(editMessage.getText().toString());
		ChatDo chat = newChat(text);
		// The row is shown at once, without waiting for any server response.
		ChatService.getInstance().send(chatDao, chat);
		editMessage.setText("");
		showChat(chat);
	}

	public void goSendPhoto() {
		ChatPhotoDo cp = new ChatPhotoDo();
		cp.setLocalUrl(photoPath);
		ChatDo chat = newChat(cp);
		ChatService.getInstance().sendPhoto(chatDao, chat, cp);
		showChat(chat);
	}

	public void goSendVoice() {
		ChatVoiceDo cv = new ChatVoiceDo();
		cv.setLocalUrl(voicePath);
		ChatDo chat = newChat(cv);
		ChatService.getInstance().sendVoice(chatDao, chat, cv);
		showChat(chat);
	}

	/**
	 * 没有聊天链接且无法购买：去充值页开通包月
	 */
	public void goBuyLink() {
		showToast("开通包月服务，即可与TA畅聊");
		startActivity(new Intent(this, TabBuyActivity.class));
	}

	/**
	 * 升级推荐：列出服务端给的升级项（名称和价格），选一项再选支付方式，和购买页一样支付
	 */
	public void showSellUpdateDialog(int jumpId, final SellUpdateDo sellUpdate) {
		// One selector per offered sell, with the list index as item id so chose can map back;
		// e.g. price 3000 shows 30元.
		new ChoseItemDialog(this, false, "开通" + JumpEnum.getJumpById(jumpId).desc + "，畅聊无限", new ISelector() {
			@Override
			public List<SelectorDo> getSelectors() {
				List<SelectorDo> items = new ArrayList<SelectorDo>();
				for (int i = 0; i < sellUpdate.getSells().size(); i++) {
					SellPriceDo sell = sellUpdate.getSells().get(i);
					items.add(new SelectorDo(i, sell.getTitle() + "  " + sell.getPrice() / 100 + "元"));
				}
				return items;
			}
		}, null, new IChoseItem() {
			@Override
			public void chose(List<Integer> items) {
				if (items.size() == 1) {
					pay(sellUpdate.getSells().get(items.get(0)));
				}
			}
		}).showTips();
	}

	private void pay(final SellPriceDo sell) {
		new ChoseItemDialog(this, false, "选择支付方式", PayTypeEnum.DEFAULT, null, new IChoseItem() {
			@Override
			public void chose(List<Integer> items) {
				if (items.size() == 1) {
					showLoadingDialog("请求中...");
					// Unlike BuyCoinActivity, PayHandler is built without the standalone flag; the
					// pay type is the PayTypeEnum entry whose id was selected.
					ThreadUtil.execute(new PayRunnable(sell.getTitle(), sell.getPrice(), sell.getSellId(),
							PayTypeEnum.getPayTypeEnumById(items.get(0)).type,
							new PayHandler(Looper.myLooper(), ChatActivity.this), ChatActivity.this));
				}
			}
		}).showTips();
	}

	private void play(String path) {
		// Any previous player is released first, so only one clip plays and its resources are
		// freed.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// prepareAsync returns at once; playback starts in onPrepared, and the player lives
			// until the next play or onDestroy.
			player.prepareAsync();
		} catch (Exception e) {
			VoiceUtil.showToast(this, "语音播放失败", false);
		}
	}

	/**
	 * 聊天记录：左边对方、右边自己，按消息类型选行布局
	 */
	class ChatAdapter extends BaseAdapter {
		/**
		 * Index = 2 × kind + side: kinds text, photo, voice, heart in that order; side 0 is the
		 * peer (left), 1 this user (right).
		 */
		private final int[] layouts = { R.layout.chatting_item_msg_text_left, R.layout.chatting_item_msg_text_right,
				R.layout.chatting_item_pic_left, R.layout.chatting_item_pic_right,
				R.layout.chatting_item_voice_left, R.layout.chatting_item_voice_right,
				R.layout.chatting_item_heart_left, R.layout.chatting_item_heart_right };

		@Override
		public int getCount() {
			return chats == null ? 0 : chats.size();
		}

		@Override
		public Object getItem(int position) {
			return chats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return layouts.length;
		}

		@Override
		public int getItemViewType(int position) {
			ChatDo chat = chats.get(position);
			int side = Boolean.TRUE.equals(chat.getReceive()) ? 0 : 1;
			// chatType 2 photo, 3 voice, 4 heart, anything else text; e.g. a sent voice message
			// gives 4 + 1 = 5.
			switch (getContent(chat).getIntValue("chatType")) {
			case 2:
				return 2 + side;
			case 3:
				return 4 + side;
			case 4:
				return 6 + side;
			default:
				return side;
			}
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			int type = getItemViewType(position);
			if (v == null) {
				v = LayoutInflater.from(ChatActivity.this).inflate(layouts[type], null);
			}
			ChatDo chat = chats.get(position);
			final JSONObject content = getContent(chat);
			((TextView) v.findViewById(R.id.tv_sendtime)).setText(StringUtil.getFormatDate(chat.getCtime()));
			ImageView face = (ImageView) v.findViewById(R.id.user_face);
			// Even types are the peer's rows, whose avatar opens the profile through the user_face
			// case in onClick.
			if (type % 2 == 0) {
				ImageUtil.setViewImage(face, friend.getFace(), R.drawable.default_avatar);
				face.setOnClickListener(ChatActivity.this);
			} else {
				ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
			}
			// Photo rows (types 2, 3) prefer the recorded local file, else load the remote url,
			// and return without a text view to fill.
			if (type / 2 == 1) {
				ImageView image = (ImageView) v.findViewById(R.id.image);
				if (StringUtil.isNotBlank(content.getString("localUrl"))) {
					ImageUtil.setLocalImage(image, content.getString("localUrl"), R.drawable.photo_default);
				} else {
					ImageUtil.setImageFast(content.getString("url"), image, ImageUtil.PhotoType.BIG);
				}
				return v;
			}
			TextView text = (TextView) v.findViewById(R.id.tv_chatcontent);
			// Voice rows (4, 5) play the local file when present, else the url, on a tap of the
			// text.
			if (type / 2 == 2) {
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						play(StringUtil.isNotBlank(content.getString("localUrl")) ? content.getString("localUrl")
								: content.getString("url"));
					}
				});
			} else if (type / 2 == 3 && StringUtil.isBlank(content.getString("content"))) {
				// Heart rows with blank content get a default text: type 6 for the peer's heart, 7
				// for this user's.
				text.setText(type == 6 ? "砰~" + friend.getNick() + "对你心动了" : "砰~我对TA心动了");
			} else {
				text.setText(content.getString("content"));
			}
			return v;
		}

		private JSONObject getContent(ChatDo chat) {
			JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
			// Null or unparseable content becomes an empty object, which getIntValue reads as 0,
			// so the row shows as text.
			return content == null ? new JSONObject() : content;
		}
	}
}
