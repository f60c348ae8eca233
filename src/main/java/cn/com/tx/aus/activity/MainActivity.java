/*
 * Runs the app's main screen: a TabHost whose six tabs each host an activity, a three-button
 * bottom bar, and a DragLayout side menu whose list also switches tabs. onCreate must run initView
 * before initData, because initData adds tabs to the TabHost set up there and fills the list and
 * props that checkUpdate and receiveMessage later read. onCreate then starts background login,
 * VIP, price, update and location work and registers XG push. Incoming chats reach receiveMessage,
 * are stored through ChatDao and are queued by pushMessage onto myHandler, which slides a tip up
 * from the bottom. newHandler drives a delayed exchange-phone offer, and onDestroy cancels both
 * handlers' pending messages.
 */
package cn.com.tx.aus.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.adapter.FunsGridCellAdpter;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.AutoLoginHandler;
import cn.com.tx.aus.handler.GetAllPriceHandler;
import cn.com.tx.aus.handler.MeUploadFaceHandler2;
import cn.com.tx.aus.handler.SaysnsHandler;
import cn.com.tx.aus.handler.UploadLocationHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.manager.ReplayStrategyManager;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.runnable.CheckUpdateRunnable;
import cn.com.tx.aus.runnable.GetAllPriceRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.SaysnsRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import com.alibaba.fastjson.JSONObject;
import com.jpay.sdk.JPay;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	/**
	 * Notification builder id under which initCustomPushNotificationBuilder registers the custom
	 * layout with XGPushManager.
	 */
	public static final int NOTIFY = 1001;
	Intent tab1Intent;
    Intent tab2Intent;
    Intent tab3Intent;
    Intent tab4Intent;
    Intent tab5Intent;
    Intent tab6Intent;
	/**
	 * Window for the double back press in onKeyDown, in milliseconds; touchTime holds when the
	 * last warning toast was shown.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	Random random = new Random();

	/**
	 * Local face path from the LOCALFACE extra, held from initLogin until RefreshFace copies it to
	 * F.user and clears it.
	 */
	String face = null;
	/**
	 * Static so other classes can open or close the side menu through MainActivity.dl; onKeyDown
	 * reads DragLayout.isopen for its state.
	 */
	public static DragLayout dl;
	ImageView mTab1;
	ImageView mTab2;
	ImageView mTab3;
	ImageView mTab4;
	ImageView mTab5;

	ImageView messageNew;
	ImageView phone_new;

	ImageView iv_face;
	private ImageView iv_heard_face;

	TextView name;
	TextView tv_feedback;
	TextView tv_logoff;
	ImageView tg;
	FunsGridCellAdpter adpter;
	/** 头像 */
	private File faceFile;
	private Uri photoUri;
	private Uri cameraUri;
	private ImageView iv_icon;
	/**
	 * Static TabHost; setup in initView must come before any addTab in initData.
	 */
	static TabHost tabHost;

	UserDao userDao;
	ChatDao chatDao;
	PropertiesUtil props;
	ListView listView;

	LinearLayout love_tab;

	RelativeLayout tab1;
	RelativeLayout tab2;
	RelativeLayout tab3;

	View tabNow;
	/**
	 * Bottom-bar tab last chosen through onTab1, onTab2 or onTab3 (1 to 3), and -1 before the
	 * first. While it is 3, new chats raise no slide-up tip.
	 */
	int preCurrent = -1;
	public static final String TAB_TAG_1 = "tab_tag_1";
	public static final String TAB_TAG_2 = "tab_tag_2";
	public static final String TAB_TAG_3 = "tab_tag_3";
	public static final String TAB_TAG_4 = "tab_tag_4";
	public static final String TAB_TAG_5 = "tab_tag_5";
	public static final String TAB_TAG_6 = "tab_tag_6";

	ImageView vip1;
	ImageView vip2;
	ImageView vip3;
	ImageView vip4;
	TextView wealth;

	ImageView adView;
	ImageView cancle;
	TextView tv;
	ImageView header;
	FrameLayout.LayoutParams layoutParams;
	FrameLayout frameLayout;
	LayoutInflater lf;
	/**
	 * what codes for myHandler (1 and 2) and newHandler (3); newHandler also handles what==2 from
	 * the recommend load, which does not clash because the handlers are separate.
	 */
	private final int SHOW_ONE_TIPS = 1;
	private final int SHOW_PRESS_TIPS = 2;
	private final int SHOW_EXCHANGEPHONE = 3;

	private static ArrayList<ChatDo> tipsList = new ArrayList<ChatDo>();

	public static final String REGISTER = "reg";

	String picturePath;
	SaysnsHandler saysnsHandler;
	private Handler handler = new Handler();
	/**
	 * Recommended user chosen by newHandler; the dialog's button listener reads it later, so it
	 * must stay set while that dialog is open.
	 */
	UserDo userEx;

	public static final String TAG = "JPUSH:";
	/**
	 * Static uptime marks shared by pushMessage, pushPressMessage and exchangePhone; lastTime is
	 * when the last tip was, or is due to be, shown and drives the spacing between tips.
	 */
	public static long lastTime;
	public static long currentTime;
	List<String> textSayHello;
	/**
	 * True until JPay init returns 0, so JpayInit stops calling init after its first success.
	 */
	private boolean isJpay = true;

	/**
	 * Runs on the main thread. SHOW_EXCHANGEPHONE starts a recommend load that reports back here
	 * as what==2 with an AusResultDo under the key KR.
	 */
	private Handler newHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");
				// An error result, a null result or an empty list ends the offer without showing
				// anything.
				if (loadAprd.isError()) {
					return;
				}

				if (loadAprd.getResut() != null) {
					List<UserDo> data = JsonUtil.Json2List(loadAprd.getResut().toString(), UserDo.class);
					if (data != null && data.size() > 0) {
						// Picks a random index: Math.random() times size, truncated, gives 0 to
						// size-1; for example 0.73 times 5 is 3.65, which gives index 3.
						userEx = data.get((int) (Math.random() * data.size()));
						// Pronoun for the other person: she when F.user.getSex() is 1, otherwise
						// he.
						String pronoun = "他";
						if (F.user.getSex() == 1) {
							pronoun = "她";
						}
						new ExchangePhoneDialog(MainActivity.this).builder().setUser(userEx)
								.setMsg(userEx.getNick() + "貌似对你很感兴趣哦，是否要和" + pronoun + "互换手机号码以便进一步了解？")
								.setPositiveButton("互换手机号码", new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Three outcomes: a non-SVIP user gets an offer to buy
										// SVIP with paymoney 1; an SVIP user with no phone gets a
										// dialog to enter one, tied to userEx's uid; otherwise
										// AskPhoneRunnable sends the request and AskPhoneHandler
										// reports back.
										if (!VipUtil.isSvipUser(F.user.getVip())) {
											new ExchangePhoneDialog(MainActivity.this).builder()
													.setMsg("开通SVIP才能互换手机号码哦~")
													.setNegativeButton("开通SVIP", new OnClickListener() {
														@Override
														public void onClick(View arg0) {
															Intent goBuy = new Intent(MainActivity.this, BuySvipActivity.class);
															goBuy.putExtra("paymoney", 1);
															startActivity(goBuy);
														}
													}).show();
										} else {
											if (StringUtil.isBlank(F.user.getPhone())) {
												new ExchangePhoneDialog(MainActivity.this).builder()
														.setMsg("请输入您的电话号码，该信息不对外公开")
														.setTuid(userEx.getUid()).show();
											} else {
												ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(
														MainActivity.this), userEx.getUid()));
											}
										}

									}
								}).show();
					}
				}

				break;
			case SHOW_EXCHANGEPHONE:
				ThreadUtil.execute(new RecommendLoadRunnable(1, newHandler));
				break;
			}
		}
	};

	/**
	 * Shows slide-up tips. Messages arrive here already spaced by pushMessage and
	 * pushPressMessage, and each tip is its own view, inflated, shown and removed by the steps
	 * below.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ONE_TIPS:
				// Checked again here because the message may have waited several 8 s slots, during
				// which the user may have opened tab 3.
				if (preCurrent != 3) {
					ChatDo chat = (ChatDo) msg.obj;
					UserDao userDao = new UserDao(getApplicationContext());
					final UserSo userSo = userDao.getUserSo(chat.getFuid());
					// initTips also repoints tv, header, layoutParams and frameLayout at this new
					// tip, so they are used here before another tip is built.
					final View tip = initTips();
					if (frameLayout != null) {
						String contentStr = "";
						JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
						// A missing or unparsable content defaults to type 1 and the default
						// branch, which then shows no text.
						int type = 1;
						if (content != null) {
							type = content.getInteger("chatType");
						}
						// Text by chatType: 2 is an image, 3 a voice clip, 4 a heartbeat greeting,
						// and any other value shows the message's own content field.
						switch (type) {
						case 2:
							contentStr = userSo.getNick() + "发给你了一张图片，记得查看哦！";
							break;
						case 3:
							contentStr = userSo.getNick() + "发给你了一段语音，记得收听哦！";
							break;
						case 4:
							contentStr = "砰~" + userSo.getNick() + "对你心动了，赶紧回复吧！";
							break;
						default:
							contentStr = content == null ? "" : content.getString("content");
							break;
						}

						if (header != null && userSo != null) {
							ImageUtil.setImageFast(userSo.getFace(), header, ImageUtil.PhotoType.SMALL);
							tv.setText("" + contentStr);
							// Starts offset below its resting place by bottomMargin plus the tip
							// height and slides up to 0 over 1.5 s; fillAfter keeps it there.
							TranslateAnimation tranAni = new TranslateAnimation(0, 0, layoutParams.bottomMargin
									+ tip.getHeight(), 0);
							tranAni.setDuration(1500);
							tranAni.setFillAfter(true);
							tip.setAnimation(tranAni);
							tip.bringToFront();
							frameLayout.forceLayout();
							frameLayout.invalidate();
							tranAni.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
									// The tip was added INVISIBLE by initTips and becomes visible
									// only once the slide-in begins.
									tip.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									// The tip becomes clickable only after it has slid in; a tap
									// opens ChatActivity with a UserDo built from the sender's
									// UserSo under the extra kf.
									tip.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent sm = new Intent(MainActivity.this, ChatActivity.class);
											UserDo user = new UserDo();
											user.setUid(userSo.getUid());
											user.setNick(userSo.getNick());
											user.setFace(userSo.getFace());
											sm.putExtra("kf", user);
											startActivity(sm);
										}
									});
									// Slides back down by the same distance. Timeline for one tip:
									// 1.5 s in, a 2 s wait set through setStartTime, then 1.5 s
									// out, about 5 s in all, which fits inside the 8 s slot
									// pushMessage gives each tip.
									TranslateAnimation goneAni = new TranslateAnimation(0, 0, 0, layoutParams.bottomMargin
											+ tip.getHeight());
									goneAni.setDuration(1500);
									goneAni.setFillAfter(true);
									tip.clearAnimation();
									tip.setAnimation(goneAni);
									goneAni.setStartTime(SystemClock.uptimeMillis() + 2000);
									goneAni.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											// Removing the view once it has slid out stops
											// finished tips from piling up in the decor view; the
											// parent check covers a tip already detached.
											if (tip.getParent() != null) {
												((FrameLayout) tip.getParent()).removeView(tip);
											}
										}
									});
								}
							});
							tranAni.start();
						}
					}
				}
				break;
			case SHOW_PRESS_TIPS:
				// 1 means the post passed review; any other value shows the one-time SVIP
				// broadcast text. The header image is hidden because this tip has no sender.
				Integer integer = (Integer) msg.obj;
				final View pressTip = initTips();
				if (frameLayout != null) {
					String text = integer == 1 ? "您的帖子已经审核通过，已在相亲树挂起来咯" : "SVIP用户独享，征婚信息全网触达。仅限一次！";
					tv.setText(text);
					header.setVisibility(View.GONE);
					TranslateAnimation tranAni = new TranslateAnimation(0, 0, layoutParams.bottomMargin
							+ pressTip.getHeight(), 0);
					tranAni.setDuration(1500);
					tranAni.setFillAfter(true);
					pressTip.setAnimation(tranAni);
					pressTip.bringToFront();
					frameLayout.forceLayout();
					frameLayout.invalidate();
					tranAni.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							pressTip.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							TranslateAnimation goneAni = new TranslateAnimation(0, 0, 0, layoutParams.bottomMargin
									+ pressTip.getHeight());
							goneAni.setDuration(1500);
							goneAni.setFillAfter(true);
							pressTip.clearAnimation();
							pressTip.setAnimation(goneAni);
							goneAni.setStartTime(SystemClock.uptimeMillis() + 2000);
							goneAni.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									if (pressTip.getParent() != null) {
										((FrameLayout) pressTip.getParent()).removeView(pressTip);
									}
								}
							});
						}
					});
					tranAni.start();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindowManager();
		Log.v("MainActivity", MainActivity.this + "");
		initView();
		initData();
		vip();

		initLogin();
		initXGPush();

		checkUpdate();

		initDragLayout();

		setlocation();

		ThreadUtil.execute(new GetAllPriceRunnable(PropertiesUtil.getInstance().getLong(PropertiesUtil.SpKey.NewPriceTime, 0),
				new GetAllPriceHandler(Looper.myLooper(), this)));

		// The exchange-phone offer is scheduled only for users who are neither coin nor month
		// members, and only when the stored isAskPhone setting allows it.
		if (!VipUtil.isCoinUser(F.user.getCoin()) && !VipUtil.isMonthUser(F.user.getVip())
				&& PropertiesUtil.getInstance().isAskPhone()) {
			// 延时推荐一个用户互换手机号
			exchangePhone();
		}

	}

	/**
	 * Registers the device with XG push under the user's uid as a string; both callbacks only log.
	 * The custom notification layout is installed afterwards.
	 */
	private void initXGPush() {
		Context context = getApplicationContext();
		XGPushManager.registerPush(context, "" + F.user.getUid(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.e("Main-XG-Push", "Success:" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.e("Main-XG-Push", "Fail:" + data);
			}
		});
		initCustomPushNotificationBuilder(mBaseContext);
	}

	/**
	 * Checks for an update only when more than 86,400,000 ms (24 h) have passed since the stored
	 * CheckUpdate time. A missing value reads as 0, so a first launch always checks. If the app's
	 * own package cannot be found, only the stack trace is printed.
	 */
	private void checkUpdate() {
		long lastCheck = props.getLong(PropertiesUtil.SpKey.CheckUpdate, 0);
		if (System.currentTimeMillis() - lastCheck > 1000 * 60 * 60 * 24) {
			PackageInfo packageInfo;
			try {
				packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
				ThreadUtil.execute(new CheckUpdateRunnable(packageInfo.versionCode, handler, this));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the badges from the cached values at once, then fetches fresh VIP data, whose handler
	 * gets this activity and can refresh the badges.
	 */
	private void vip() {
		refreshVipInfo(F.user.getVip(), F.user.getCoin());
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
	}

	/**
	 * Each of the four badges is toggled on its own by a VipUtil test on vip, so several can show
	 * together; coin only feeds the wealth text.
	 */
	public void refreshVipInfo(Integer vip, Integer coin) {
		if (VipUtil.isVipUser(vip)) {
			vip1.setVisibility(View.VISIBLE);
		} else {
			vip1.setVisibility(View.GONE);
		}
		if (VipUtil.isMonthUser(vip)) {
			vip2.setVisibility(View.VISIBLE);
		} else {
			vip2.setVisibility(View.GONE);
		}
		if (VipUtil.isCoinUser(vip)) {
			vip3.setVisibility(View.VISIBLE);
		} else {
			vip3.setVisibility(View.GONE);
		}
		if (VipUtil.isSvipUser(vip)) {
			vip4.setVisibility(View.VISIBLE);
		} else {
			vip4.setVisibility(View.GONE);
		}
		wealth.setText(AusUtil.getWealthTip(coin));
		if (NumericUtil.isNullOr0(coin) && VipUtil.isMonthUser(vip)) {

		}
	}

	/**
	 * Converts dp to px, adding 0.5 before truncating so the result rounds to nearest: 54 dp at
	 * density 2.0 is 108.5, giving 108; at 1.5 it is 81.5, giving 81.
	 */
	private int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Finds the views and wires the listeners: the avatar opens XyTabMeActivity, the small face
	 * icon opens the side menu, and the feedback and log-off texts go to onClick.
	 */
	private void initView() {

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup with the LocalActivityManager is needed because each tab's content is an Intent
		// that starts an activity inside the tab.
		tabHost.setup(this.getLocalActivityManager());
		adpter = new FunsGridCellAdpter(this);
		vip1 = (ImageView) findViewById(R.id.vip1);
		vip2 = (ImageView) findViewById(R.id.vip2);
		vip3 = (ImageView) findViewById(R.id.vip3);
		vip4 = (ImageView) findViewById(R.id.vip4);
		wealth = (TextView) findViewById(R.id.wealth);
		tg = (ImageView) findViewById(R.id.tg);
		tab1 = (RelativeLayout) findViewById(R.id.tab_recent);
		tab2 = (RelativeLayout) findViewById(R.id.tab_friends);
		tab3 = (RelativeLayout) findViewById(R.id.tab_sns);
		mTab1 = (ImageView) findViewById(R.id.img_recent);
		mTab2 = (ImageView) findViewById(R.id.img_friends);
		mTab3 = (ImageView) findViewById(R.id.img_sns);
		messageNew = (ImageView) findViewById(R.id.sns_img_new);
		listView = (ListView) findViewById(R.id.lv);
		name = (TextView) findViewById(R.id.name);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_logoff = (TextView) findViewById(R.id.tv_logoff);
		tv_feedback.setOnClickListener(this);
		tv_logoff.setOnClickListener(this);
		iv_face = (ImageView) findViewById(R.id.iv_icon);
		iv_heard_face = (CircularImage) findViewById(R.id.iv_heard_face);
		iv_heard_face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent meActivity = new Intent(MainActivity.this, XyTabMeActivity.class);
				startActivity(meActivity);
			}
		});
		iv_face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dl.open();
			}
		});
		// lastTime is static and outlives earlier instances, so it is reset to let the first tip
		// of this instance show at once.
		lastTime = 0;
	}

	/**
	 * Binds the side-menu list, opens the DAOs and props, adds the six tabs in tag order 1 to 6,
	 * sets the unread badge and selects tab 1.
	 */
	private void initData() {
		adpter = new FunsGridCellAdpter(this);// 查看各功能。
		listView.setAdapter(adpter);
		listView.setOnItemClickListener(this);
		userDao = new UserDao(this);
		chatDao = new ChatDao(this);
		props = PropertiesUtil.getInstance();

		tab1Intent = new Intent(this, Tab1RecommendActivity.class);
		tab2Intent = new Intent(this, Tab2SearchActivity.class);
        tab3Intent = new Intent(this, TabFindActivity.class);

		tab4Intent = new Intent(this, Tab3MessageActivity.class);

		tab5Intent = new Intent(this, OnlineActivity.class);
		tab6Intent = new Intent(this, SlidingActivity.class);

		tabHost.addTab(buildTabSpec(TAB_TAG_1, R.string.app_name, R.drawable.icon, tab1Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_2, R.string.app_name, R.drawable.icon, tab2Intent));
        tabHost.addTab(buildTabSpec(TAB_TAG_3, R.string.app_name, R.drawable.icon, tab3Intent));

		tabHost.addTab(buildTabSpec(TAB_TAG_4, R.string.app_name, R.drawable.icon, tab4Intent));

		tabHost.addTab(buildTabSpec(TAB_TAG_5, R.string.app_name, R.drawable.icon, tab5Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_6, R.string.app_name, R.drawable.icon, tab6Intent));

		if (chatDao.getUnreadMessages() > 0) {
			messageNew.setVisibility(View.VISIBLE);
		} else {
			messageNew.setVisibility(View.INVISIBLE);
		}
		// The reg extra marks arrival from registration: the uid string is stored as the password.
		// When the stored isRegister flag is also set, a local message is built off the main
		// thread and broadcast as if from sender 1, with mid 1 and transType 3.
		boolean isRegister = getIntent().getBooleanExtra(MainActivity.REGISTER, false);
		if (isRegister) {
			PropertiesUtil.getInstance().setPassWord(F.user.getUid().toString());
		}
		if (isRegister && PropertiesUtil.getInstance().isRegister()) {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					TransChatDo chat = new TransChatDo();
					chat.setCtime(System.currentTimeMillis());
					chat.setContent("您的账号为" + F.user.getUid() + "，密码为" + F.user.getPassword() + "，请妥善保管");
					chat.setFuid(1);
					chat.setMid(1);
					chat.setRead(false);
					chat.setTransType((byte) 3);
					chat.setTuid(F.user.getUid());
					// 发送消息
					BaseActivity.sendBroadcast(JsonUtil.Object2JsonObject(chat));
				}
			});
		}
		// Selecting tab 1 here also sets preCurrent to 1 and the bottom-bar images.
		onTab1(null);
		handler = new Handler();
		// Created here, before any message arrives, because receiveMessage passes it to
		// SaysnsRunnable.
		saysnsHandler = new SaysnsHandler(Looper.myLooper(), this);
	}

	@SuppressWarnings("deprecation")
	private void uploadFace() {
		faceFile = NewImageUtil.getCaptureTempFile();
		photoUri = Uri.fromFile(faceFile);
		cameraUri = Uri.fromFile(faceFile);
		showConfirmDialog(null, "上传头像", "拍照", "相册", true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancle:
					Intent intent = NewImageUtil.getPhotoPickIntent(photoUri, true, 1, 1, 250, 250);
					startActivityForResult(intent, 10);
					dismissDialog();
					break;
				case R.id.ok:
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri); // set the image file name
					startActivityForResult(takePictureIntent, 11);

					dismissDialog();
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageUtil.setViewImage(iv_heard_face, F.user.getFace(), R.drawable.default_avatar);
		name.setText(F.user.getNick());
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
	}

	private void initDragLayout() {
		dl = (DragLayout) findViewById(R.id.dl);
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onDrag(float percent) {
				// Fades the face icon as the menu opens: at 30 percent dragged the alpha is 0.7,
				// and fully open it is 0.
				ViewHelper.setAlpha(iv_face, 1 - percent);
			}
		});
	}

	private void shake() {
		iv_face.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	}

	/**
	 * Starts auto-login with the LOCALFACE extra, if any; the handler is bound to this thread's
	 * Looper so its results run on the main thread.
	 */
	private void initLogin() {
		Log.d("TxMainActivity", "initLogin");
		face = getIntent().getStringExtra("LOCALFACE");
		ThreadUtil.execute(new AutoLoginRunnable(F.user, new AutoLoginHandler(Looper.myLooper(), this), face));
	}

	/**
	 * Moves the face kept by initLogin onto F.user and clears the field so it is used once.
	 */
	public void RefreshFace() {
		F.user.setFaceLocal(face);
		face = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Every tab uses the app name and icon as its indicator; switching is done by tag through the
	 * bottom bar and the side menu.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void receiveMessage(Object msg) {
		if (msg instanceof ChatDo) {
			ChatDo chat = (ChatDo) msg;

			if (!Protocol.isSysMessage(chat.getFuid())) {// 普通聊天消息
				UserSo user = userDao.getUserSo(chat.getFuid());
				if (user == null) {// 服务器查询好友信息
					AusResultDo rst = SnsService.getInstance().getSimpleFriendInfo(F.user.getUid(),
							F.user.getSkey(), chat.getFuid()); // 查看对方信息(卡片式)！
					if (!rst.isError()) {// 加入数据库
						UserDo su = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
						if (userDao.addUser(su) < 0) {
							return;
						}
					} else {
						return;
					}
				}
			}

			// 消息同步
			if (NumericUtil.isNullOr0(F.user.getMessageSync()) || F.user.getMessageSync() < chat.getCtime()) {
				// Moves the sync watermark forward only: with messageSync at 1000, a chat at 1500
				// sets it to 1500 in memory and in the database, while one at 900 leaves it alone;
				// null or 0 counts as unset.
				UserDo update = new UserDo();
				update.setUid(F.user.getUid());
				update.setMessageSync(chat.getCtime());
				F.user.setMessageSync(chat.getCtime());
				userDao.updateUser(update);
			}
			long _id = chatDao.addChat(chat);
			// The row id from addChat is kept on the object so later updates can find this row.
			chat.set_id(_id); // 获取ID 缓存到内存

			JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
			// chatType defaults to 1 when content is missing or unparsable; 4 marks a heartbeat
			// greeting.
			int i = 1;
			if (content == null) {
			} else {
				i = content.getInteger("chatType");
			}

			Log.e("main-type", i + "");
			// Only the first heartbeat from each sender triggers an automatic reply; props records
			// the sender before the reply task starts.
			if (i == 4 && !props.isHelloReplyed(chat.getFuid())) {
				props.addHelloReplyed(chat.getFuid());
				ThreadUtil.execute(new SaysnsRunnable(chat.getFuid(), saysnsHandler));
			}

			// Vibration is on unless the vibrator setting was turned off; it lasts 200 ms.
			if (props.getBoolean(PropertiesUtil.SpKey.vibrator, true)) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(200);
			}
			showMessageNew();
			// No tip while tab 3 is selected; the badge is still set.
			if (preCurrent != 3) {
				pushMessage(chat);
			}
		} else if (msg instanceof TransMessageReceive) {
			TransMessageReceive receive = (TransMessageReceive) msg;
			ChatDo chatReceive = new ChatDo();
			chatReceive.setState(true);
			chatReceive.setCtime(receive.getCtime());
			chatDao.updateChatState(receive.getMid(), chatReceive); // 更新阅读状态。
		}
	}

	/**
	 * Fetches reply texts from ReplayStrategyManager for the sender and percent and sends each one
	 * through begin. Returns early when percent or fuid is 0 or F.user is null.
	 */
	public void sendhello(int fuid, int percent) {
		Log.d("MainActivity", "fuid+percent:" + fuid + " | " + percent);
		if (percent == 0 || fuid == 0 || F.user == null) {
			return;
		}
		textSayHello = ReplayStrategyManager.getInstance().getStrategies(fuid, F.user.getUid(), percent);
		if (textSayHello != null && textSayHello.size() > 0) {
			for (String reply : textSayHello) {
				begin(fuid, reply);
			}

		}
	}

	/**
	 * Sends one reply after a 10 s delay. AsyncTask.execute runs tasks one at a time on API 11 and
	 * later, so three replies go out at about 10, 20 and 30 s.
	 */
	private void begin(final int fuid, final String reply) {
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				try {
					// The sleep runs off the UI thread. sendHelloReply then runs on the UI thread in
					// onPostExecute.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				ChatService.getInstance().sendHelloReply(fuid, reply);
			}

		};
		task.execute("");
	}

	// 推送征婚审核。
	public void pushPressMessage(Integer integer) {
		// Schedules a review tip. If more than 10 s have passed since lastTime it shows now;
		// otherwise it is due 8 s after lastTime. Example: with lastTime 50,000 and now 55,000,
		// the tip is due at 58,000 and lastTime becomes 58,000. A due time already past is
		// delivered at once.
		Message msg1 = new Message();
		msg1.what = SHOW_PRESS_TIPS;
		msg1.obj = integer;
		currentTime = SystemClock.uptimeMillis();
		if (lastTime + 10000 < currentTime) {
			myHandler.sendMessage(msg1);
			lastTime = currentTime;
		} else {
			myHandler.sendMessageAtTime(msg1, lastTime + 8000);
			lastTime += 8000;
		}
	}

	private void pushMessage(ChatDo chat) {
		// Spaces chat tips 8 s apart on the uptime clock. With lastTime 0, a chat at 100,000 shows
		// now and sets lastTime to 100,000; one at 103,000 is due at 108,000 and one at 104,000 at
		// 116,000, each push moving lastTime on by 8 s.
		Message msg1 = new Message();
		msg1.what = SHOW_ONE_TIPS;
		msg1.obj = chat;
		currentTime = SystemClock.uptimeMillis();
		if (lastTime + 8000 < currentTime) {
			myHandler.sendMessage(msg1);
			lastTime = currentTime;
		} else {
			myHandler.sendMessageAtTime(msg1, lastTime + 8000);
			lastTime += 8000;
		}
	}

	// 智能弹窗：定时提示用户实名认证
	private void checkIDcard() {
		// The key is per user. The first call stores the current time and shows the dialog when
		// VId is null; later calls compare with the stored time and show it again after more than
		// 259,200,000 ms (3 days), a product that still fits in an int.
		long lastCheck = props.getLong(PropertiesUtil.SpKey.CheckIDcard + F.user.getUid().toString(), 0);
		if (lastCheck == 0) {// 从没提示过
			PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.CheckIDcard + F.user.getUid().toString(),
					System.currentTimeMillis());// 记录时间。
			if (F.user.getVId() == null) {
				// 打开提示界面。
				idcardDialog();
			}
		} else if (System.currentTimeMillis() - lastCheck > 1000 * 60 * 60 * 24 * 3) {// 3天提示一次
			if (F.user.getVId() == null) {
				idcardDialog();
			}
		}
	}

	/**
	 * The 实名认证 button opens PostIdcardActivity; 取消 only closes the dialog.
	 */
	private void idcardDialog() {
		new AlertDialog(this).builder().setTitle("据统计实名认证后相亲率更高喔~~").setMsgCenter().setMsg(getString(R.string.idcard3))
				.setNegativeButton("实名认证", new OnClickListener() {
					public void onClick(View v) {
						Intent goIdcard = new Intent(MainActivity.this, PostIdcardActivity.class);
						startActivity(goIdcard);
					}
				}).setPositiveButton("取消", new OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				}).show();
	}

	private void exchangePhone() {
		Message msg1 = new Message();
		msg1.what = SHOW_EXCHANGEPHONE;

		currentTime = SystemClock.uptimeMillis();

		// This posts SHOW_EXCHANGEPHONE 50 s after startup. newHandler's case for it starts a
		// recommend load, and the result comes back as what==2 and opens the exchange-phone
		// dialog. onDestroy removes the message if the activity is gone before it fires.
		newHandler.sendMessageAtTime(msg1, currentTime + 50000);

	}

	/**
	 * Adds a full-screen advert view, sized to the display, to the decor view and returns it
	 * INVISIBLE for the caller to show. Its own empty click listener takes taps so they do not
	 * reach the screen below; gobuy opens BuySvipActivity and hides the advert, and cancle only
	 * hides it. Each call adds a new view.
	 */
	private View initAdvert() {
		lf = LayoutInflater.from(getBaseContext());
		final View ad = lf.inflate(R.layout.advert, null);
		WindowManager wm = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = wm.getDefaultDisplay().getWidth();
		layoutParams.height = wm.getDefaultDisplay().getHeight();
		ad.setLayoutParams(layoutParams);
		ad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		adView = (ImageView) ad.findViewById(R.id.gobuy);
		cancle = (ImageView) ad.findViewById(R.id.cancle);
		adView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gobuy = new Intent(MainActivity.this, BuySvipActivity.class);
				startActivity(gobuy);
				ad.setVisibility(View.GONE);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.setVisibility(View.GONE);
			}
		});
		frameLayout = (FrameLayout) getWindow().getDecorView().getRootView();
		frameLayout.addView(ad);
		frameLayout.bringChildToFront(ad);
		frameLayout.invalidate();
		ad.setVisibility(View.INVISIBLE);
		ad.requestFocus();
		return ad;
	}

	/**
	 * Inflates one tip view, anchored 54 dp above the bottom and 10 px narrower than the display,
	 * and adds it INVISIBLE on top of the decor view. It repoints the tv, header, layoutParams and
	 * frameLayout fields at this tip, and myHandler reads them right after the call.
	 */
	private View initTips() {
		lf = LayoutInflater.from(getBaseContext());
		final View tip = lf.inflate(R.layout.tips, null);
		WindowManager wm = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This keeps the tip centred above the bottom bar.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = wm.getDefaultDisplay().getWidth() - 10;
		layoutParams.bottomMargin = dip2px(getApplicationContext(), 54);
		tip.setLayoutParams(layoutParams);
		tv = (TextView) tip.findViewById(R.id.text);
		header = (ImageView) tip.findViewById(R.id.header);
		frameLayout = (FrameLayout) getWindow().getDecorView().getRootView();
		frameLayout.addView(tip);
		frameLayout.bringChildToFront(tip);
		frameLayout.invalidate();
		tip.setVisibility(View.INVISIBLE);
		tip.requestFocus();
		return tip;
	}

	/**
	 * Each onTab method shows its tag's tab, sets its own icon to the pressed image, resets only
	 * the icon of the tab recorded in preCurrent, then records itself. The v parameter is unused,
	 * so onTab1(null) works.
	 */
	public void onTab1(View v) {
		tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_1);// 设置显示Tab
		mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_p));
		if (preCurrent == 2) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		}
		preCurrent = 1;

	}

	public void onTab2(View v) {
		tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_2);// 设置显示Tab
		mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_p));
		if (preCurrent == 1) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		}
		preCurrent = 2;
	}

	public void onTab3(View v) {
		tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_3);// 设置显示Tab
		mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_p));
		if (preCurrent == 1) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_n));
		} else if (preCurrent == 2) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		}
		preCurrent = 3;
	}

	/**
	 * Compares the current tab's tag with equals, so a tag not among TAB_TAG_1 to TAB_TAG_6 gives
	 * false.
	 */
	public boolean isCurrentTab(String tag) {
		return tabHost.getCurrentTabTag().equals(tag);
	}

	/**
	 * Posts only when the badge is not already visible and handler exists, so repeated calls while
	 * it shows do nothing.
	 */
	public void openTabNew() {
		if (messageNew.getVisibility() != View.VISIBLE) {// chat回调
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						messageNew.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Changes the view directly, so it must be called on the main thread, unlike showMessageNew
	 * and hiddenMessageNew.
	 */
	public void closeTabNew() {
		messageNew.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screenActionReceiver != null) {
			screenActionReceiver.unRegisterScreenActionReceiver(this);
		}
		if (networkChangeReceive != null) {
			networkChangeReceive.unregisterReceiver(this);
		}
		if (sdReceiver != null) {
			sdReceiver.unregisterWatchingExternalStorage(this);
		}
		myHandler.removeMessages(SHOW_ONE_TIPS);
		myHandler.removeMessages(SHOW_PRESS_TIPS);
		newHandler.removeMessages(SHOW_EXCHANGEPHONE);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				if (!DragLayout.isopen) {
					dl.open();
				} else if (DragLayout.isopen) {
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
						touchTime = currentTime;
					} else {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_HOME);
						startActivity(intent);
					}
				}

				return true;

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * handler was created on the main thread, so the posted visibility change runs there whatever
	 * thread calls this.
	 */
	public void showMessageNew() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageNew.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hiddenMessageNew() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageNew.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * The first call only stores the time under the uid plus advert key; later calls show the
	 * advert when more than 24 h have passed since that stored time, the isCheckAdvert setting is
	 * on and the user is not SVIP.
	 */
	private void checkAdvert() {
		long lastCheck = props.getLong(F.user.getUid().toString() + "advert", 0);
		if (lastCheck == 0) {
			PropertiesUtil.getInstance().setLong(F.user.getUid().toString() + "advert", System.currentTimeMillis());
		} else if (System.currentTimeMillis() - lastCheck > 1000 * 60 * 60 * 24
				&& PropertiesUtil.getInstance().isCheckAdvert()
				&& !VipUtil.isSvipUser(F.user.getVip())) {
			initAdvert().setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Calls JPay init while isJpay is true; return code 0 means success and clears the flag, and
	 * any other code leaves it set so a later call tries again.
	 */
	private void JpayInit() {
		if (isJpay) {
			int retCode = JPay.getInstance().init(this, "YOUR_JPAY_APP_ID", "YOUR_JPAY_KEY", "YOUR_JPAY_CHANNEL",
					"YOUR_JPAY_PRODUCT");
			switch (retCode) {
			case 0:
				Log.d("JpayInit", "壹付通初始化成功");
				isJpay = false;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 is the pick or crop result, and 11 is the camera result. The capture is then
		// cropped into photoUri and comes back as 10. Both work on the temp file faceFile. A cancelled
		// pick, capture or crop is not OK and does nothing.
		if (10 == requestCode && resultCode == RESULT_OK) {
			if (faceFile != null) {
				if (faceFile.exists() && faceFile != null) {
					picturePath = faceFile.getAbsolutePath();
					// Calls zipImage with 130 times the screen density as width and height, writes
					// the result back over the same file as JPEG, previews it and uploads it with
					// only uid and faceLocal set; picturePath stays set until updateFaceSuccess or
					// updateFaceFail clears it.
					Bitmap bitmap = NewImageUtil.zipImage(picturePath,
							ScreenUtil.getScreenDensity(MainActivity.this) * 130,
							ScreenUtil.getScreenDensity(MainActivity.this) * 130, 20);
					if (bitmap != null) {
						NewImageUtil.saveJPEG(bitmap, picturePath);
						iv_heard_face.setImageBitmap(bitmap);
						showLoadingDialog("照片上传中...");
						UserDo user = new UserDo();
						user.setUid(F.user.getUid());
						user.setFaceLocal(picturePath);
						ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new MeUploadFaceHandler2(
								Looper.myLooper(), this)));
					}
				}
			}
		} else if (11 == requestCode && resultCode == RESULT_OK) {
			try {
				// The crop reads the camera shot from cameraUri, writes to photoUri (the same
				// file) and returns as request 10; any failure to build or start it is only
				// logged.
				Intent intent = NewImageUtil.getCropImageIntent(cameraUri, photoUri, true, 1, 1, 250, 250);
				startActivityForResult(intent, 10);
			} catch (Exception e) {
				Log.e("TAG", "onActivityResult Exception", e);
			}
		}
	}

	/**
	 * Reloads the preview from the uploaded file and records it as F.user's local face before
	 * clearing picturePath, which both of those steps read.
	 */
	public void updateFaceSuccess() {
		dismissLoadingDialog();
		showToast("上传成功！审核中");
		iv_heard_face.setImageBitmap(ImageUtil.getBitmap(picturePath));
		F.user.setFaceLocal(picturePath);
		picturePath = null;
	}

	/**
	 * After clearing picturePath, restores the avatar from the local face when one is set,
	 * otherwise from the remote face.
	 */
	public void updateFaceFail() {
		dismissLoadingDialog();
		showToast("上传失败");
		picturePath = null;
		if (StringUtil.isNotBlank(F.user.getFaceLocal())) {
			ImageUtil.setLocalImage(iv_heard_face, F.user.getFaceLocal(), R.drawable.default_avatar);
		} else {
			ImageUtil.setViewImage(iv_heard_face, F.user.getFace(), R.drawable.default_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback:
			Intent intent_feedback = new Intent(this, ReportActivity.class);
			startActivity(intent_feedback);
			break;
		case R.id.tv_logoff:
			// On confirm, clears the user, photo, want, chat and recommend data and the saved
			// search options, sets F.user to null, opens JQRegisterActivity, closes the other
			// activities through BaseActivity.clearAll and stops the socket.
			showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作", "确认注销", null, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismissDialog();
					new UserDao(MainActivity.this).clear();
					new UserPhotoDao(MainActivity.this).clear();
					new UserWantDao(MainActivity.this).clear();
					new ChatDao(MainActivity.this).clear();
					new RecommendDao(MainActivity.this).clearRecommendCache();
					PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
					F.user = null;
					Intent intent = new Intent(MainActivity.this, JQRegisterActivity.class);
					startActivity(intent);
					BaseActivity.clearAll();
					SocketManager.getInstance().stop();
				}
			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dl.close();
		switch (position) {
		case 0:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_1);// 设置显示Tab
			break;
		case 1:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_2);
			break;
		case 2:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_3);
			break;
		case 3:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_4);
			break;
		case 4:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_5);
			break;

		case 5:
			tabHost.setCurrentTabByTag(MainActivity.TAB_TAG_6);
			break;
		}
	}

	private void setlocation() {
		// Uploads the position as a two-item list taken from AusApplication, longitude at index 0
		// and latitude at index 1; the separate longitude and latitude fields are set to null, so
		// xy is the only position on this UserDo.
		UserDo userDo = new UserDo();
		List<Double> xy = new ArrayList<>();
		xy.add(0, AusApplication.getInstance().mLongitude);
		xy.add(1, AusApplication.getInstance().mLatitude);
		Log.i("xy经纬度", "mLongitude:" + AusApplication.getInstance().mLongitude + "   "
				+ AusApplication.getInstance().mLatitude);
		userDo.setUid(F.user.getUid());
		userDo.setXy(xy);
		userDo.setLongitude(null);
		userDo.setLatitude(null);
		ThreadUtil.execute(new AmUserInfoRunnable(userDo, null, null, new UploadLocationHandler(Looper
				.myLooper(), this)));
	}

	private void initCustomPushNotificationBuilder(Context context) {
		// FLAG_NO_CLEAR keeps the notification from being removed by a clear-all. The builder uses
		// the notification layout with its text, title, icon and time views and is registered
		// under NOTIFY.
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		build.setSound(RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)).setFlags(
				Notification.FLAG_NO_CLEAR);

		build.setLayoutId(R.layout.notification); // (必须设置)自定义Notification
													// View的layout
													// id

		build.setLayoutTextId(R.id.notify_content); // (必须设置)自定义layout里面文本框的id
		build.setLayoutTitleId(R.id.title); // (非必须)自定义layout里面标题的id
		build.setLayoutIconId(R.id.icon);
		build.setLayoutIconDrawableId(R.drawable.logo); // (非必须)默认的图标是应用的icon,
														// 如果特殊需求，请设置这个
		build.setIcon(R.drawable.icon); // (非必须)状态栏的图标
		build.setLayoutTimeId(R.id.time); // (必须设置)自定义layout里面时间的id
		XGPushManager.setPushNotificationBuilder(this, NOTIFY, build);
	}
}
