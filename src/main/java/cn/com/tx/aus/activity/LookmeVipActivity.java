/*
 * Shows a paged, pull-to-refresh list of users who viewed the current user, dropping users of the
 * current user's own sex. The time field is the paging cursor. The first load and a header refresh
 * send Long.MAX_VALUE with the last flag true, while a footer refresh sends the lastLogin recorded
 * from the most recent page with that flag false. refresh replaces what the adapter shows and ends
 * the header refresh; nextPage appends to data and ends the footer refresh. Opening the screen
 * resets the LOOK_ME unread state through MessageManager.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LookmeVipAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView.OnFooterRefreshListener;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView.OnHeaderRefreshListener;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.handler.LookmeVipHandler;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class LookmeVipActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	View back;
	TextView title;
	TextView option;
	ListView list;
	PullToRefreshView mPullToRefreshView;

	/**
	 * Long.MAX_VALUE is used for the first page and for header refresh; each page that keeps users
	 * replaces it with a lastLogin taken from that page.
	 */
	long time = Long.MAX_VALUE;

	PropertiesUtil prop;
	LookmeVipAdapter adapter;
	LookmeVipHandler handler;
	/**
	 * Backing list that nextPage appends to; refresh replaces it with a copy of the incoming page.
	 */
	List<UserDo> data;
	/**
	 * Set true when a refresh or next page comes back empty, and false otherwise.
	 */
	boolean nomore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookmevip);
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		option = (TextView) findViewById(R.id.more);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

	}

	@SuppressLint("InlinedApi")
	private void initData() {

		title.setText("谁看过我");
		option.setVisibility(View.GONE);
		back.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		// 设置 handler
		handler = new LookmeVipHandler(Looper.myLooper(), this);

		data = new ArrayList<UserDo>();
		adapter = new LookmeVipAdapter(this, data);

		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		list.setAdapter(adapter);

		// 重置未读
		MessageManager.getInstance().readMessage(SysUid.LOOK_ME.key);
		// 读取数据
		ThreadUtil.execute(new LookmeRunnable(time, true, true, handler));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void receiveMessage(Object object) {

	}

	/*
	 * 重置刷新状态
	 */
	public void resetList(int type) {

		// Type 1 ends a header refresh and type 2 a footer refresh; any other value does nothing.
		switch (type) {

		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}

	}

	public void refresh(List<UserDo> list) {

		if (list != null && list.size() != 0) {
			// data is copied before filtering, so it keeps users of the current user's sex while
			// the adapter gets the filtered list; nextPage filters data again after appending.
			data = new ArrayList<UserDo>(list);
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).getSex() == F.user.getSex()){
					list.remove(i);
					i--;
				}
				
			}
			if (!list.isEmpty()) {
				// The cursor comes from the last user left after filtering, and keeps its old
				// value if every user was removed. For example, if the last kept user has
				// lastLogin 5000, the next footer request passes 5000.
				time = list.get(list.size() - 1).getLastLogin();
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			findViewById(R.id.searchNone).setVisibility(View.GONE);
			nomore = false;
		} else {
			// An empty or null page clears the adapter and shows the searchNone view; data keeps
			// its previous contents.
			List<UserDo> newData = new ArrayList<UserDo>();
			adapter.setData(newData);
			adapter.notifyDataSetChanged();			
			findViewById(R.id.searchNone).setVisibility(View.VISIBLE);
			nomore = true;
		}

		// Called on every refresh, including the first load that no pull started.
		mPullToRefreshView.onHeaderRefreshComplete();

	}

	public void nextPage(List<UserDo> list) {

		if (list != null && list.size() != 0) {
			nomore = false;
			// Here the cursor is the lastLogin of the page's last user before filtering, so a
			// trailing user of the current user's sex still sets it.
			time = list.get(list.size() - 1).getLastLogin();
		} else {
			// An empty page still goes through the append and filter below, so the adapter is
			// reset to data and the footer refresh is completed.
			list = new ArrayList<UserDo>();
			nomore = true;
		}

		data.addAll(list);
		// Filters the whole list each time, including users appended by earlier pages; i steps
		// back after a removal so the shifted element is checked.
		for(int i = 0; i < data.size(); i++){
			if(data.get(i).getSex() == F.user.getSex()){
				data.remove(i);
				i--;
			}
			
		}
		
		adapter.setData(data);
		adapter.notifyDataSetChanged();

		mPullToRefreshView.onFooterRefreshComplete();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:

			finish();

			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.d("LookmeVipActivity", "loading more");
		// Sends the current cursor with the last flag false, unlike the first load and header
		// refresh.
		ThreadUtil.execute(new LookmeRunnable(time, true, false, handler));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The cursor is reset before the request, so a header refresh asks for the same start as
		// the first load.
		time = Long.MAX_VALUE;
		ThreadUtil.execute(new LookmeRunnable(time, true, true, handler));
	}

}
