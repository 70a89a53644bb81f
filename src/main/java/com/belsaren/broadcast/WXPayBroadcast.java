/*
 * Turns WX pay result broadcasts into outcomes for the Activity given to the constructor. Only
 * intents whose action is PayTool.BROADCAST_ACTION_WXPAY are handled. A result_code of 0 continues
 * the order through PayTool.orderSubmitToActivity. Any other code, including the default -1 when
 * the extra is missing, shows a failure toast.
 */
package com.belsaren.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belsaren.pay.PayTool;

public class WXPayBroadcast extends BroadcastReceiver {
    private Activity ct;

    public WXPayBroadcast(Activity ct) {
        this.ct = ct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (PayTool.BROADCAST_ACTION_WXPAY.equals(action)) {
            int result_code = intent.getIntExtra("result_code", -1);
            if (0 == result_code) {
                paySuccess();
            } else {
                payFail();
            }
        }
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        PayTool.orderSubmitToActivity(ct);
    }

    /**
     * 支付失败
     */
    private void payFail() {
        Toast.makeText(ct, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
