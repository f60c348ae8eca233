/*
 * Wraps a single child scroller, lays it out to fill the padded area, and turns vertical drags at
 * its ends into refresh and load requests. A drag starts only when a mode is set, nothing is in
 * progress and the child cannot scroll further in the drag direction. Releasing past distance
 * calls the refresh or load listener and sets the matching flag. Feedback is a row of colored
 * segments whose width follows the pull, drawn at the top for refreshing and at the bottom for
 * loading. The row stays full until the caller clears the flag with setRefreshing or setLoading.
 */
package cn.com.tx.aus.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载的容器，包着一个列表；刷新在顶部、加载在底部显示彩色进度条
 */
public class SwipeRefreshLayout extends ViewGroup {
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private Mode mode;
	/** 列表不满一屏时是否允许上拉加载 */
	private boolean loadNoFull;
	private boolean refreshing;
	private boolean loading;
	private int[] colors = { Color.GRAY };
	private final Paint paint = new Paint();
	private final int touchSlop;
	/** 拉动超过该距离松手才触发 */
	private final float distance;
	private final float barHeight;
	private float downY;
	private float pull;
	private boolean dragging;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// With density 2, a release needs more than 128px of pull, and the bar is 8px tall.
		distance = 64 * density;
		barHeight = 4 * density;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		loadListener = l;
	}

	/** 进度条的四种颜色(颜色资源id) */
	public void setColor(int c1, int c2, int c3, int c4) {
		colors = new int[] { getResources().getColor(c1), getResources().getColor(c2),
				getResources().getColor(c3), getResources().getColor(c4) };
		invalidate();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	private View target() {
		return getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			target().measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			target().layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
		}
	}

	/** 顶部下拉或到底上拉时开始拖动 */
	private boolean canDrag(float dy) {
		if (mode == null || refreshing || loading || getChildCount() == 0) {
			return false;
		}
		// A pull-up also needs the content to overflow in some direction unless loadNoFull is set,
		// so a short list cannot trigger a load.
		boolean full = target().canScrollVertically(-1) || target().canScrollVertically(1);
		return (dy > touchSlop && !target().canScrollVertically(-1))
				|| (dy < -touchSlop && !target().canScrollVertically(1) && (loadNoFull || full));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Recomputed on every move, so interception begins as soon as a drag qualifies.
			dragging = canDrag(ev.getY() - downY);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Once dragging, it stays so until release even if canDrag would now refuse.
			dragging = dragging || canDrag(ev.getY() - downY);
			if (dragging) {
				pull = ev.getY() - downY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh is tested first; a downward pull with no refresh listener triggers
			// nothing.
			if (dragging && pull > distance && refreshListener != null) {
				setRefreshing(true);
				refreshListener.onRefresh();
			} else if (dragging && pull < -distance && loadListener != null) {
				setLoading(true);
				loadListener.onLoad();
			}
			dragging = false;
			pull = 0;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// On a 720px wide view with four colors and half the distance pulled, each segment is
		// 90px, 360px in all, starting at 180px so the row is centered.
		float fraction = refreshing || loading ? 1 : Math.min(1, Math.abs(pull) / distance);
		if (fraction == 0) {
			return;
		}
		// Refreshing wins over loading for placement; while idle, the sign of the pull picks top
		// or bottom.
		boolean top = refreshing || (!loading && pull > 0);
		float y = top ? 0 : getHeight() - barHeight;
		float width = getWidth() * fraction / colors.length;
		float left = (getWidth() - width * colors.length) / 2;
		for (int i = 0; i < colors.length; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(left + i * width, y, left + (i + 1) * width, y + barHeight, paint);
		}
	}

	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
