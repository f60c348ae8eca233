/*
 * Slides the last child right over the others by translationX, up to 70% of the width, either by a
 * horizontal drag or through open and close. Releasing a drag past half that range opens; any
 * other release after a drag, or on a layout that started open, closes. Both animate over 250ms
 * before calling onOpen or onClose, and onDrag reports the fraction at each step. The open flag is
 * static, so all instances share it and each new instance resets it to false.
 */
package cn.com.tx.aus.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子view是菜单，第二个子view是主界面，主界面向右拖开后露出菜单
 */
public class DragLayout extends FrameLayout {
	/** 菜单是否打开 */
	public static boolean isopen;
	private DragListener dragListener;
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX, downY;
	private float startOffset;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		isopen = false;
	}

	public void setDragListener(DragListener l) {
		dragListener = l;
	}

	/** 打开菜单 */
	public void open() {
		isopen = true;
		slideTo(range());
	}

	/** 关闭菜单 */
	public void close() {
		isopen = false;
		slideTo(0);
	}

	private View main() {
		return getChildAt(getChildCount() - 1);
	}

	/** 主界面最多向右移动的距离 */
	private float range() {
		return getWidth() * 0.7f;
	}

	private void slideTo(final float offset) {
		if (animator != null) {
			// Cancelling a running ValueAnimator also runs its end listener, so the old slide
			// snaps to its target and reports before the new one starts from there.
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(main().getTranslationX(), offset);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				moveTo(offset);
				if (dragListener != null) {
					if (offset > 0) {
						dragListener.onOpen();
					} else {
						dragListener.onClose();
					}
				}
			}
		});
		animator.start();
	}

	private void moveTo(float offset) {
		float max = range();
		offset = Math.max(0, Math.min(max, offset));
		main().setTranslationX(offset);
		// A width of 1000 gives range 700, so offset 350 reports 0.5; a zero range before layout
		// reports nothing.
		if (dragListener != null && max > 0) {
			dragListener.onDrag(offset / max);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = main().getTranslationX();
			dragging = false;
			// 菜单打开时点击主界面即关闭菜单
			return isopen && downX > startOffset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag counts only when its horizontal travel passes the slop, exceeds twice the
			// vertical travel, and heads left when open or right when closed.
			dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) * 2
					&& (isopen ? dx < 0 : dx > 0);
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveTo(startOffset + dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && main().getTranslationX() > range() / 2) {
				open();
			} else if (dragging || isopen) {
				close();
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}
}
