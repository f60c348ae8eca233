/*
 * Runs background work on one shared cached pool that reuses idle threads and grows on demand. Its
 * threads are named aus-worker and are daemons, so they never keep the JVM alive.
 */
package cn.com.tx.aus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程池
 */
public class ThreadUtil {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "aus-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public static void execute(Runnable r) {
		EXECUTOR.execute(r);
	}
}
