/*
 * Feeds WeChat result intents to WXEntryActivity and WXPayEntryActivity and checks where the
 * results go. A declined sign-in reaches the event bus that app() keeps for LoginActivity, where a
 * Listener collects it, and the entry screen finishes. A failed payment arrives while
 * ConfirmActivity and H5Activity are running. It finishes the pay screen and shows both a dialog
 * and a toast with 支付失败.
 */
package com.belsaren.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.belsaren.ShopTest;
import com.belsaren.ui.H5Activity;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat's callback screens, fed as the old SDK stand-in reads WeChat's intent. */
public class WXCallbackTest extends ShopTest {

    public static class Listener {
        final List<SendAuth.Resp> got = new ArrayList<>();

        @Subscribe
        public void signIn(SendAuth.Resp resp) {
            got.add(resp);
        }
    }

    @Test
    public void signInGoesToLoginAndPayResultToConfirmAndTheWebShell() {
        start(LoginActivity.class);
        Listener login = new Listener();
        // The bus is looked up by LoginActivity's class name, and the Listener receives what is
        // posted for that screen.
        app().getBus(LoginActivity.class.getName()).register(login);
        // declined in WeChat (an accepted code would go on to WeChat's own server)
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)
                .putExtra("wx_command_type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx_err_code", -4).putExtra("wx_auth_code", "c1"));
        // The response still carries the code c1 even with error code -4; get(0) throws if nothing
        // was posted.
        assertEquals("c1", login.got.get(0).code);
        assertTrue(entry.isFinishing());

        logIn("13800000009", "pass123");
        start(ConfirmActivity.class, new Intent(app(), ConfirmActivity.class).putExtra("orderid", "o1"));
        start(H5Activity.class);
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent(app(), WXPayEntryActivity.class)
                .putExtra("wx_command_type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("wx_err_code", -1));
        assertTrue(pay.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("支付失败"));
        assertTrue(ShadowToast.showedToast("支付失败"));
    }
}
