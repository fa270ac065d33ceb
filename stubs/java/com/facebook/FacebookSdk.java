/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls. Nothing is contacted; see LoginManager.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/** Nothing to set up: the stand-in keeps no connection or settings. */
	public static void sdkInitialize(Context context) {
	}
}
