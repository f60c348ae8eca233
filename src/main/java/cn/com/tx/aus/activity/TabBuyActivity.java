/*
 * Hosts four purchase screens as pages of a ViewPager. Each screen is started inside a
 * LocalActivityManager and its window's decor view becomes a page. A TabHost whose tabs all show a
 * placeholder EmptyActivity keeps the tab state in sync: swiping sets the tab, a tab change moves
 * the pager and recolours the four radio buttons, and a radio button click moves the pager. The
 * "buyflag" intent extra picks the starting page.
 */
package cn.com.tx.aus.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.MyPageAdapter;
import cn.com.xd.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class TabBuyActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	private List<View> listViews;
	/**
	 * Static, so other classes can reach it; it holds the pager of the most recently created
	 * instance.
	 */
	public static ViewPager pager = null;
	public static int mMode;
	View back;
	private LocalActivityManager manager = null;
	private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
	long waitTime = 2000;
	long touchTime = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_tab_buy);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		pager = (ViewPager) findViewById(R.id.viewpager);
		listViews = new ArrayList<View>();
		// The manager must receive dispatchCreate before initData starts the embedded activities,
		// and savedInstanceState is passed on so they can restore their state.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initView();
		initData();
		// buyflag mapping: 0 opens page 0 (month), 1 opens page 3 (SVIP), 2 opens page 1 (coin), 3
		// opens page 2 (VIP), and any other value opens page 0.
		flag = this.getIntent().getIntExtra("buyflag", 0);
		switch (flag) {
		case 0:
			pager.setCurrentItem(0);
			break;
		case 1:
			pager.setCurrentItem(3);
			break;
		case 2:
			pager.setCurrentItem(1);
			break;
		case 3:
			pager.setCurrentItem(2);
			break;
		default:
			pager.setCurrentItem(0);
			break;
		}
		@SuppressWarnings("unused")
		IntentFilter filter = new IntentFilter("com.shangCall.netphone.keybord.status");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("充值服务");
		radioButton1 = (RadioButton) findViewById(R.id.rabtn1);
		radioButton2 = (RadioButton) findViewById(R.id.rabtn2);
		radioButton3 = (RadioButton) findViewById(R.id.rabtn3);
		radioButton4 = (RadioButton) findViewById(R.id.rabtn4);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		radioButton4.setOnClickListener(this);
		// The first button is highlighted by hand because selecting page 0 at start is not a
		// change, so no page or tab listener would recolour it.
		radioButton1.setTextColor(getResources().getColor(R.color.tab_p));
	}

	private void initData() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The order of adds sets the page indices: A=0 month, B=1 coin, C=2 VIP, D=3 SVIP. The ids
		// must match the tab ids handled in onTabChanged.
		Intent pay1 = new Intent(this, BuyMonthActivity.class);
		listViews.add(getView("A", pay1));
		Intent pay2 = new Intent(this, BuyCoinActivity.class);
		listViews.add(getView("B", pay2));
		Intent pay3 = new Intent(this, BuyVipActivity.class);
		listViews.add(getView("C", pay3));
		Intent pay4 = new Intent(this, BuySvipActivity.class);
		listViews.add(getView("D", pay4));
		// setup(LocalActivityManager) is what TabHost needs for tabs whose content is an intent.
		tabHost.setup();
		tabHost.setup(this.manager);
		// All four tabs share one placeholder intent; what the user sees comes from the pager, not
		// from the tab content.
		Intent tmpIntent = new Intent(this, EmptyActivity.class);
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator("选项一").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator("选项二").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator("选项三").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator("选项四").setContent(tmpIntent));

		pager.setAdapter(new MyPageAdapter(listViews));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The tab listener then sets the pager to the same position. The round trip stops
				// there because neither widget reports a selection it already has.
				tabHost.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabStyle(tabHost);
				if ("A".equals(tabId)) {
					pager.setCurrentItem(0);
					rabtnColor(0);
				} else if ("B".equals(tabId)) {
					pager.setCurrentItem(1);
					rabtnColor(1);
				} else if ("C".equals(tabId)) {
					pager.setCurrentItem(2);
					rabtnColor(2);
				} else if ("D".equals(tabId)) {
					pager.setCurrentItem(3);
					rabtnColor(3);
				}
			}
		});
		updateTabStyle(tabHost);
	}

	/**
	 * Starts the activity under the given id in the manager and returns its decor view for use as
	 * a pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with TCAgent.onPause in onPause so the analytics session follows the screen's
		// visibility.
		TCAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rabtn1:
			pager.setCurrentItem(0);
			break;
		case R.id.rabtn2:
			pager.setCurrentItem(1);
			break;
		case R.id.rabtn3:
			pager.setCurrentItem(2);
			break;
		case R.id.rabtn4:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the button at the index the tab_p colour and the other three the black text colour; an
	 * index outside 0 to 3 changes nothing.
	 */
	void rabtnColor(int number) {
		switch (number) {
		case 0:
			radioButton1.setTextColor(getResources().getColor(R.color.tab_p));
			radioButton2.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton3.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton4.setTextColor(getResources().getColor(R.color.text_color_black));
			break;
		case 1:
			radioButton2.setTextColor(getResources().getColor(R.color.tab_p));
			radioButton1.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton3.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton4.setTextColor(getResources().getColor(R.color.text_color_black));
			break;
		case 2:
			radioButton3.setTextColor(getResources().getColor(R.color.tab_p));
			radioButton2.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton1.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton4.setTextColor(getResources().getColor(R.color.text_color_black));
			break;
		case 3:
			radioButton4.setTextColor(getResources().getColor(R.color.tab_p));
			radioButton2.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton3.setTextColor(getResources().getColor(R.color.text_color_black));
			radioButton1.setTextColor(getResources().getColor(R.color.text_color_black));
			break;
		default:
			break;
		}
	}

	private TabHost tabHost;
	int flag = 0;

	@Override
	public void receiveMessage(Object message) {

	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The four pages are torn down with the screen that hosts them.
		manager.dispatchDestroy(isFinishing());
	}

	public void updateTabStyle(TabHost tabHost) {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View mView = tabWidget.getChildAt(i);
			switch (i) {
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		}
	}

}
