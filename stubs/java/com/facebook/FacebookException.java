/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
