/*
 * Runs both web shells against the portal URL and sends each a pay message through the JS bridge.
 * The order helper signs in, creates an order on the test server, and captures its id from the
 * Order posted on a bus keyed by the screen's class. settleUntil polls until the expected outcome
 * toast appears. goOn and back check that the back key first steps back through page history; once
 * at the start of history, the portal asks for a second press while H5Activity finishes.
 */
package com.belsaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.belsaren.ShopTest;
import com.belsaren.bean.Order;
import com.belsaren.http.OrderRequest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The web shell: ui.MainActivity (the portal) and H5Activity, with the page's pay orders. */
public class ShellTest extends ShopTest {
    /**
     * Both shells must load this URL first, and goOn builds its history entries from it.
     */
    private static final String PORTAL = "https://m.portal.example";

    @Test
    public void portalLoadsWithTheAppsAgentAndAWeChatOrderFindsNoWeChat() {
        MainActivity shell = start(MainActivity.class);
        BridgeWebView web = shell.findViewById(R.id.wb_view);
        assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
        // The app's agent is sent as a User-Agent header on the first load and is also appended to
        // the WebView's own agent string.
        assertEquals("gsb_app_user_agent", shadowOf(web).getLastAdditionalHttpHeaders().get("User-Agent"));
        assertTrue(web.getSettings().getUserAgentString().endsWith("gsb_app_user_agent"));
        // Loading the portal starts no other activity.
        assertNull(nextStarted());

        // The pay message names the SDK type, the order id created by the order helper, and the
        // fee.
        web.onJsMessage("pay", "{\"sdkType\":\"weixin\",\"orderIdStr\":\"" + order(shell) + "\",\"totalFee\":\"0.01\"}", "");
        settleUntil("您未安装微信，暂不支持微信支付！");
        // showedToast checks that the progress toast appeared at some point, while the latest
        // toast is the final outcome.
        assertTrue(ShadowToast.showedToast("正在生成订单"));
        assertEquals("您未安装微信，暂不支持微信支付！", ShadowToast.getTextOfLatestToast());

        goOn(web);
        // With two history entries, the first back press returns the page to the portal instead of
        // reaching the shell.
        back(shell);
        assertEquals(PORTAL, web.getUrl());
        // At the start of history the portal only shows a toast and stays open.
        back(shell);
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
    }

    @Test
    public void pageTakesAnAlipayOrderThatStaysUnpaidAndBackLeaves() {
        H5Activity page = start(H5Activity.class);
        BridgeWebView web = page.findViewById(R.id.wb_view);
        assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());

        web.onJsMessage("pay", "{\"sdkType\":\"alipay\",\"orderIdStr\":\"" + order(page) + "\",\"totalFee\":\"0.01\"}", "");
        settleUntil("支付失败");
        assertTrue(ShadowToast.showedToast("跳转支付宝"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        goOn(web);
        back(page);
        assertEquals(PORTAL, web.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        // For H5Activity, the second press at the start of history finishes the activity.
        assertTrue(page.isFinishing());
    }

    /** An order made on the server as the product page makes it: the page pays it by its id. */
    private String order(Activity on) {
        logIn("13800000021", "pw");
        final String[] id = new String[1];
        app().addBus(on.getClass().getName()); // the shell has no bus of its own
        // The anonymous subscriber catches the Order posted by addOrder and writes its id into the
        // one-slot array, which the inner class can change.
        app().getBus(on).register(new Object() {
            @Subscribe
            public void ordered(Order order) {
                id[0] = order.getId();
            }
        });
        OrderRequest.addOrder(on, "p2", "110100", "p2:s-ind:110100");
        // settle lets the request and its bus post finish before the id is read. The id stays null
        // if no order arrived.
        settle();
        return id[0];
    }

    /** Waits for the server's reply and what the screen makes of it. */
    private static void settleUntil(String toast) {
        // Runs up to 20 settle rounds and ends early once the toast has shown, because the reply
        // and the screen's reaction can take more than one round.
        for (int i = 0; i < 20 && !ShadowToast.showedToast(toast); i++) {
            settle();
        }
    }

    /** The page moves on from the portal to a second page. */
    private static void goOn(BridgeWebView web) {
        shadowOf(web).pushEntryToHistory(PORTAL);
        shadowOf(web).pushEntryToHistory(PORTAL + "/order");
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
