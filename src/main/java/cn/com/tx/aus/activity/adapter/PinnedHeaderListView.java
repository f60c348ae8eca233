/*
 * Keeps a copy of the current section's header drawn over the top of the list when the adapter is
 * a SectionedBaseAdapter. On each scroll callback it finds the section of the first visible row
 * and rebuilds and lays out the floating header only when that section changes. It also works out
 * how far the next section's header row pushes it up, and dispatchDraw then paints it above the
 * children. With any other adapter nothing is pinned.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时把第一个可见行所在组的组头钉在顶端，下一组的组头上来时把它顶上去。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private SectionedBaseAdapter adapter;
	private View header;
	private int headerSection = -1;
	private int headerOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only a SectionedBaseAdapter supplies section numbers; the old floating header is dropped
		// so it is rebuilt from the new adapter.
		this.adapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		header = null;
		headerSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
			header = null;
			return;
		}
		int section = adapter.getSectionForPosition(firstVisibleItem);
		if (header == null || section != headerSection) {
			header = adapter.getSectionHeaderView(section, header, this);
			header.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			headerSection = section;
		}
		headerOffset = 0;
		for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++) {
			if (adapter.getPositionInSection(firstVisibleItem + i) < 0) {
				// Push-up offset: a header 40px tall with the next header row's top at 25px gives
				// -15, sliding the pinned one up; the offset is never positive.
				headerOffset = Math.min(0, getChildAt(i).getTop() - header.getMeasuredHeight());
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (header != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
			header.draw(canvas);
			canvas.restore();
		}
	}
}
