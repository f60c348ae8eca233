/*
 * Shows a pull-to-refresh list of users found by a saved search. The search option is stored as
 * JSON in PropertiesUtil; it is created with defaults on first use and read again after a
 * returning activity reports success. Searches run through ThreadUtil as SearchRefreshRunnable and
 * SearchLoadRunnable, and each gets a SearchHandler1 bound to the creating thread's looper.
 * refresh(List), nextPage and resetList update the adapter and stop the header or footer
 * indicator. pg counts pages loaded after the first one and is reset on each full refresh.
 */
package cn.com.tx.aus.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.fragment.adpter.SearchAdapter1;
import cn.com.tx.aus.activity.fragment.handler.SearchHandler1;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.SearchLoadRunnable;
import cn.com.tx.aus.runnable.SearchRefreshRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab1Fragment extends Fragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	PropertiesUtil prop; 
	View v;
	ListView list;
	TextView title;
	View back;
	TextView option;
	View top_title,searchNone;
	Context context;
	SearchAdapter1 adapter;
	List<UserDo> data;
	PullToRefreshView mPullToRefreshView;
	SearchHandler1 handler;
	SearchDo search;
	/**
	 * Page index for load-more; 0 is the page returned by the last full refresh.
	 */
	int pg = 0;
	
	/**
	 * The application context is used until onAttach replaces it with the hosting activity.
	 */
	public Tab1Fragment() {
		context = AusApplication.getInstance();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so setup and the first search run
		// only once per fragment instance.
		if (v == null) {
			v = inflater.inflate(R.layout.aus_search, null);
			initView();
			initData();
		}
		// A cached view may still be attached to its previous container. Removing it first matters
		// because Android throws an IllegalStateException when a view that already has a parent is
		// added again.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}
	
	private void initView() {
		title = (TextView) v.findViewById(R.id.title_name);
		back = v.findViewById(R.id.back);
		searchNone = v.findViewById(R.id.searchNone);
		list = (ListView) v.findViewById(R.id.list);
		option = (TextView) v.findViewById(R.id.more);
		top_title = v.findViewById(R.id.title);
		top_title.setVisibility(View.GONE);
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	private void initData() {
		option.setText("筛选");
		back.setVisibility(View.GONE);
		option.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		// Looper.myLooper() is the looper of the thread running onCreateView, so the handler's
		// messages are processed on that thread.
		handler = new SearchHandler1(Looper.myLooper(),this);
		data = new ArrayList<>();
		adapter = new SearchAdapter1(this,data);
		// Json2T is given null when nothing is stored, and a null result leads to building the
		// defaults below.
		search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if (search == null) {
			search = new SearchDo();
			// Defaults to the opposite sex: a user with sex 1 searches for 2, and any other value
			// searches for 1. The location is the user's province. The option is saved so later
			// reads find it.
			search.setSex(F.user.getSex() == 1 ? (byte) 2 : 1);
			search.setLocate(F.user.getProvince());
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
		}
		list.setAdapter(adapter);
		refresh();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume only to warn the user; nothing is retried here.
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(context);
        if(netState == NetworkUtil.NetState.NONE){
    		Toast.makeText(context, "网络连接异常,请确认您已经连入互联网", Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.more:
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK triggers a re-read. The search is replaced and refreshed only if the
		// stored JSON parses; otherwise the current search stays.
		if (resultCode == Activity.RESULT_OK) {
			SearchDo search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
			if (search != null) {
				this.search = search;
				refresh();
			}
		}
	}
	
	private void refresh() {
		ThreadUtil.execute(new SearchRefreshRunnable(handler, search));
	}
	
	/**
	 * type is expected to be SearchHandler1.REFRESH or LOAD; any other value stops neither
	 * indicator.
	 */
	public void resetList(int type) {
		switch(type) {
		case SearchHandler1.REFRESH:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case SearchHandler1.LOAD:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}
	
	public void refresh(List<UserDo> data) {
		mPullToRefreshView.onHeaderRefreshComplete();
		// Fewer than 4 results still fill the list but also reveal searchNone. A null or empty
		// result only reveals searchNone and leaves the adapter's previous rows in place.
		if (data != null && data.size() != 0) {
			if(data.size() < 4)
				searchNone.setVisibility(View.VISIBLE);
			else 
				searchNone.setVisibility(View.GONE);
			// Resetting pg makes the next load-more request page 1.
			pg = 0;
			// The field gets its own copy, so later nextPage appends go to that copy. The adapter
			// keeps the list passed in until nextPage hands it the field.
			this.data = new ArrayList<>(data);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		else {
			data = new ArrayList<>();
			searchNone.setVisibility(View.VISIBLE);
		}
	}
	
	public void nextPage(List<UserDo> data) {
		// A null page is treated as empty, so the footer indicator is still completed.
		if (data == null)
			data = new ArrayList<>();
		this.data.addAll(data);
		adapter.setData(this.data);
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pre-increment means the first load-more after a refresh requests page 1. pg keeps its
		// increment even when the page comes back empty.
		ThreadUtil.execute(new SearchLoadRunnable(++pg, search, handler));
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
}
