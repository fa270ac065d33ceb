/*
 * Stand-in for WeChat Pay (the payment part of the WeChat SDK, not on Maven Central): a plain
 * stand-in for this billing service with only what the app calls. No payment is ever made: pay
 * answers false, which the app reads as "not paid".
 */
package com.tencent.mm.sdk.modelpay;

import android.content.Context;

public class WXPay {

	private WXPay() {
	}

	/**
	 * Would hand the order returned by the server (JSON text) to WeChat for payment; here it answers
	 * unpaid (false).
	 */
	public static boolean pay(Context context, String order) {
		return false;
	}
}
