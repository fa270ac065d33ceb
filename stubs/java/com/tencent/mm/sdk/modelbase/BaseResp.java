/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not on Maven Central): a plain stand-in for this
 * sign-in/share service with only the members the app calls. The base of every answer that
 * IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String transaction;

	/** The kind of request answered: 1 sign-in (SendAuth), 2 send message (SendMessageToWX). */
	public abstract int getType();
}
