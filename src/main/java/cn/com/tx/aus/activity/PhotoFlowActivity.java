/*
 * Shows a full-screen pager over a list of UserPhotoDo passed in the intent under "KD", opening at
 * index "KP" (default 0). Each page is a new FIT_CENTER ImageView loading the big photo. Pages are
 * added to and removed from the container as the pager asks, and the view itself serves as the
 * page key. A counter shows the position as a 1-based index over the total, and tapping any photo
 * finishes the activity.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 全屏看照片，左右滑动切换，点击照片返回
 */
public class PhotoFlowActivity extends Activity implements View.OnClickListener {
	List<UserPhotoDo> photos;
	TextView page;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_photo_flow);
		// Unchecked cast: the caller must put a serializable List<UserPhotoDo> under this key.
		photos = (List<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		page = (TextView) findViewById(R.id.page);
		ViewPager pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoFlowActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(PhotoFlowActivity.this);
				ImageUtil.setImageFast(photos.get(position).getPhoto(), image, ImageUtil.PhotoType.BIG);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// This works because instantiateItem returns the view itself as the page key.
				return view == object;
			}

			@Override
			public int getCount() {
				return photos.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int position = getIntent().getIntExtra("KP", 0);
		// The page-change listener only fires when the page changes, so showPage is called
		// directly to cover the start position, for example position 0.
		pager.setCurrentItem(position);
		showPage(position);
	}

	private void showPage(int position) {
		// Example: index 2 of 5 photos shows 3/5.
		page.setText((position + 1) + "/" + photos.size());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
