/*
 * Checks the "me" tab of MainActivity, which is reached by tapping ll_p5 once the first loads have
 * settled. Logged out, four rows each lead to LoginActivity. After logIn, the header shows the
 * user's name and the same rows open their own screens. The update test runs the version check
 * three times against versions set on the server. With no newer version a dialog appears, an
 * optional update waits for a tap on tv_update before a download is enqueued, and a forced one
 * enqueues the download at once. The field main is shared by meTab() and opens(), so meTab() must
 * run first.
 */
package com.belsaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.WebActivity;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.CouponListActivity;
import com.belsaren.ui.activity.order.OrderListActivity;
import com.belsaren.ui.activity.user.CartActivity;
import com.belsaren.ui.activity.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MyFragmentTest extends ShopTest {

    /**
     * Set by meTab(); it stays null until meTab() runs, and opens() would then throw.
     */
    private MainActivity main;

    private MainActivity meTab() {
        // setup() takes the activity through create, start, resume and visible; settle() then lets
        // the first tab finish loading before the tab switch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        main.findViewById(R.id.ll_p5).performClick();
        settle();
        return main;
    }

    /**
     * Clicks the view with the given id, lets pending work run, and returns the full class name of
     * the activity that the click started.
     */
    private String opens(int row) {
        main.findViewById(row).performClick();
        settle();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void rowsOpenLoginUntilLoggedInThenTheirScreens() {
        meTab();
        assertTrue(texts(main.findViewById(R.id.rl_userInfo)).contains("欢迎使用示例应用"));
        for (int row : new int[] {R.id.button, R.id.rl_order, R.id.rl_cart, R.id.rl_coupon}) {
            assertEquals(LoginActivity.class.getName(), opens(row));
        }

        logIn("13800000002", "pw123456");
        // A new activity is built after logIn so the tab reads the logged-in state afresh; main
        // now points at it.
        meTab();
        assertEquals("用户0002\n编辑个人资料\n", texts(main.findViewById(R.id.rl_userInfo)));
        // The button, which opened login above, is hidden once logged in.
        assertEquals(View.GONE, main.findViewById(R.id.button).getVisibility());
        assertEquals(OrderListActivity.class.getName(), opens(R.id.rl_order));
        assertEquals(CartActivity.class.getName(), opens(R.id.rl_cart));
        assertEquals(CouponListActivity.class.getName(), opens(R.id.rl_coupon));
        assertEquals(UserInfoActivity.class.getName(), opens(R.id.rl_userInfo));
        main.findViewById(R.id.rl_web1).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The contact row hands WebActivity its page address in the url extra.
        assertEquals("http://m.company.example/?a=page&template=app_lxwm", web.getStringExtra("url"));
    }

    @Test
    public void checkForUpdateSaysNewestOffersTheUpdateOrDownloadsAForcedOne() {
        meTab();
        main.findViewById(R.id.rl_update_version).performClick();
        settle();
        // The server's default version gives the dialog for an app that is already up to date.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最新版本"));

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The third argument is false here and true below. This test expects false to ask first
        // and true to download straight away.
        server.setVersion("9.0.0", server.baseUrl() + "/app.apk", false, "新功能");
        main.findViewById(R.id.rl_update_version).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("9.0.0\n新功能"));
        // The optional update asks first: no DownloadManager request is made until tv_update is
        // tapped.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());

        server.setVersion("9.0.0", server.baseUrl() + "/app.apk", true, "新功能");
        main.findViewById(R.id.rl_update_version).performClick();
        settle();
        // The forced update enqueues without a tap, taking the count from 1 to 2.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }
}
