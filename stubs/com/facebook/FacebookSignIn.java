package com.facebook;

/**
 * Stand-in for the Facebook sign-in service, which is not rebuilt here: it hands back the
 * signed-in user's id and name. It knows no user until one is set through setUser, and until then
 * every sign-in fails.
 */
public final class FacebookSignIn {

	/** The signed-in user. */
	public static final class User {
		public final String mId;
		public final String mName;

		User(String id, String name) {
			mId = id;
			mName = name;
		}
	}

	private static User sUser;

	/** Sets the user the service signs in; a null id leaves it knowing no user. */
	public static void setUser(String id, String name) {
		sUser = id == null ? null : new User(id, name);
	}

	/** Signs in to the app with the given id; null when the sign-in fails. */
	public static User logIn(String appId) {
		return sUser;
	}
}
