/*
 * Pages through a fixed list of prebuilt views. A page's view is added to the pager when it is
 * shown and removed when it is dropped.
 */
package cn.com.tx.aus.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 充值页的翻页适配器：每页是一个已建好的界面
 */
public class MyPageAdapter extends PagerAdapter {

	private List<View> views;

	public MyPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// The page key returned by instantiateItem is the view itself, so an identity check is
		// enough.
		return v == o;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
