/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
