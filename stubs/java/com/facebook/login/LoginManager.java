/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls. No Facebook screen is shown:
 * logInWithReadPermissions completes as if the user gave consent. On the main thread, after the
 * caller returns, it sets the current AccessToken and Profile of a fixed stand-in user and calls
 * onSuccess of the callback registered with registerCallback.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
	public static final String STANDIN_USER_ID = "100000000000001";
	public static final String STANDIN_USER_NAME = "Facebook User";

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = new AccessToken(STANDIN_USER_ID);
				AccessToken.setCurrentAccessToken(token);
				Profile.setCurrentProfile(new Profile(STANDIN_USER_ID, STANDIN_USER_NAME));
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
