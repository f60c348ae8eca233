/*
 * Clips an ImageView to its bounds with rounded corners of a radius set in dp.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedCornerImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float roundness;

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 圆角半径(dp)
	 */
	public void setRoundness(float roundness) {
		// Converted to pixels once here: 8dp at density 2 becomes 16px; left unset, the radius is
		// 0 and the corners stay square.
		this.roundness = roundness * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, roundness, roundness, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
