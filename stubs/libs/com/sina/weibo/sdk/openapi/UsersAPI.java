// Stand-in for the Weibo SDK: the user API; show answers, on the main thread, with that uid's profile (id,
// screen name, gender "m", large avatar address).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, final RequestListener listener) {
		final JSONObject profile = new JSONObject();
		try {
			profile.put("id", uid);
			profile.put("screen_name", "微博用户" + uid % 10000);
			profile.put("gender", "m");
			profile.put("avatar_large", "http://weibo.example/avatar/" + uid + ".jpg");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(profile.toString());
			}
		});
	}
}
