/*
 * Shows a wall of posts, filtered so that only posts by users of a different sex than the
 * signed-in user (F.user) remain. Loading runs off the UI thread through LoveTreeLoadRunnable, and
 * results come back through a LoveTreeHandler bound to the looper that ran onCreate. A pull-down
 * calls refresh(), which always asks for the newest page; a pull-up calls load(), which pages
 * backwards from the utime of the last post held. reload() replaces the list, loadmore() appends
 * to it and resetList() only stops a spinner. The title's right button opens post editing for SVIP
 * users and offers an SVIP purchase to everyone else.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LoveTreeAdapter;
import cn.com.tx.aus.activity.adapter.PinnedHeaderListView;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.PagedView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.runnable.LoveTreeLoadRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab5LoveActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	TextView title;
	View back;
	ImageView iv_title_right;

	PinnedHeaderListView listView;
	LoveTreeAdapter sectionedAdapter;
	LoveTreeHandler handler;
	List<LoveTreeDo> data;
	private static boolean isFirstTime = true;
	@SuppressWarnings("unused")
	List<UserDo> testUserDoList;
	PagedView rdUserInfoPanel;
	LoveTreeDao loveTreeDao;
	LayoutInflater lf;
	ImageView face;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Paging cursor: it starts at Long.MAX_VALUE and load() moves it to the utime of the last post
	 * in data.
	 */
	long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_love);
		initView();
		initData();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		back = findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_name);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		sectionedAdapter = new LoveTreeAdapter(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
	}

	private void initData() {
		title.setText("相亲墙");
		iv_title_right.setOnClickListener(this);
		// Long.MAX_VALUE is used as the cursor so that the cache read is not cut off by time.
		time = Long.MAX_VALUE;
		loveTreeDao = new LoveTreeDao(this);
		handler = new LoveTreeHandler(Looper.myLooper(), this);
		// The cache seeds data so that a pull-up before the first reply can still page from the
		// cached tail; null becomes an empty list because load() and loadmore() dereference data.
		data = loveTreeDao.getLoveTreeCache(time);
		if (data == null) {
			data = new ArrayList<LoveTreeDo>();
		}
		// In this class the dialog is dismissed only in reload(), and only when the filtered
		// result is not empty.
		showClipLoadingDialog("加载中...");
		refresh();
	}

	public void reload(List<LoveTreeDo> list) {
		mPullToRefreshView.onHeaderRefreshComplete();
		// If filtering leaves nothing, the current data, the adapter and the loading dialog are
		// all left as they are, so an empty first reply leaves the dialog on screen.
		if (screenList(list).size() != 0) {
			data = new ArrayList<LoveTreeDo>(screenList(list));
			sectionedAdapter.setData(data);
			sectionedAdapter.notifyDataSetChanged();
			// The adapter is attached here rather than in initView, so the list stays empty until
			// the first non-empty result arrives.
			listView.setAdapter(sectionedAdapter);
			dismissLoadingDialog();
		}
	}

	/**
	 * This always passes Long.MAX_VALUE and the flag true, whatever the time field holds, so a
	 * refresh fetches the newest page.
	 */
	private void refresh() {
		ThreadUtil.execute(new LoveTreeLoadRunnable(Long.MAX_VALUE, true,
				handler));
	}

	/**
	 * Pages backwards from the utime of the last loaded post. With an empty list nothing is
	 * requested and the footer spinner is completed at once.
	 */
	private void load(boolean force) {
		if (data != null && data.size() != 0) {
			time = data.get(data.size() - 1).getUtime();
			Log.d("TAG", "LoadLoveTreeData");
			ThreadUtil.execute(new LoveTreeLoadRunnable(time, false, handler));
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * 1 ends the header (refresh) spinner and 2 ends the footer (load) spinner; any other value
	 * does nothing.
	 */
	public void resetList(int requestType) {
		switch (requestType) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * The footer spinner stops first, whatever arrives; a null list appends nothing, and other
	 * results are filtered by screenList and added after the existing posts, which fixes the
	 * cursor for the next load().
	 */
	public void loadmore(List<LoveTreeDo> nextData) {
		mPullToRefreshView.onFooterRefreshComplete();
		if (nextData == null) {
			nextData = new ArrayList<LoveTreeDo>();
		} else {
			if (nextData.size() >= 0) {
				data.addAll(screenList(nextData));
				sectionedAdapter.setData(data);
				sectionedAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The network is checked on every resume, not only at creation, so the alert comes back
		// each time the screen returns without a connection.
		NetworkUtil.NetState state = NetworkUtil.CheckNetworkState(this);
		if (state == NetworkUtil.NetState.NONE) {
			DialogUtil
					.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}

	public void refreshVipInfo(Integer vip, Integer coin) {

	}

	@Override
	public void receiveMessage(Object message) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Request code 0 comes from the PostEditActivity launch in onClick; result code 1
			// means the post was submitted.
			if (resultCode == 1) {
				new AlertDialog(Tab5LoveActivity.this)
						.builder()
						.setTitle("温馨提示")
						.setMsg("您的征友帖子已提交审核，请耐心等待")
						.setNegativeButton("确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dismissLoveTreeDialog();
									}
								}).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.iv_title_right:
			// Only SVIP users may post; the check uses the current user's vip value.
			boolean isSvip = VipUtil.isSvipUser(F.user.getVip());
			if (!isSvip) {
				new AlertDialog(Tab5LoveActivity.this)
						.builder()
						.setTitle("温馨提示")
						.setMsg("成为SVIP用户即可发表相亲征婚，触达全网单身异性")
						.setNegativeButton("开通SVIP",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent goBuy = new Intent(
												Tab5LoveActivity.this,
												BuySvipActivity.class);
										// The "paymoney" extra is passed to BuySvipActivity with
										// the value 1.
										goBuy.putExtra("paymoney", 1);
										startActivity(goBuy);
										dismissLoveTreeDialog();
									}
								}).show();
			} else {
				Intent goPersonalEdit = new Intent(Tab5LoveActivity.this,
						PostEditActivity.class);
				startActivityForResult(goPersonalEdit, 0);
				
			}
			break;

		default:
			break;
		}
	}

	/**
	 * An empty list is returned as the same instance; otherwise a new list holds, in their
	 * original order, the posts whose poster's sex differs from F.user's. Example: a user of sex 1
	 * and posts by sexes 1, 2, 2 gives the last two posts.
	 */
	public List<LoveTreeDo> screenList(List<LoveTreeDo> list) {
		List<LoveTreeDo> buffer;
		if (list.size() != 0) {
			buffer = new ArrayList<LoveTreeDo>();
			for (LoveTreeDo post : list) {
				if (post.getUser().getSex() != F.user.getSex()) {
					buffer.add(post);
				}
			}
			list = buffer;
			return list;
		}
		return list;
	}

	long waitTime = 2000;
	long touchTime = 0;
	String tmpUri = null;
	String finalUri = null;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		load(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
}
