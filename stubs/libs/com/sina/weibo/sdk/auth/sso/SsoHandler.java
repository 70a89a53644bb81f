// Stand-in for the Weibo SDK: no Weibo sign-in page here, so authorizeWeb never calls back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(WeiboAuthListener listener) {
	}
}
