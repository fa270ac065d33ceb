/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not on Maven Central): a plain stand-in for this
 * sign-in/share service with only the members the app calls. Receives what WeChat hands back to the
 * app (see IWXAPI.handleIntent).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
