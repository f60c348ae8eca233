/*
 * Moves the whole layout's content by the top margin of an injected header view. A margin of 0
 * shows the header, minus its height hides it, and minus header plus footer height shifts
 * everything up to show the footer. Drags are intercepted only when the wrapped AdapterView is
 * already at its top (pulling down) or bottom (pulling up). Each drag updates a PULL/RELEASE
 * state, and releasing in RELEASE pins the bar, switches it to REFRESHING and calls the listener.
 * The listener must later call onHeaderRefreshComplete or onFooterRefreshComplete, since no new
 * pull starts while either state is REFRESHING.
 */
package cn.com.tx.aus.activity.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 下拉刷新、上拉加载更多的容器：头部(refresh_head)藏在列表之上，尾部(listfooter_more)藏在列表之下，
 * 列表在顶端时下拉、在底端时上拉，松手超过头部或尾部的高度即通知监听者，完成后再藏起来。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;
	/** 手指移动距离与头部移动距离之比 */
	private static final int RATIO = 2;

	private View header;
	private View footer;
	private AdapterView<?> content;
	private int headerHeight;
	private int footerHeight;
	private int headerState = PULL;
	private int footerState = PULL;
	/** 当前是下拉(true)还是上拉(false) */
	private boolean pullDown;
	private int lastY;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Added in the constructor, before the XML children, so the header is child 0 and sits
		// above the list.
		header = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
		addView(header);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		footer = LayoutInflater.from(getContext()).inflate(R.layout.listfooter_more, this, false);
		addView(footer);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				// If several AdapterView children exist, the last one wins.
				content = (AdapterView<?>) getChildAt(i);
			}
		}
		// Heights come straight from layout params, so both layouts need fixed pixel heights; the
		// header is then hidden above the top.
		headerHeight = header.getLayoutParams().height;
		footerHeight = footer.getLayoutParams().height;
		setHeaderTopMargin(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is not advanced here, so the first move handled in onTouchEvent covers the
			// whole distance since the down event.
			return isRefreshable(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			move(y - lastY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		return true;
	}

	private boolean isRefreshable(int dy) {
		if (content == null || headerState == REFRESHING || footerState == REFRESHING
				|| Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return false;
		}
		int count = content.getChildCount();
		// Sets pullDown as a side effect for move and release; down-drags count only with a header
		// listener, up-drags only with a footer listener and at least one visible row.
		if (dy > 0 && headerListener != null) {
			// 列表在顶端
			pullDown = true;
			return count == 0 || content.getFirstVisiblePosition() == 0
					&& content.getChildAt(0).getTop() >= content.getPaddingTop();
		}
		if (dy < 0 && footerListener != null && count > 0) {
			// 列表在底端
			pullDown = false;
			return content.getLastVisiblePosition() == content.getCount() - 1
					&& content.getChildAt(count - 1).getBottom() <= content.getHeight() - content.getPaddingBottom();
		}
		return false;
	}

	private void move(int dy) {
		// Finger travel is halved: with a 60px header hidden at -60, a 140px move gives -60 + 70 =
		// 10, past 0, so the state becomes RELEASE.
		int top = getHeaderTopMargin() + dy / RATIO;
		if (pullDown) {
			top = Math.max(top, -headerHeight);
			setHeaderTopMargin(top);
			showState(header, headerState = top >= 0 ? RELEASE : PULL);
		} else {
			// A pull-up can't raise the margin above the hidden-header position; RELEASE is
			// reached once the whole footer is exposed.
			top = Math.min(top, -headerHeight);
			setHeaderTopMargin(top);
			showState(footer, footerState = top <= -headerHeight - footerHeight ? RELEASE : PULL);
		}
	}

	private void release() {
		if (pullDown && headerState == RELEASE) {
			setHeaderTopMargin(0);
			showState(header, headerState = REFRESHING);
			headerListener.onHeaderRefresh(this);
		} else if (!pullDown && footerState == RELEASE) {
			setHeaderTopMargin(-headerHeight - footerHeight);
			showState(footer, footerState = REFRESHING);
			footerListener.onFooterRefresh(this);
		} else {
			// Any release short of RELEASE springs back to the hidden-header position.
			setHeaderTopMargin(-headerHeight);
		}
	}

	/** 头部或尾部的文字与进度圈随状态变化 */
	private void showState(View v, int state) {
		// The arrays are indexed by state, so PULL, RELEASE and REFRESHING must stay 0, 1 and 2 in
		// that order.
		String[] texts = v == header ? new String[] { "下拉刷新", "松开刷新", "正在刷新..." } : new String[] { "上拉加载更多",
				"松开加载", "正在加载..." };
		((TextView) v.findViewById(R.id.state_tv)).setText(texts[state]);
		((ProgressBar) v.findViewById(R.id.progress)).setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** 刷新完成，藏起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		showState(header, headerState = PULL);
	}

	/** 加载完成，藏起尾部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		showState(footer, footerState = PULL);
	}

	public static interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public static interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
