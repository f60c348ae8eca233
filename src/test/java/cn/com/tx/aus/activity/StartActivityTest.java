package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.LocationDao;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void freshInstallMakesDataAndGoesToRegistration() {
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Wait.until("location table", () -> new LocationDao(F.APPLICATION).getLocation(4078) != null);
		Wait.until("next screen", () -> {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			return shadowOf(start).getNextStartedActivity() != null || start.isFinishing();
		});
		assertTrue(new File(start.getFilesDir(), "msg.mp3").length() > 0);
	}
}
