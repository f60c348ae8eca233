/*
 * Drives StartActivity under Robolectric and checks where it sends the user. On an empty install
 * the test waits for the sound file to be copied and the location data to load, then expects
 * registration. With a row stored as the current user before the activity starts, it expects the
 * main screen and F.user filled from that row. nextScreen polls the main looper until the activity
 * starts another one, because that can happen only after queued main-thread work has run.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Wait;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.PropertiesUtil;

/**
 * J1: the splash screen sets up a fresh install and moves on to registration, or to the main
 * screen when a user is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		// Each test starts with no user here, so the assertNotNull in storedUserGoesToMainScreen
		// shows that the activity loaded the user itself.
		F.user = null;
	}

	private static Intent nextScreen(final StartActivity start) {
		// The one-element array lets the lambda pass the found intent back out, since captured
		// locals must be effectively final.
		final Intent[] next = new Intent[1];
		Wait.until("the next screen", () -> {
			// Each poll runs the main-thread tasks due within the next 200 ms, then checks whether
			// StartActivity has started another activity.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			next[0] = shadowOf(start).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	@Test
	public void freshInstallMakesDataAndGoesToRegistration() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		final File sound = new File(start.getFilesDir(), "msg.mp3");
		// The test waits for the copy to reach its full length rather than for the file to exist,
		// because a partly copied file already exists.
		Wait.until("msg.mp3 copied", () -> sound.length() == 2080);

		LocationDao locations = new LocationDao(start);
		assertEquals("大堂区", locations.getLocation(4078).getName());
		assertEquals(34, locations.getProvinces().size());
		assertEquals(JQRegisterActivity.class.getName(), nextScreen(start).getComponent().getClassName());
		// the phone-credit event the server reports as begun
		Wait.until("isGrabPhone", () -> PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.isGrabPhone, false));
	}

	@Test
	public void storedUserGoesToMainScreen() {
		// The schema is created before the row is added, because the activity has not started yet.
		new BaseDao(F.APPLICATION).init();
		UserDo me = new UserDo();
		me.setUid(50001);
		me.setNick("小明");
		// isMe marks this row as the one the activity must load as the current user.
		me.setIsMe(true);
		new UserDao(F.APPLICATION).addUser(me);

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
		assertNotNull(F.user);
		assertEquals("小明", F.user.getNick());
	}
}
