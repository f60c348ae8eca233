/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device service that is not rebuilt.
 * While started, it reports to its listeners, on the main thread, the position that the system
 * property "baidu.location" gives as "longitude,latitude" (e.g. -Dbaidu.location=116.40,39.90);
 * where the property is unset it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	/** Return codes of requestLocation: request accepted, client not started. */
	private static final int OK = 0;
	private static final int NOT_STARTED = 1;

	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean started;
	private String ak;
	private LocationClientOption option;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setAK(String ak) {
		this.ak = ak;
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts the service and asks for a first position.
	 */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return NOT_STARTED;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
		return OK;
	}

	public int requestOfflineLocation() {
		return requestLocation();
	}

	private void report() {
		String setting = System.getProperty("baidu.location");
		if (!started || setting == null) {
			return;
		}
		String[] lonLat = setting.split(",");
		BDLocation location = new BDLocation(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim()));
		for (BDLocationListener l : listeners) {
			// A listener may stop the client; later listeners then get nothing.
			if (started) {
				l.onReceiveLocation(location);
			}
		}
	}
}
