/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls. The token of the signed-in user; the
 * current one is set by the stand-in LoginManager when a sign-in completes.
 */
package com.facebook;

public final class AccessToken {
	private static AccessToken currentAccessToken;

	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}
}
