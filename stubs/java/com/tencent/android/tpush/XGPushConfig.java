/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not on Maven Central): a plain
 * stand-in for this push service with only the members the app calls. No push server is contacted.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	/** Nothing to switch: the stand-in writes no logs of its own. */
	public static void enableDebug(Context context, boolean debugMode) {
	}
}
