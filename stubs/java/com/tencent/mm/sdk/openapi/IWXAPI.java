/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not on Maven Central): a plain stand-in for this
 * sign-in/share service with only the members the app calls. See WXAPIFactory for how the answer
 * reaches the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
