/*
 * Checks WebActivity and the service tab of MainActivity as the hosted page would drive them. The
 * page URL goes in as the "url" extra. The WebChromeClient's title becomes the toolbar title. The
 * JavaScriptInterface registered under "android" is taken from the shadow WebView and its methods
 * are called directly, the way page script would call them. Each call is then judged by the intent
 * it starts or the latest toast.
 */
package com.belsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.account.Regist_1Activity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductSetActivity;
import com.belsaren.util.JavaScriptInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends ShopTest {

    /**
     * Passed as the "url" extra and expected to be loaded into the WebView unchanged.
     */
    private static final String PAGE = "http://m.company.example/?a=page&template=app_gywm";

    private static String started() {
        // Throws a NullPointerException if nothing was started, so it is only used where a start
        // is expected.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void pageLoadsShowsItsTitleAndItsLinksOpenTheAppsScreens() {
        WebActivity activity = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", PAGE));
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Calling onReceivedTitle by hand simulates the page reporting its title, which must
        // appear in the toolbar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "关于我们");
        assertEquals("关于我们", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        JavaScriptInterface page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        page.Login();
        assertEquals(LoginActivity.class.getName(), started());
        page.Register();
        assertEquals(Regist_1Activity.class.getName(), started());
        page.Product("p1");
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("id"));
        // The argument is split on commas into cityid, id and setid in that order: "c1,k1,s1"
        // gives cityid c1, id k1 and setid s1.
        page.ProductSet("c1,k1,s1");
        Intent set = nextStarted();
        assertEquals(ProductSetActivity.class.getName(), set.getComponent().getClassName());
        // Joining the three extras with spaces checks their order in one assertion.
        assertEquals("c1 k1 s1", set.getStringExtra("cityid") + " " + set.getStringExtra("id") + " " + set.getStringExtra("setid"));
    }

    @Test
    public void bindCouponFromAPageNeedsLoginAndBindsOnce() {
        WebActivity activity = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", PAGE));
        JavaScriptInterface page = (JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("android");
        // Without a logged-in user the bind is refused with "请先登录" and nothing is bound.
        page.BindCoupon("NEW100");
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "pw123456");
        page.BindCoupon("NEW100");
        settle();
        // The repeat bind of the same code is refused as already bound, which shows that the first
        // bind after login went through.
        page.BindCoupon("NEW100");
        settle();
        assertEquals("该优惠券已绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceTabShowsTheServicePage() {
        MainActivity main = start(MainActivity.class);
        // The ll_p4 tab loads the service template page into MainActivity's own webView, and its
        // interface opens login like WebActivity's does.
        main.findViewById(R.id.ll_p4).performClick();
        settle();
        WebView web = main.findViewById(R.id.webView);
        assertEquals("http://m.bizportal.example/?a=page&template=service", shadowOf(web).getLastLoadedUrl());
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).Login();
        assertEquals(LoginActivity.class.getName(), started());
    }
}
