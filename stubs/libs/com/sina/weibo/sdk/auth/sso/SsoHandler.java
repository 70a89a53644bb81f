// Stand-in for the Weibo SDK: authorizeWeb answers at once, on the main thread, as the device's Weibo user signing
// in (numeric uid and token; the same device gives the same user).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(final WeiboAuthListener listener) {
		long uid = 1000000000L + (Build.FINGERPRINT.hashCode() & 0x7fffffffL) % 9000000000L;
		final Bundle values = new Bundle();
		values.putString("uid", Long.toString(uid));
		values.putString("access_token", "weibo-token-" + uid);
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
