/*
 * Runs automatic login in the background using a stored user's uid, skey and three sync counters,
 * retrying with growing pauses while the server returns an error. On success it parses a UserWrap,
 * writes the user, want and photo data into the local database, and sets F.user and the socket
 * address. It then restarts SocketManager and, if a target URI was given, sends the handler
 * message.what 5 carrying that URI. The static RUNNING flag lets only one login run at a time
 * across all instances.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.handler.AutoLoginHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLoginRunnable implements Runnable {
	
	public enum AutoLoginStat {
		LOGINING, // 正在发起登陆请求
		GET_RESULT, // 正在接收登陆结果
		VERIFY_FAIL, // 登陆失败
		VERIFY_OK // 登陆成功
	}
	
	public static final String USER_INFO = "userInfo";
	public static final String LOGIN_RESULT = "loginResult";
	/**
	 * The flag is static so it covers every AutoLoginRunnable; run claims it with compareAndSet
	 * and releases it in finally.
	 */
	private static final AtomicBoolean RUNNING = new AtomicBoolean(false);
	
	// 时间间隔
	private final long[] sleepTime = new long[] {1000, 2000, 3000, 5000, 10000};
	
	// 当用户对象，用于启动自动登陆
	private UserDo preUser;
	
	private Handler handler;
	
	// 最终跳转的界面
	private String finalUri;
	
	public AutoLoginRunnable(UserDo user, Handler handler, String finalUri) {
		this.preUser = user;
		this.handler = handler;
		this.finalUri = finalUri;
	}

	@Override
	public void run() {
		Log.d("autoLoginRunnable", "currentThread:" + Thread.currentThread().getName());
		
		Message message = new Message();
        
		// If another run holds the flag, this call returns without logging in or messaging the
		// handler.
		if (RUNNING.compareAndSet(false, true)) {
			try {
				
				// 先调用登陆接口，传递uid，skey，开始loading
				// 重试次数
				int i = 0;
				// 参数要传递本地存储的同步值
				Log.d("autoLogin", "正在执行自动登陆操作");
				// Null sync counters are sent as 0.
				AusResultDo aprd = UserService.getInstance()
						.autoLogin(preUser.getUid(), preUser.getSkey(), 
								preUser.getUserSync() == null ? 0 : preUser.getUserSync(), 
								preUser.getWantSync() == null ? 0 : preUser.getWantSync(), 
								preUser.getPhotoSync() == null ? 0 : preUser.getPhotoSync());
				
				// 如果登陆失败则按时间间隔重试，最多重试5次
				while (aprd.isError() && i < sleepTime.length) {
					// Up to five retries, each preceded by a pause of 1, 2, 3, 5 and then 10
					// seconds. A server that keeps failing therefore costs about 21 seconds of
					// sleep, plus the time for six requests, before the run gives up.
					Thread.sleep(sleepTime[i]);
					Log.d("autoLogin", "自动登陆失败[" + JsonUtil.Object2Json(aprd) + "] 当前重试次数：" + (i + 1));
					
					aprd = UserService.getInstance()
							.autoLogin(preUser.getUid(), preUser.getSkey(), 
									preUser.getUserSync() == null ? 0 : preUser.getUserSync(), 
									preUser.getWantSync() == null ? 0 : preUser.getWantSync(), 
									preUser.getPhotoSync() == null ? 0 : preUser.getPhotoSync());
					i++;
				}
				Log.d("autoLogin", "自动登陆成功");
				if (!aprd.isError()) {
					Log.d("autoLogin result", JsonUtil.Object2Json(aprd));
					// 登陆成功，则比较sn同步情况，不一致则本地同步服务器
					UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(), UserWrap.class);
					// If the result JSON parses to null, nothing local changes, the socket is not
					// restarted and no message is sent.
					if (result != null) {
						UserDo user = result.getUser();
						UserWantDo want = result.getUserWant();
						List<UserPhotoDo> photos = result.getPhotos();
						UserSyncDo sync = result.getUserSync();
						// 不等于空，则执行数据库同步
						if (user != null && sync != null) {
							// 用户基础信息
							UserDao userDao = new UserDao(F.APPLICATION);
							// Positive sync values from the server replace those on the returned
							// user; a zero keeps the value the user already had.
							if (sync.getPhotoSync() > 0) {
								user.setPhotoSync(sync.getPhotoSync());
							}
							if (sync.getUserSync() > 0) {
								user.setUserSync(sync.getUserSync());
							}
							if (sync.getUserWantSync() > 0) {
								user.setWantSync(sync.getUserWantSync());
							}
							userDao.updateUser(user);
							// 重新获取，以确定uid，face等null无法回写的属性
							F.user = userDao.getUser();
						} else if(sync != null) {
							/**
							 * 只处理用户相关信息同步问题
							 */
							// 单更新用户同步值信息
							UserDo syncUser = new UserDo();
							// When only counters come back, just the sync fields are updated, on a
							// UserDo that carries preUser's uid.
							syncUser.setUid(preUser.getUid());
							UserDao userDao = new UserDao(F.APPLICATION);
							if (sync.getPhotoSync() > 0) {
								syncUser.setPhotoSync(sync.getPhotoSync());
							}
							if (sync.getUserSync() > 0) {
								syncUser.setUserSync(sync.getUserSync());
							}
							if (sync.getUserWantSync() > 0) {
								syncUser.setWantSync(sync.getUserWantSync());
							}
							userDao.updateUser(syncUser);
							F.user = userDao.getUser();
						} else {
							// Without sync data nothing is written, and F.user is set to the user
							// the login started with.
							F.user = preUser;
						}
						
						// 不等于空，则执行数据库同步
						if (want != null) {
							// 更改当前用户标识
							want.setUid(F.user.getUid());
							// 更新缓存信息
							new UserWantDao(F.APPLICATION).updateUserWant(want);
						}
						
						// 不等于空，则执行数据库同步
						if (photos != null && photos.size() > 0) {
							// Existing photo rows are cleared before the insert, so the stored set
							// is replaced by the returned list instead of being added to.
							UserPhotoDao userPhotoDao = new UserPhotoDao(F.APPLICATION);
							// 清除已有数据
							userPhotoDao.clear();
							// 插入最新数据
							userPhotoDao.addUserPhotos(photos);
						}
						
						// The address is stored before the socket restart is queued on the next
						// line.
						F.SOCKET_IP = result.getIp();
						F.SOCKET_PORT = result.getPort();
						// 重启
						ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
						
						// 需要跳转则跳转
						if (finalUri != null) {
							// what 5 together with AutoLoginHandler.URL tells the handler where to
							// go; without finalUri the handler gets no message at all.
							message.what = 5;
							Bundle bundle = new Bundle();
							bundle.putString(AutoLoginHandler.URL, finalUri);
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				} else {
					Log.e("autoLogin failed", aprd.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The flag is released in finally, so an exception or an interrupted sleep does
				// not block later logins.
				RUNNING.set(false);
			}
		}
		
		
	}
	
}
