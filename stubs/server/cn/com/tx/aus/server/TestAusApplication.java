package cn.com.tx.aus.server;

import cn.com.tx.aus.activity.AusApplication;

/**
 * The app's Application as the tests run it (robolectric.properties): starts the backend
 * replacement before any test code can reach a service, so every test talks to it.
 */
public class TestAusApplication extends AusApplication {

	static {
		Backend.start();
	}
}
