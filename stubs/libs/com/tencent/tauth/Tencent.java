// Stand-in for the QQ Connect SDK: no QQ on the device, so login never calls back; the session is valid once a token is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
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
