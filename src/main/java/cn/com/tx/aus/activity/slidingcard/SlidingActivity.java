/*
 * Shows a card stack of recommended users. It first fills data from a cached page and then starts
 * a fresh fetch on a worker thread. refresh() and nextPage() take the fetched user lists and
 * append them to a concurrent queue that DiscoverContainerView reads. The fields pg, allLoaded and
 * IsAgain decide what the view's loadMore callback fetches next. A heart feel on a card sends at
 * most one heart per uid. Back opens the DragLayout when it is closed; when it is open, a second
 * press within two seconds goes to the home screen.
 */
package cn.com.tx.aus.activity.slidingcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.TabBuyActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.SlidingHandler;
import cn.com.tx.aus.runnable.SlidingLoadRunnable;
import cn.com.tx.aus.runnable.SlidingRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SlidingActivity extends BaseActivity implements View.OnClickListener{

	int pg=0;
	/**
	 * Set once a refresh returns fewer than 30 users; after that, loadMore only re-appends the
	 * last batch instead of fetching.
	 */
	volatile Boolean allLoaded = false;
	/**
	 * Set when a page returns fewer than 15 users, so the next loadMore reruns the first-page
	 * fetch instead of requesting the next page; refresh clears it.
	 */
	volatile Boolean IsAgain = false;
	View ad;
	PropertiesUtil prop;
	RecommendDao recommendDao;
	SlidingHandler handler;
	List<UserDo> data;
	private DiscoverContainerView contentview;

	/**
	 * Window in milliseconds for the second back press; touchTime holds the time of the first
	 * press.
	 */
	long waitTime = 2000;
    long touchTime = 0;
    
    View back;
    TextView title;
    TextView tv_refresh;
	/**
	 * Queue shared with DiscoverContainerView; this class only appends batches to it and never
	 * removes any.
	 */
	private ConcurrentLinkedQueue<UserDo> dataList = new ConcurrentLinkedQueue<UserDo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slidingcard_main);
		initView();
		initData();
	}
	private void initView() {
		title = (TextView)findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		tv_refresh = (TextView) findViewById(R.id.more);
		contentview = (DiscoverContainerView) findViewById(R.id.contentview);
		ad = findViewById(R.id.ad);
		ad.setVisibility(View.GONE);
		ad.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
	}


	private void initData() {
		title.setText("心动");
		back.setVisibility(View.GONE);
		back.setOnClickListener(this);
		tv_refresh.setText("刷新");
		tv_refresh.setOnClickListener(this);
		
		prop=PropertiesUtil.getInstance();
		recommendDao=new RecommendDao(this);
		// The handler is bound to the looper of the thread running onCreate, which is the UI
		// thread.
		handler=new SlidingHandler(Looper.myLooper(), this);
		
		// The cached page 0 fills data before any fetch; a null cache becomes an empty list.
		data = recommendDao.getRecommendCache(pg);
		if (data == null) {
			data = new ArrayList<UserDo>();
		}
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
	/**
	 * 首页刷新
	 */
	private void load(boolean force) {
		if (!force) {
			long oldTime = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0);
			if (oldTime > 0) {
				long result = (System.currentTimeMillis() - oldTime) / 1000 / 60 / 60 / 24;
				if (result <= 1 && data != null) {
					data.size();
				}
			}
		}
		// Starts the first-page fetch on a ThreadUtil worker, passing it handler.
		ThreadUtil.execute(new SlidingRunnable(handler));
	}

	public void refresh(List<UserDo> newData) {
		if (newData == null) {
			return;
		}
		// The cache time is stamped only when the result is non-null.
		prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
		pg = 0;
		// data holds only the latest batch, which loadMore() re-appends once allLoaded is set.
		data = new ArrayList<UserDo>(newData);
		for (int i = 0; i < newData.size(); i++) {
			dataList.add(newData.get(i));
		}
		// Example: 20 users is below 30, so allLoaded is set and later loadMore calls only repeat
		// those 20.
		if (newData.size() < 30) {
			allLoaded = true;
		}
		IsAgain = false;
		
		
		// Every refresh rebinds the queue, re-initialises the cards and installs a new listener.
		contentview.setDataList(dataList);
		contentview.initCardView(this);
		contentview
				.setContainerInterface(new DiscoverContainerView.ContainerInterface() {

					@Override
					public void onFeelOperat(UserDo userDo, int feelType) {
						switch (feelType) {
						case 0:
							// Each uid is hearted at most once, checked and recorded through
							// PropertiesUtil.
							if (!PropertiesUtil.getInstance().isHearted(userDo.getUid())) {
								ChatService.getInstance().sendHeart(userDo);
								PropertiesUtil.getInstance().addHeart(userDo.getUid());
							}
							break;

						default:
							break;
						}
					}


					@Override
					public void loadMore() {
						if (allLoaded) {
							for (int i = 0; i < data.size(); i++) {
								dataList.add(data.get(i));
							}
							return;
						}
						if (IsAgain) {
							ThreadUtil.execute(new SlidingRunnable(handler));
						} else {
							// pg is pre-incremented, so the first call after a refresh requests
							// page 1.
							ThreadUtil.execute(new SlidingLoadRunnable(
									++pg, handler));
						}
					}
				});
	}

	public void nextPage(List<UserDo> nextData) {
		List<UserDo> _nextData = nextData;
		// A null page is treated as empty, so it also sets IsAgain below.
		if (nextData == null) {
			_nextData = new ArrayList<UserDo>();
		}
		data = new ArrayList<UserDo>(_nextData);
		for (int i = 0; i < _nextData.size(); i++) {
			dataList.add(_nextData.get(i));
		}
		// The threshold is 15 here versus 30 in refresh; for example, a page of 10 users sets
		// IsAgain.
		if (_nextData.size() < 15) {
			IsAgain = true;
		}
	}
	@Override
	public void receiveMessage(Object msg) {
		
	}
	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                // With the layout closed, back opens it and the key is consumed. With it open, the
                // first press shows a toast and records the time, and a second press within
                // waitTime launches the home screen instead of finishing the activity.
                if(!DragLayout.isopen){
                	MainActivity.dl.open();
                }else if(DragLayout.isopen){
	                if ((currentTime - touchTime) >= waitTime) {
	                    Toast.makeText(SlidingActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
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
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			load(true);
			break;
		case R.id.ad:
			Intent toMonthVip = new Intent(this, TabBuyActivity.class);
			startActivity(toMonthVip);
			break;
		}
		
	}
}
