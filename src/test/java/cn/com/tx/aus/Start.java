package cn.com.tx.aus;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.com.tx.aus.activity.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: opens StartActivity as the launcher does, then the screen
 * it moves on to, and prints where it lands. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// setup() takes the activity through create, start and resume, as a launch does.
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Each try advances the main looper by 200 ms so delayed posts from StartActivity run.
		// Wait fails after 15 s.
		Wait.until("the screen after StartActivity", () -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			next[0] = shadowOf(start).getNextStartedActivity();
			return next[0] != null;
		});
		// asSubclass throws if the started component is not an Activity.
		Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class);
		// The next screen is built from the very intent StartActivity sent, so its extras arrive
		// too.
		Activity landed = Robolectric.buildActivity(screen, next[0]).setup().get();
		System.out.println("StartActivity -> " + landed.getClass().getSimpleName() + " (resumed: "
				+ !landed.isFinishing() + ")");
	}
}
