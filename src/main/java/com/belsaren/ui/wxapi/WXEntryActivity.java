/*
 * Receives WeChat SDK callbacks. Both onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. onResp forwards sign-in responses to the bus
 * keyed by LoginActivity's class name, then closes the screen.
 */
package com.belsaren.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.BaseApplication;
import com.belsaren.ui.activity.account.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: hands a sign-in result (SendAuth.Resp) to LoginActivity's bus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other kinds of response are not forwarded, but the screen still finishes below.
        if (resp instanceof SendAuth.Resp) {
            ((BaseApplication) getApplication()).getBus(LoginActivity.class.getName()).post(resp);
        }
        finish();
    }
}
