/*
 * Keeps the logged-in user in GSBApplication memory and saves it as JSON in the private "user"
 * preferences under the "userInfo" key. saveUser and logOut update both stores, while IsLogin and
 * getCurrent read only the in-memory copy.
 */
package com.belsaren.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belsaren.GSBApplication;
import com.belsaren.bean.User;
import com.google.gson.Gson;

public class Info extends com.util.Info {

	public static boolean IsLogin(Context context) {
		GSBApplication application = (GSBApplication) context
				.getApplicationContext();
		User user = application.getUserInfo();
		// A missing user and a user with an empty token both count as logged out.
		if (user == null || TextUtils.isEmpty(user.getToken())) {
			return false;
		}
		return true;
	}

	public static User getCurrent(Activity activity) {
		GSBApplication application = (GSBApplication) activity.getApplication();
		return application.getUserInfo();
	}

	public static void saveUser(Activity activity, User user) {
		GSBApplication application = (GSBApplication) activity.getApplication();
		SharedPreferences preferences = activity.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String userInfo = gson.toJson(user);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userInfo", userInfo);
		// apply() writes to disk in the background, and the in-memory user is updated right after,
		// without waiting for the write.
		editor.apply();
		application.setUserInfo(user);
	}

	public static void logOut(Activity activity) {
		GSBApplication application = (GSBApplication) activity.getApplication();
		SharedPreferences preferences = activity.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Logging out stores an empty string instead of removing the key.
		editor.putString("userInfo", "");
		editor.apply();
		application.setUserInfo(null);
	}
}
