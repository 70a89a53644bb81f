// Stand-in for the QQ Connect SDK: login answers at once, on the main thread, as the device's QQ user signing in
// (open id and token; the same device gives the same user); the session is valid once a token is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private final QQToken token = new QQToken();
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			String openId = UUID.nameUUIDFromBytes((appId + Build.FINGERPRINT).getBytes()).toString().replace("-", "").toUpperCase();
			answer.put("openid", openId);
			answer.put("access_token", "qq-token-" + openId.substring(24));
			answer.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token.getAccessToken());
	}

	public QQToken getQQToken() {
		return token;
	}
}
