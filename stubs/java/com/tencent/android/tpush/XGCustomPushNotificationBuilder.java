/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not on Maven Central): a plain
 * stand-in for this push service with only the members the app calls. No push server is contacted.
 * The builder just keeps the notification settings it is given.
 */
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
	private Uri sound;
	private int defaults;
	private int flags;

	public void setSound(Uri sound) {
		this.sound = sound;
	}

	public void setDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
