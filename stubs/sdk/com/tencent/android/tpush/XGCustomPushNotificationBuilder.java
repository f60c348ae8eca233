/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a push service that is not
 * rebuilt. Holds the custom notification layout; the stand-in receives no pushes to show with it.
 */
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
	Uri sound;
	int flags;
	int layoutId;
	int layoutTextId;
	int layoutTitleId;
	int layoutIconId;
	int layoutIconDrawableId;
	int icon;
	int layoutTimeId;

	public XGCustomPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGCustomPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	public void setLayoutId(int id) {
		this.layoutId = id;
	}

	public void setLayoutTextId(int id) {
		this.layoutTextId = id;
	}

	public void setLayoutTitleId(int id) {
		this.layoutTitleId = id;
	}

	public void setLayoutIconId(int id) {
		this.layoutIconId = id;
	}

	public void setLayoutIconDrawableId(int id) {
		this.layoutIconDrawableId = id;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setLayoutTimeId(int id) {
		this.layoutTimeId = id;
	}
}
