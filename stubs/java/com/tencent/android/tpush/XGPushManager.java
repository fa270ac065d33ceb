/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not on Maven Central): a plain
 * stand-in for this push service with only the members the app calls. No push server is contacted.
 * Every registration (binding an account, or the account "*" to unbind) succeeds at once: the
 * callback's onSuccess gets a fixed device token and flag 0.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static final String STANDIN_DEVICE_TOKEN = "standin_xg_device_token";

	public static void registerPush(Context context, String account, String ticket, int ticketType, String qua,
			XGIOperateCallback callback) {
		registerPush(context, account, callback);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		if (callback != null) {
			callback.onSuccess(STANDIN_DEVICE_TOKEN, 0);
		}
	}

	/** No notification is ever shown by the stand-in, so the builder is not used. */
	public static void setPushNotificationBuilder(Context context, int notificationBuilderId,
			XGCustomPushNotificationBuilder notificationBuilder) {
	}
}
