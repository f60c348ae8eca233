/*
 * Puts a CustomDigitalClock on a bare activity, with six separate digit views and a listener that
 * records its callbacks in order. An end time just over an hour away checks the text and the digit
 * views, with no callback. A second end time 2.5 seconds away must give the five-minute warning at
 * once and the end callback exactly once. Because the clock counts on the wall clock, the test
 * sleeps real time while it idles the looper.
 */
package cn.com.tx.aus.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The countdown of the Me page and the SVIP page: hours, minutes and seconds left, one warning
 * within the last five minutes, then the end once. It counts on the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDigitalClockTest {

	@Test
	public void countsDownWarnsOnceAndEnds() throws InterruptedException {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(screen);
		CustomDigitalClock clock = new CustomDigitalClock(screen, null);
		layout.addView(clock);
		TextView[] digits = new TextView[6];
		for (int i = 0; i < 6; i++) {
			digits[i] = new TextView(screen);
		}
		screen.setContentView(layout);
		final List<String> heard = new ArrayList<String>();
		clock.setTimer(digits[0], digits[1], digits[2], digits[3], digits[4], digits[5]);
		clock.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd() {
				heard.add("end");
			}

			@Override
			public void remainFiveMinutes() {
				heard.add("five");
			}
		});
		// 3600000 ms is one hour and 302500 ms is 5 min 2.5 s, so the text reads 01:05:0x. The
		// last digit depends on the time passed before the first tick, and digits[2] and digits[3]
		// show the minutes as 0 and 5.
		clock.setEndTime(System.currentTimeMillis() + 3600000 + 302500);
		ShadowLooper.idleMainLooper();
		assertTrue(clock.getText().toString().matches("01:05:0\\d"));
		assertEquals("0", digits[2].getText().toString());
		assertEquals("5", digits[3].getText().toString());
		assertEquals("[]", heard.toString());

		// 2.5 s left lies inside the last five minutes, so the warning comes on the first tick and
		// the text shows 00:00:01 or 00:00:02.
		clock.setEndTime(System.currentTimeMillis() + 2500);
		ShadowLooper.idleMainLooper();
		assertTrue(clock.getText().toString().matches("00:00:0[12]"));
		assertEquals("[five]", heard.toString());
		// The test sleeps real time in 100 ms steps, up to 50 times (about 5 s), because idling
		// the looper does not move the wall clock the countdown reads.
		for (int i = 0; i < 50 && heard.size() < 2; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		// Idling more after the end shows that no second end callback arrives and the text stays
		// at zero.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("00:00:00", clock.getText().toString());
		assertEquals("[five, end]", heard.toString());
	}
}
