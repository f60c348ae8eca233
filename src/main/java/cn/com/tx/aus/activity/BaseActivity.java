/*
 * Base class shared by the app's activities. While control is true, each instance adds itself to a
 * static activity list on creation, leaves it on destroy, and registers the shared screen, network
 * and storage receivers. sendBroadcast turns incoming JSON into a chat or system-message object
 * and passes it to every cached activity and every registered IBroadCast. The lifecycle methods
 * track foreground state in F.PRE_SYSTEM_STATE: onStop marks BACK and calls SocketManager.tryStop
 * when another package is on top, and a later onResume marks TOP and starts AutoLoginRunnable.
 * Each activity also keeps one lazily created dialog of each kind, and all activities share one
 * LocationClient.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.activity.widget.dialog.LoveTreeDialog;
import cn.com.tx.aus.activity.widget.dialog.TxMainDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.receiver.NetworkChangeReceive;
import cn.com.tx.aus.receiver.ScreenActionReceiver;
import cn.com.tx.aus.receiver.SdReceiver;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransBase;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 这里写了所有activity需要的共同东西，例如：
   1.对所有的activity统一管理
   2.整理了对话框的集中管理
   3.提供了消息的统一广播，以及所有activity接受消息统一接口
   4.整理了activity的生命周期处理，以及前后台状态的切换处理逻辑。
 *	例如收到的json包数据可以调用这里的sendBroadcast方法，由BaseActivity统一
 *分发到各个Activity上。
 */
public abstract class BaseActivity extends ActivityGroup implements IBroadCast {
	/** 程序包名 */
	private static final String packageName = "cn.com.xd.aus";
	public static final String CONTROL="b_ctl";//控制是否对activity的管理和拦截
	/**
	 * onCreate, onResume, onStop and onDestroy read this flag; when it is false the activity is
	 * neither cached nor registered with receivers, nor counted in foreground tracking. It must
	 * not change after onCreate, or the add in onCreate and the remove in onDestroy stop pairing
	 * up.
	 */
	protected boolean control=true;//是否control
	/** 缓存所有的activity */
	private static final List<BaseActivity> activityCache = new ArrayList<BaseActivity>();
	/**缓存所有的广播接受者**/
	private static final List<IBroadCast> receiverCache = new ArrayList<IBroadCast>();
	
	/**
	 * These receiver objects are static and shared; each controlled activity registers itself with
	 * them in onCreate.
	 */
	protected static ScreenActionReceiver screenActionReceiver = new ScreenActionReceiver();
	protected static NetworkChangeReceive networkChangeReceive = new NetworkChangeReceive();
	protected static SdReceiver sdReceiver = new SdReceiver();
	
	/**
	 * Filled lazily by isCurrentActivity and then reused by every instance.
	 */
	private static ActivityManager activityManager = null;
	
	/** 加载框 */
	private Dialog loadingDialog;
	private LoveTreeDialog loveTreeDialog;
	/** 确认dialog */
	private ConfirmDialog confirmDialog;
	/** 自动跳转消失dialog */
	private TxMainDialog toastDialog;
	protected Activity mBaseContext;

	/**
	 * 显示加载框
	 * 
	 * @param content
	 */
	public void showLoadingDialog(String content) {
		// Dismissing and dropping the previous dialog first means an activity never holds more
		// than one loading dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = DialogUtil.newLoadingDialog(this, content);
		// Back closes the dialog and returns true, so the dialog treats the key as handled; other
		// keys return false.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					flag = true;
				}
				return flag;
			}
		});
		loadingDialog.show();		
	}
	/*
	 *for tabActivity 
	 * */
	public void showParentLoadingDialog(String content) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// The dialog is built on getParent(), so this variant requires an activity embedded in a
		// parent; getParent() is null otherwise.
		loadingDialog = DialogUtil.newLoadingDialog(this.getParent(), content);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					flag = true;
				}
				return flag;
			}
		});
		loadingDialog.show();			
	}
	public void showClipLoadingDialog(String content) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// Same back-key handling as the other loading dialogs, applied to the dialog from
		// DialogUtil.newClipLoading.
		loadingDialog = DialogUtil.newClipLoading(this, content);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					flag = true;
				}
				return flag;
			}
		});
		loadingDialog.show();
	}	
	
	/**
	 * 隐藏加载框
	 * 
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 发送广播消息（将json消息转换为消息对象后，发送到所有activity和已注册的接受者）
	 * @param jsonObj
	 */
	public static void sendBroadcast(JSONObject jsonObj) {
		Log.d("BaseActivity", "receive msg:" + jsonObj.toJSONString());
		// For example, a transType equal to TYPE_P2P_RECEIVE_MESSAGE is parsed as TransChatDo and
		// converted by Protocol.getChatFromTrans. Any other type, or a null byte value, leaves
		// nothing to deliver, and the message is dropped.
		Byte msgType = StringUtil.getByteValue(jsonObj.getString("transType"));
		if (msgType != null) {
			Object serverMessage = null;
			// chatMessage
			if (msgType.equals(TransBase.TYPE_P2P_RECEIVE_MESSAGE)) {
				TransChatDo chatDo = JsonUtil.Json2T(jsonObj.toString(),
						TransChatDo.class);
				serverMessage = Protocol.getChatFromTrans(chatDo);
			}
			// system message
			else if (msgType.equals(TransBase.TYPE_MESSAGE_RECEIVE)) {
				serverMessage = JsonUtil.Json2T(jsonObj.toString(),
						TransMessageReceive.class);
			}
			if (serverMessage != null) {
				// Iterating over a copy lets a receiving activity finish or be added without
				// changing the list being looped over. The try/catch blocks keep one failing
				// handler from stopping delivery to the rest.
				for (BaseActivity activity : new ArrayList<BaseActivity>(activityCache)) {
					try {
						activity.receiveMessage(serverMessage);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				for (IBroadCast receiver : receiverCache) {
					try {
						receiver.receiveMessage(serverMessage);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 注册一个广播消息处理器
	 * 
	 * @param receiver
	 */
	public static void registerReceiver(IBroadCast receiver) {
		// ArrayList allows duplicates, so a receiver registered twice gets each message twice, and
		// it needs two unregister calls, since remove drops only the first match.
		receiverCache.add(receiver);
	}

	/**
	 * 注销掉一个广播消息处理器
	 * 
	 * @param receiver
	 */
	public static void unregisterReceiver(IBroadCast receiver) {
		receiverCache.remove(receiver);

	}

	/**
	 * 查询指定的activity对象
	 * 
	 * @param clazz
	 * @return
	 */
	public static <T> T getActivity(Class<T> clazz) {
		// Returns the earliest-created cached activity whose class is clazz or a subclass, or null
		// if none matches; only activities with control true are in the cache.
		for (BaseActivity activity : activityCache) {
			if (clazz.isAssignableFrom(activity.getClass())) {
				return (T) activity;
			}
		}
		return null;
	}

	/**
	 * 清除所有的activity
	 */
	public static void clearAll() {
		if (activityCache != null && activityCache.size() > 0) {
			Log.d("baseActivity", "before clear alive:" + activityCache.size());
			// iterator.remove is used because removing from the list directly inside the loop
			// would throw ConcurrentModificationException. When onDestroy later removes the same
			// activity, remove on an absent element does nothing.
			Iterator<BaseActivity> itor = activityCache.iterator();
			while (itor.hasNext()) {
				BaseActivity activity = itor.next();
				activity.finish();
				itor.remove();
			}
			Log.d("baseActivity", "after clear alive:" + activityCache.size());
		}
	}

	/**
	 * 清除除指定activity以外的所有activity
	 */
	public static void clearAllExcept(BaseActivity except) {
		if (activityCache != null && activityCache.size() > 0) {
			Log.d("baseActivity", "before clear alive:" + activityCache.size());
			Iterator<BaseActivity> itor = activityCache.iterator();
			while (itor.hasNext()) {
				BaseActivity activity = itor.next();
				// Compares references, so only that exact instance survives, not other instances
				// of its class.
				if (activity != except) {
					activity.finish();
					itor.remove();
				}
			}
			Log.d("baseActivity", "after clear alive:" + activityCache.size());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext=this;
		if(control){
			Log.d("baseActivity", "add activity" + this);
			// The user is loaded from UserDao only when F.user is not yet set, so the first
			// controlled activity reads it and later ones reuse it.
			if (F.user == null) {
				F.user = new UserDao(this).getUser();
			}
			activityCache.add(this);
			screenActionReceiver.registerScreenActionReceiver(this);
			networkChangeReceive.registerReceiver(this);
			sdReceiver.registerWatchingExternalStorage(this);	
		}
	}

	@Override
	protected void onStart() {
		Log.d("baseActivity", this + " start");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("baseActivity", this + " resume");		
		if(control){
			// The first resume after launch moves ORIGIN to TOP without logging in again.
			if (F.PRE_SYSTEM_STATE == F.SystemState.ORIGIN) {
				F.PRE_SYSTEM_STATE = F.SystemState.TOP;
			}
			// 如果前一个状态为回退、睡眠，当前状态设为顶层，执行后台唤醒处理
			if (F.PRE_SYSTEM_STATE == F.SystemState.BACK
					|| F.PRE_SYSTEM_STATE == F.SystemState.LOCK) {
				Log.d("baseActivity", "to do autoLogin");
				F.PRE_SYSTEM_STATE = F.SystemState.TOP;
				//启动自动登录
				ThreadUtil.execute(new AutoLoginRunnable(F.user,null,null));
			} 
		}
		// The push and analytics calls are paired with the matching calls in onPause.
		XGPushManager.onActivityStarted(this);
	    TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("baseActivity", this + " pause");	
		XGPushManager.onActivityStoped(this);
	    TCAgent.onPause(this);		
	}

	@Override
	protected void onStop() {
		if(control){
			// When the user moves between this app's own activities, the top task still belongs to
			// this package and the state is unchanged. When the launcher or another app is on top,
			// the state becomes BACK and the socket is asked to stop.
			boolean isTop = isTop();
			Log.d("baseActivity", this + " stop");
			Log.d("" + this, "stop isTop" + isTop);
			// 如果不是top，说明程序进入后台，将状态置为 back
			if (!isTop) {
				Log.d("" + this, "to back");
				F.PRE_SYSTEM_STATE = F.SystemState.BACK;
				SocketManager.getInstance().tryStop();
			}
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.d("baseActivity", this + "destory remove this from broadcast");
		if(control){
			// Guarded by control so it mirrors the add in onCreate.
			activityCache.remove(this);	
		}
		super.onDestroy();
	}

	/**
	 * 判断本程序是否在顶层
	 * 
	 * @return
	 */
	private boolean isTop() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks(1) returns the most recent task, and its top activity's package is
		// compared with packageName.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		return runningTaskInfos.get(0).topActivity.getPackageName().equals(
				packageName);
	}

	public boolean isCurrentActivity() {
		if (activityManager == null)
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Compares this class's full name with the class of the top activity in the most recent
		// task.
		return this.getClass().getName()
				.equals(activityManager.getRunningTasks(1).get(0).topActivity
						.getClassName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the loading dialog and then finishes, and menu opens the options menu;
		// both return true. Every other key returns false, marking it unhandled.
		boolean flag = true;
		Log.i(this.getClass().getName(), "keydown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			dismissLoadingDialog();
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu show even though nothing is added to it here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	private LocationClient getLBSClient() {
		// One client is kept in F.LOCATION_CLIENT for all activities and built on the application
		// context rather than an activity.
		if (F.LOCATION_CLIENT == null) {
			F.LOCATION_CLIENT = new LocationClient(
					getApplicationContext());
		}
		return F.LOCATION_CLIENT;
	}

	protected void requestLBSLocation(BDLocationListener listener) {
		LocationClient lBSClient = getLBSClient();
		lBSClient.registerLocationListener(listener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bg0911");
		option.setScanSpan(1);
		option.disableCache(true);// 屏蔽缓存
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setProdName("tx");
		lBSClient.setLocOption(option);
		lBSClient.start();
		// A location request is sent only if the client reports it has started; otherwise the
		// method only logs.
		if (lBSClient != null && lBSClient.isStarted())
			lBSClient.requestLocation();
		else
			Log.d("DebugActivity", "location client is null or unstarted");
	}

	/**
	 * 
	 * 显示自动消失的界面
	 * 
	 * 
	 * @param content
	 *            提示内容
	 */
	public void showToast(String content) {
		showToast(content, false);
	}

	public void showToast(String content, boolean isAutoOver) {
		// One toast dialog is reused per activity; dismissToast discards it, so the next call
		// creates a fresh one.
		if (toastDialog == null)
			toastDialog = new TxMainDialog(this);
		toastDialog.showTips(content, isAutoOver);
	}
	
	/**
	 * 显示自动消失的界面(显示在activityGroup中（等依赖于其他activity的组件）
	 * @param content
	 * @param activity
	 */
	public void showToast(String content,BaseActivity activity){
		// The activity argument is used only when the dialog is created; an existing dialog keeps
		// its original owner.
		if (toastDialog == null){
			toastDialog = new TxMainDialog(activity,true);
		}
			
		toastDialog.showTips(content,false);
	}

	/**
	 * 设置确认界面对话框
	 */
	public void showConfirmDialog(String tip, String content, String ok,
			String cancle, View.OnClickListener onclick) {
		if (confirmDialog == null)
			confirmDialog = new ConfirmDialog(this);
		// This overload always passes true to show the cancel button.
		confirmDialog.showTips(tip, content, true, ok, cancle, onclick);
	}

	/**
	 * 设置确认界面对话框 可选择取消按钮是否显示
	 */
	public void showConfirmDialog(String tip, String content, String ok,
			String cancle,boolean iscancle, View.OnClickListener onclick) {
		if (confirmDialog == null)
			confirmDialog = new ConfirmDialog(this);
		// The cancel flag is applied before showTips, so it affects the dialog about to be shown.
		confirmDialog.IsCancle(iscancle);
		confirmDialog.showTips(tip, content, true, ok, cancle, onclick);
	}

	/**
	 * 可选择取消按钮是否显示
	 * 
	 * @param tip
	 * @param content
	 * @param ok
	 * @param showCancle是否显示取消
	 * @param cancle
	 * @param onclick
	 */
	public void showConfirmDialog(String tip, String content, String ok,
			boolean showCancle, String cancle, View.OnClickListener onclick) {
		if (confirmDialog == null)
			confirmDialog = new ConfirmDialog(this);
		// Here the boolean comes before the cancel text, unlike the overload above, and is passed
		// straight to showTips as the show-cancel argument.
		confirmDialog.showTips(tip, content, showCancle, ok, cancle, onclick);
	}

	/**
	 * 爱的小树提示框
	 * @param tip
	 * @param content
	 * @param ok
	 * @param onclick
	 */
	public void showLoveTreeDialog(String tip,String content,String ok,View.OnClickListener onclick){
		if (loveTreeDialog == null)
			loveTreeDialog = new LoveTreeDialog(this);
		// The reused dialog gets its texts and listener replaced on each call before it is shown.
		loveTreeDialog.setTip(tip);
		loveTreeDialog.setContent(content);
		loveTreeDialog.setButtonName(ok);
		loveTreeDialog.cancel();
		loveTreeDialog.setOnclickListener(onclick);
		loveTreeDialog.showTips();
	}
	/**
	 * 取消爱的小树提示框
	 */
	public void dismissLoveTreeDialog(){
		// Setting the field to null after dismiss makes the next show call build a new dialog; the
		// two dismiss methods below do the same for their dialogs.
		if (loveTreeDialog != null) {
			loveTreeDialog.dismiss();
			loveTreeDialog = null;
		}
	}
	/**
	 * 取消自动消失对话框
	 */
	public void dismissToast() {
		if (toastDialog != null) {
			toastDialog.dismiss();
			toastDialog = null;
		}
	}

	/**
	 * 取消确认对话框
	 */
	public void dismissDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}
}
