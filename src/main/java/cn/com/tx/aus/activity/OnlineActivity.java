/*
 * Shows a list of online users that you can pull down to refresh and pull up to page back to users
 * with earlier last-login times. onRefresh and onLoad each hand an OnlineRunnable to ThreadUtil,
 * together with an OnlineHandler built on the calling thread's Looper and tagged REFRESH or LOAD.
 * The same tag comes back into loadingData or refreshFail and picks which spinner to stop. The
 * activity and its adapter share the data list: a refresh replaces it and a load appends to it.
 * Each row's invite button writes a per-user timestamp into PropertiesUtil, and the adapter reads
 * that timestamp back to keep the button disabled for 24 hours.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.OnlineHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.OnlineRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线的人：下拉刷新、上拉按最后登录时间加载更早的
 */
public class OnlineActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	/**
	 * Request tags passed to OnlineHandler and back into loadingData and refreshFail, where any
	 * value other than REFRESH is treated as a load.
	 */
	public static final int REFRESH = 1;
	public static final int LOAD = 2;
	SwipeRefreshLayout mSwipeLayout;
	ListView list;
	OnlineAdapter adapter;
	/**
	 * Backing list read by the adapter on every call; it starts empty, so the list shows no rows
	 * before the first result, and onLoad uses its last element as the paging cursor.
	 */
	List<UserDo> data = new ArrayList<UserDo>();
	PropertiesUtil prop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_online);
		prop = PropertiesUtil.getInstance();
		((TextView) findViewById(R.id.title_name)).setText("在线的人");
		View back = findViewById(R.id.back);
		back.setOnClickListener(this);
		// 作为主界面的标签页时没有返回
		back.setVisibility(getParent() == null ? View.VISIBLE : View.GONE);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// BOTH turns on pull-down, which calls onRefresh, and pull-up, which calls onLoad.
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		list = (ListView) findViewById(R.id.list);
		adapter = new OnlineAdapter();
		list.setAdapter(adapter);
		// Shows the spinner and starts the first fetch straight away; loadingData or refreshFail
		// with REFRESH turns it off again.
		mSwipeLayout.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Cursor 0 asks for the newest page; Looper.myLooper() ties the handler to the calling
		// thread, which is the UI thread when this is called from onCreate.
		ThreadUtil.execute(new OnlineRunnable(0,
				new OnlineHandler(REFRESH, Looper.myLooper(), this)));
	}

	@Override
	public void onLoad() {
		// With no rows there is no last-login cursor, so the load spinner is stopped at once and
		// no request is made.
		if (data.isEmpty()) {
			mSwipeLayout.setLoading(false);
			return;
		}
		// 从列表最后一个人的最后登录时间往前取
		ThreadUtil.execute(new OnlineRunnable(data.get(data.size() - 1).getLastLogin(),
				new OnlineHandler(LOAD, Looper.myLooper(), this)));
	}

	/**
	 * A null result becomes an empty list, so a refresh clears the rows and a load adds nothing.
	 * REFRESH replaces the data field, and the adapter sees the new list because it reads the
	 * field on each call; any other type appends. Example: 20 rows plus a LOAD of 20 gives 40, and
	 * the next onLoad pages from row 40's lastLogin.
	 */
	public void loadingData(List<UserDo> list, int requestType) {
		if (list == null) {
			list = new ArrayList<UserDo>();
		}
		if (requestType == REFRESH) {
			data = list;
		} else {
			data.addAll(list);
		}
		adapter.notifyDataSetChanged();
		refreshFail(requestType);
	}

	/**
	 * Stops only the spinner that matches requestType: REFRESH ends the pull-down one, anything
	 * else ends the pull-up one. loadingData also calls this on success.
	 */
	public void refreshFail(int requestType) {
		if (requestType == REFRESH) {
			mSwipeLayout.setRefreshing(false);
		} else {
			mSwipeLayout.setLoading(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.face:
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			// getView puts the row's UserDo on the face view as its tag.
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) v.getTag());
			startActivity(intent);
			break;
		case R.id.online_yue_btn:
			UserDo user = (UserDo) v.getTag();
			// 和打招呼共用24小时的间隔
			prop.setLong(PropertiesUtil.SpKey.isSayHello + user.getUid(), System.currentTimeMillis());
			ChatService.getInstance().sayHello(user, InfoSayHello.onlineMsg(F.user));
			// Disabled at once; when the row is bound again, getView reads the stored timestamp,
			// so the button stays disabled until 24 hours have passed.
			v.setEnabled(false);
			Toast.makeText(this, "已向" + StringUtil.deHtml(user.getNick()) + "发出邀约", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 作为主界面的标签页时交给主界面处理
		if (getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	/**
	 * Every method reads the outer data field directly, so replacing that list and then calling
	 * notifyDataSetChanged is enough.
	 */
	private class OnlineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every text, tag, listener and enabled state below is set
				// on each bind; this stops a reused view from showing the previous user.
				convertView = LayoutInflater.from(OnlineActivity.this).inflate(R.layout.aus_online_people, null);
			}
			UserDo user = data.get(position);
			ImageView face = (ImageView) convertView.findViewById(R.id.face);
			ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
			face.setTag(user);
			face.setOnClickListener(OnlineActivity.this);
			((TextView) convertView.findViewById(R.id.nick)).setText(StringUtil.deHtml(user.getNick()));
			((TextView) convertView.findViewById(R.id.tip)).setText(AusUtil.getAgeHeightIncome(user));
			View yue = convertView.findViewById(R.id.online_yue_btn);
			yue.setTag(user);
			yue.setOnClickListener(OnlineActivity.this);
			// A user who was never greeted gets the default 0, so the difference is huge and the
			// button is enabled. Example: a greeting sent 23 hours ago gives 82,800,000 ms, which
			// is less than 86,400,000, so the button is disabled.
			long lastHello = prop.getLong(PropertiesUtil.SpKey.isSayHello + user.getUid(), 0);
			yue.setEnabled(System.currentTimeMillis() - lastHello >= 24 * 3600000L);
			return convertView;
		}
	}
}
