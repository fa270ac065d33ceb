/*
 * Stand-in for the Facebook SDK (com.facebook, an AAR the build does not use): a plain stand-in for
 * this sign-in service with only the members the app calls. The signed-in user's public profile;
 * the current one is set by the stand-in LoginManager when a sign-in completes.
 */
package com.facebook;

import android.net.Uri;

import com.talrotro.HttpUtil;

public final class Profile {
	private static Profile currentProfile;

	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The Graph API address of the user's profile picture at the given size, sent where the app's
	 * redirect setting for that host points (this machine).
	 */
	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse(HttpUtil.redirect("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height));
	}

	public static synchronized Profile getCurrentProfile() {
		return currentProfile;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		currentProfile = profile;
	}
}
