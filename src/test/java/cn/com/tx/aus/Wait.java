package cn.com.tx.aus;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.util.ThreadUtil;

/**
 * The app's jobs run on background threads and answer through Handlers on the main looper: this
 * lets both go on until a condition holds.
 */
public final class Wait {

	private Wait() {
	}

	/**
	 * Idles the main looper before each check so Handler answers run, then sleeps 20 ms so pool
	 * threads progress. The deadline is 15 s of wall time. fail's AssertionError passes through,
	 * checked exceptions from the condition are wrapped, and a null result counts as false.
	 */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Lets the jobs that are running on the app's pool (ThreadUtil) end, even those an earlier test
	 * left, then does what starts jobs and waits until they have ended and answered: none that
	 * began before can answer after them.
	 */
	public static <T> T forJobs(String what, Supplier<T> start) {
		// This relies on ThreadUtil.EXECUTOR staying a ThreadPoolExecutor under that name.
		final ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtil.class, "EXECUTOR");
		// Waiting for the pool to go idle first keeps jobs left by earlier work out of the count
		// below.
		until("the jobs before " + what, () -> pool.getActiveCount() == 0);
		final long ended = pool.getCompletedTaskCount();
		// start must submit at least one job, or the wait below can only end in a timeout.
		T started = start.get();
		until(what, () -> pool.getCompletedTaskCount() > ended && pool.getActiveCount() == 0);
		// Runs whatever the finished jobs posted to the main looper.
		ShadowLooper.idleMainLooper();
		return started;
	}
}
