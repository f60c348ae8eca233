/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device service that is not rebuilt.
 * Request options; the stand-in keeps them but they change nothing in what it reports.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;
	int scanSpan;
	boolean disableCache;
	String serviceName;
	String prodName;

	public void setOpenGps(boolean open) {
		this.openGps = open;
	}

	public void setAddrType(String type) {
		this.addrType = type;
	}

	public void setCoorType(String type) {
		this.coorType = type;
	}

	public void setScanSpan(int span) {
		this.scanSpan = span;
	}

	public void disableCache(boolean disable) {
		this.disableCache = disable;
	}

	public void setServiceName(String name) {
		this.serviceName = name;
	}

	public void setProdName(String name) {
		this.prodName = name;
	}
}
