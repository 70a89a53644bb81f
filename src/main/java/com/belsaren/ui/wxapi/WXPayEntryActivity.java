/*
 * Receives the WeChat pay result and passes it on in two ways: a String on ConfirmActivity's bus
 * and a broadcast carrying the raw error code. The screen then closes.
 */
package com.belsaren.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.BaseApplication;
import com.belsaren.pay.PayTool;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay callback screen: posts "success"/"fail" on ConfirmActivity's bus and sends the
 * pay broadcast (result_code, 0 = paid) that WXPayBroadcast receives.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 becomes "success" and every other code becomes "fail", so bus subscribers cannot
     * tell one failure from another.
     */
    @Override
    public void onResp(BaseResp resp) {
        ((BaseApplication) getApplication()).getBus(ConfirmActivity.class.getName())
                .post(resp.errCode == 0 ? "success" : "fail");
        Intent intent = new Intent(PayTool.BROADCAST_ACTION_WXPAY);
        // The broadcast keeps the exact errCode, so its receivers can tell the non-zero codes
        // apart.
        intent.putExtra("result_code", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
