// Stand-in for the old WeChat SDK: WeChat is not installed, so nothing registers or sends; handleIntent reads an answer from plain extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * handleIntent extras: "wx_command_type" (ConstantsAPI.COMMAND_SENDAUTH or COMMAND_PAY_BY_WX),
 * "wx_err_code" (int, 0 = done) and, for sign-in, "wx_auth_code".
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || !intent.hasExtra("wx_command_type")) {
					return false;
				}
				BaseResp resp;
				switch (intent.getIntExtra("wx_command_type", 0)) {
					case ConstantsAPI.COMMAND_SENDAUTH:
						SendAuth.Resp auth = new SendAuth.Resp();
						auth.code = intent.getStringExtra("wx_auth_code");
						resp = auth;
						break;
					case ConstantsAPI.COMMAND_PAY_BY_WX:
						resp = new PayResp();
						break;
					default:
						return false;
				}
				resp.errCode = intent.getIntExtra("wx_err_code", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
