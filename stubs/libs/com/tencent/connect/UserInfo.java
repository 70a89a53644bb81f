// Stand-in for the QQ Connect SDK: the user-info request answers, on the main thread, with the signed-in user's
// profile (nickname, gender "m", picture address) made from the token's open id.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject profile = new JSONObject();
		try {
			String openId = token.getOpenId();
			profile.put("nickname", "QQ用户" + openId.substring(openId.length() - 4));
			profile.put("gender", "m");
			profile.put("figureurl", "http://qq.example/figure/" + openId + ".png");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(profile);
			}
		});
	}
}
