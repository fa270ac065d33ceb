/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not on Maven Central): a plain stand-in for this
 * sign-in/share service with only the members the app calls. The base of every request handed to
 * IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** The kind of request: 1 sign-in (SendAuth), 2 send message (SendMessageToWX). */
	public abstract int getType();
}
