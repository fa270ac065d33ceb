/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk, not on Maven Central): a plain stand-in for
 * this billing service with only the members the app calls. No payment is ever made: pay answers
 * null, which the app reads as "not paid".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Would take the user through paying the given order; here it answers unpaid (null).
	 */
	public String pay(String orderInfo) {
		return null;
	}
}
