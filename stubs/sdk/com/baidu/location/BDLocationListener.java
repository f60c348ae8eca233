/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device service that is not rebuilt.
 * Receives the positions LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
