/*
 * Counts down to an end time by posting a Runnable to itself once a second. It writes the
 * remaining hours, minutes and seconds as text and, if given, into six single-digit views. The
 * listener hears remainFiveMinutes once per setEndTime and timeEnd once when the count reaches
 * zero, after which ticking stops.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件：每秒显示距结束时间的时:分:秒，设置了数字控件时逐位写入
 */
public class CustomDigitalClock extends TextView {
	private static final long FIVE_MINUTES = 5 * 60 * 1000;

	private long endTime;
	private boolean fiveMinutesTold;
	private ClockListener clockListener;
	private TextView[] digits;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long remain = Math.max(0, endTime - System.currentTimeMillis());
			showRemain(remain / 1000);
			if (remain == 0) {
				if (clockListener != null)
					clockListener.timeEnd();
				return;
			}
			if (remain <= FIVE_MINUTES && !fiveMinutesTold) {
				fiveMinutesTold = true;
				if (clockListener != null)
					clockListener.remainFiveMinutes();
			}
			postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	/**
	 * 设置结束时间（毫秒）并开始倒计时
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		fiveMinutesTold = false;
		// Dropping any pending tick first keeps only one chain running when the end time is reset.
		removeCallbacks(ticker);
		post(ticker);
	}

	/**
	 * 时、分、秒各两位的数字控件
	 */
	public void setTimer(TextView h0, TextView h1, TextView m0, TextView m1, TextView s0, TextView s1) {
		digits = new TextView[] { h0, h1, m0, m1, s0, s1 };
	}

	private void showRemain(long seconds) {
		// 3725 seconds shows as 01:02:05 and writes 0, 1, 0, 2, 0, 5 into the digit views.
		String text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		setText(text);
		if (digits != null) {
			String plain = text.replace(":", "");
			for (int i = 0; i < digits.length; i++)
				digits[i].setText(plain.substring(i, i + 1));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ticking stops on detach and restarts only through another setEndTime.
		removeCallbacks(ticker);
	}

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}
}
