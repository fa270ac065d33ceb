/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not on Maven Central): a plain
 * no-op stand-in with only the members the app calls. Nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
