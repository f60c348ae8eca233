/*
 * Adapts Gallery item clicks to a listener that receives only the position.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 横向滑动的相册，点击只报告位置
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final IOnItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// l is used on every click, so passing null makes a click throw
				// NullPointerException.
				l.onItemClick(position);
			}
		});
	}

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}
}
