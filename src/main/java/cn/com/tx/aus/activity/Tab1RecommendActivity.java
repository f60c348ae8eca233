/*
 * Recommendation tab: a two-page banner ViewPager that advances on a timer, above a three-column
 * grid of recommended users with pull-to-refresh and load-more. initData shows the cached first
 * page from RecommendDao and calls load(false), which keeps a recent cache and otherwise runs
 * RecommendRefreshRunnable. onLoad runs RecommendLoadRunnable for the next page, and both
 * runnables get a RecommendHandler bound to this thread's looper. refresh and nextPage take new
 * lists into data and the adapter. The back key opens the side menu first, then needs a second
 * press within two seconds to reach the home screen.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendHandler;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.RecommendRefreshRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab1RecommendActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	TextView title;
	View back;
	SwipeRefreshLayout mSwipeLayout;
	GridView gridView;
	PropertiesUtil prop;
	List<UserDo> data;
	TagUserAdapter adapter;
	RecommendDao recommendDao;
	RecommendHandler handler;
	/**
	 * Index of the last requested page. refresh resets it to 0 and onLoad pre-increments it before
	 * each request.
	 */
	int pg = 0;
	volatile Boolean loading = false;
	/**
	 * One banner page per drawable; both getCount and initAllItems take the page count from this
	 * array.
	 */
	private int[] imgResIDs = new int[] { R.drawable.ad_fp, R.drawable.ad_sm };
	private ViewPager pager;
	private ArrayList<View> items = new ArrayList<View>();
	private int mCurrentItem = 0; // 当前位置
	private boolean isFrist = true;
	private Runnable mPagerAction;
	/**
	 * Set once in initAllItems; while it is zero the timer only reschedules itself without
	 * changing the page.
	 */
	private int mItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_recommend);
		initView();
		pager = (ViewPager) findViewById(R.id.tuijian_pager);
		initAllItems();
		initData();
		// 设置数据，直接获取界面的view添加到ArrayList中
		pager.setAdapter(new PagerAdapter() {

			public Object instantiateItem(View container, int position) {
				// The modulo maps positions onto items. Since getCount equals the item count it
				// changes nothing in practice: position 1 of 2 gives 1.
				View layout = items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			public void destroyItem(View container, int position, Object object) {
				View layout = items.get(position % items.size());
				pager.removeView(layout);
			}

			public boolean isViewFromObject(View view, Object object) {
				// 固定写法一定要有.
				return view == object;
			}

			public int getCount() {
				return imgResIDs.length;
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(final int position) {
				// The image's click listener is attached here, when its page is selected. Position
				// 0 opens FangPianActivity, position 1 opens PostIdcardActivity, and any other
				// position does nothing.
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				items.get(position).findViewById(R.id.tuijian_header_img)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (position) {
								case 0:
									Intent fangpian = new Intent(Tab1RecommendActivity.this,
											FangPianActivity.class);
									startActivity(fangpian);
									break;
								case 1:
									Intent shiming = new Intent(Tab1RecommendActivity.this,
											PostIdcardActivity.class);
									startActivity(shiming);
									break;
								}
							}
						});
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		// Auto-advance: the first run shows item 0; later runs step forward and wrap to 0 after
		// the last item, so two items go 0,1,0,1. The runnable reschedules itself every 4000 ms
		// either way, starting 100 ms after onCreate. mItemCount being zero only skips the page change.
		mPagerAction = new Runnable() {
			public void run() {
				if (mItemCount != 0) {
					if (isFrist) {
						mCurrentItem = 0;
						isFrist = false;
					} else {
						if (mCurrentItem == items.size() - 1) {
							mCurrentItem = 0;
						} else {
							mCurrentItem++;
						}
					}
					pager.setCurrentItem(mCurrentItem);
				}
				pager.postDelayed(mPagerAction, 4000);
			}
		};
		pager.postDelayed(mPagerAction, 100);
	}

	private void initAllItems() {
		for (int i = 0; i < imgResIDs.length; i++) {
			items.add(initPagerItem(imgResIDs[i]));
		}
		mItemCount = items.size();
	}

	private View initPagerItem(int resID) {

		View layout = getLayoutInflater().inflate(R.layout.tuijian_header,
				null);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.tuijian_header_img);
		imageView.setImageResource(resID);
		return layout;
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH turns on pull-to-refresh, which calls onRefresh, and load-more, which calls onLoad.
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);
		gridView = (GridView) findViewById(R.id.recommed);
		gridView.setNumColumns(3);
	}

	private void initData() {
		title.setText("推荐");
		back.setVisibility(View.GONE);
		prop = PropertiesUtil.getInstance();
		recommendDao = new RecommendDao(this);
		handler = new RecommendHandler(Looper.myLooper(), this);
		// Cached users for page 0 fill the grid at once. A null cache becomes an empty list so
		// that nextPage has a list to extend with addAll.
		data = recommendDao.getRecommendCache(pg);
		if (data == null) {
			data = new ArrayList<UserDo>();
		}
		adapter = new TagUserAdapter(this);
		adapter.setData(data);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		gridView.setAdapter(adapter);
		load(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void load(boolean force) {
		if (!force) {
			// Integer division truncates to whole days, so any cache younger than 48 hours passes:
			// 47 hours gives 1 and 48 gives 2. A stored time of 0 always refetches, and a recent
			// cache with an empty list also falls through to a network refresh.
			long oldTime = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0);
			if (oldTime > 0
					&& (System.currentTimeMillis() - oldTime) / 1000 / 60 / 60
							/ 24 <= 1) {
				if (data != null && data.size() > 0) {
					adapter.setData(data);
					adapter.notifyDataSetChanged();
					resetList(1);
					return;
				}
			}
		}
		ThreadUtil.execute(new RecommendRefreshRunnable(handler));
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			break;
		default:
			break;
		}
	}

	/**
	 * Double-press window for the back key, in milliseconds; touchTime holds when the last warning
	 * toast was shown.
	 */
	long waitTime = 2000;
	long touchTime = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// The pre-increment requests the page after the last one, and pg grows even if that page
		// comes back empty.
		ThreadUtil.execute(new RecommendLoadRunnable(++pg, handler));
	}

	@Override
	public void onRefresh() {
		load(true);
	}

	/**
	 * Type 1 stops the refresh indicator, type 2 stops the load-more indicator, and any other
	 * value does nothing.
	 */
	public void resetList(int type) {
		switch (type) {
		case 1:
			mSwipeLayout.setRefreshing(false);
			break;
		case 2:
			mSwipeLayout.setLoading(false);
			break;

		}
	}

	/**
	 * A null list leaves everything unchanged, including the refresh indicator. Otherwise the
	 * cache time is stamped, paging restarts at 0, and data becomes a copy while the adapter
	 * receives newData itself. The next nextPage then switches the adapter to the copy through
	 * setData(data).
	 */
	public void refresh(List<UserDo> newData) {
		if (newData != null) {
			prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
			pg = 0;
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);
			mSwipeLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}

	public void nextPage(List<UserDo> nextData) {
		// A null page is treated as empty, so the load indicator is still cleared.
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		data.addAll(nextData);
		adapter.setData(data);
		mSwipeLayout.setLoading(false);
		adapter.notifyDataSetChanged();
		loading = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key's down event is consumed here; every other key event goes to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentMillis = System.currentTimeMillis();
			// DragLayout.isopen is a static flag. While the menu is closed, back opens it through
			// MainActivity.dl instead of leaving.
			if (!DragLayout.isopen) {//判断是否关闭菜单
				MainActivity.dl.open();//打开菜单
			} else if (DragLayout.isopen) {//如果菜单开启则
				// touchTime starts at 0, so the first press with the menu open always shows the
				// toast. A second press within 2000 ms sends the home intent without finishing
				// this activity.
				if (currentMillis - touchTime >= waitTime) {
					Toast.makeText(this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
					touchTime = currentMillis;
				} else {
					Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
					mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mHomeIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(mHomeIntent);
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
