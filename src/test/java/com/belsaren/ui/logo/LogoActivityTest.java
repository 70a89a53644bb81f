/*
 * Tests the ad step of LogoActivity. showLogo() caches the ads as JSON under "logDta", starts the
 * screen, and waits out two seconds of main-looper time. The countdown runs on the computation
 * scheduler, which hookClock() routes to a TestScheduler; each showLogo() replaces that scheduler,
 * and tick() moves it by whole seconds. IO work runs at once on the calling thread. chosen() finds
 * which ad was picked by tapping the picture and reading the BannerList that the tap passes to
 * MainActivity in the "data" extra.
 */
package com.belsaren.ui.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.ShopTest;
import com.belsaren.bean.BannerList;
import com.belsaren.service.GetBannerService;
import com.belsaren.tools.SharedPreferencesUtils;
import com.belsaren.ui.H5Activity;
import com.belsaren.ui.MainActivity;
import com.belsaren.ui.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class LogoActivityTest extends ShopTest {
    /** The countdown's one-second clock. */
    private TestScheduler clock;

    @Before
    public void hookClock() {
        // The lambda reads the field each time a scheduler is requested, so a TestScheduler
        // assigned later still takes effect.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void resetRx() {
        // The hooks are global to RxJava, so they are reset after each test to give later tests
        // the real schedulers.
        RxJavaHooks.reset();
    }

    @Test
    public void withoutCacheTheLogoLeadsToTheWebScreen() {
        LogoActivity logo = showLogo("3");
        assertEquals(R.drawable.bg_logo, shadowOf(((ImageView) logo.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId());
        // With nothing cached, the logo stays bg_logo and the screen starts GetBannerService.
        assertEquals(GetBannerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("data"));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLinkInTheWebShell() {
        LogoActivity logo = showLogo("3", ad("开业大促", "null", "null"));
        // showTime "3" starts the countdown text at three seconds.
        assertEquals("3s 跳过", count(logo));
        // the ad's picture from the server in place of the logo
        ImageView picture = logo.findViewById(R.id.iv_logo);
        // The picture loads over the network, so settle() is repeated up to 20 times until the
        // drawable is no longer bg_logo.
        for (int i = 0; i < 20 && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.bg_logo; i++) {
            settle();
        }
        assertNotEquals(R.drawable.bg_logo, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Started with the ad's intent, MainActivity goes on to H5Activity, which loads the ad's
        // Link: baseUrl plus "/article/" plus the ad's name.
        start(MainActivity.class, main);
        Intent page = nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        H5Activity h5 = start(H5Activity.class, page);
        assertEquals(server.baseUrl() + "/article/开业大促", shadowOf((WebView) h5.findViewById(R.id.wb_view)).getLastLoadedUrl());
    }

    @Test
    public void timeWindowsChooseTheAdAndTheCountdownLeadsOn() {
        // Each window is given as StartTime and EndTime text, and the text "null" means no window.
        String now = ad("当期", "2017-1-1 0:0:00", "2099-12-31 23:59:59"), none = ad("默认", "null", "null");
        String past = ad("过期", "2017-4-1 0:0:01", "2017-4-2 0:0:01"), half = ad("半缺", "null", "2099-1-1 0:0:00");
        // 86400000 ms is one day, so the future window runs from one to two days ahead in local
        // time.
        String future = ad("未来", at(86400000L), at(2 * 86400000L)), empty = ad("空", "", "");
        // a window holding now wins over the no-window entry, wherever it stands
        assertEquals("当期", chosen(none, now));
        // windows of other times and half-given ones fall back to the no-window entry
        assertEquals("默认", chosen(past, future, half, empty, none));
        // nothing usable: straight on, no countdown
        assertNull(chosen(past, half, empty));

        // showTime 3: 3s, 2s, 1s, then on without the ad
        LogoActivity logo = showLogo("3", now);
        // For each second, the test checks the text and that nothing has started yet, then
        // advances one second.
        for (String shown : new String[] {"3s 跳过", "2s 跳过", "1s 跳过"}) {
            assertEquals(shown, count(logo));
            assertNull(nextStarted());
            tick(1);
        }
        // After the third tick, MainActivity starts without the ad.
        assertNull(nextStarted().getSerializableExtra("data"));
        // no showTime, as the text "null" or not given at all: one second
        for (String unset : new String[] {"null", null}) {
            logo = showLogo(unset, now);
            assertEquals("1s 跳过", count(logo));
            tick(1);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // skip
        logo = showLogo("3", now);
        logo.findViewById(R.id.ll_intent).performClick();
        Intent skipped = nextStarted();
        assertEquals(MainActivity.class.getName(), skipped.getComponent().getClassName());
        assertNull(skipped.getSerializableExtra("data"));
    }

    @Test
    public void aScreenGoneBeforeTheAdCheckStartsNothing() {
        clock = new TestScheduler();
        // The screen is torn down straight away, so the ad check that follows the two-second wait
        // finds it gone.
        Robolectric.buildActivity(LogoActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted());
    }

    /** Caches the ads as GetBannerService leaves them under "logDta", starts the screen and waits out the logo. */
    private LogoActivity showLogo(String showTime, String... ads) {
        // A fresh scheduler per screen keeps the timers of an earlier screen from firing on this
        // screen's ticks.
        clock = new TestScheduler();
        if (ads.length > 0) {
            // For example, showLogo("3", a) stores {"adv":{"showTime":"3","list":[a]}}. With a
            // null showTime the key is left out, and with no ads nothing is written.
            SharedPreferencesUtils.setParam(app(), "logDta",
                    "{\"adv\":{" + (showTime == null ? "" : "\"showTime\":\"" + showTime + "\",") + "\"list\":["
                            + String.join(",", ads) + "]}}");
        }
        LogoActivity logo = start(LogoActivity.class);
        // The two-second idle covers the logo phase; tick(0) then runs whatever the scheduler has
        // due now, such as the first countdown step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tick(0);
        return logo;
    }

    /** The name of the ad the screen shows, as tapping it hands on; null when it shows none. */
    private String chosen(String... ads) {
        LogoActivity logo = showLogo("3", ads);
        logo.findViewById(R.id.iv_logo).performClick();
        // The first activity started after the tap carries the chosen ad, if any.
        BannerList shown = (BannerList) nextStarted().getSerializableExtra("data");
        return shown == null ? null : shown.Name;
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // idle() runs the main-thread work that the advanced scheduler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(LogoActivity logo) {
        // count() also asserts that the skip control is visible while the countdown runs.
        assertEquals(View.VISIBLE, logo.findViewById(R.id.ll_intent).getVisibility());
        return ((TextView) logo.findViewById(R.id.tv_count)).getText().toString();
    }

    private String ad(String name, String start, String end) {
        // The ad's Link ends with its name, which the web-shell test checks.
        return "{\"Name\":\"" + name + "\",\"Url\":\"" + server.baseUrl() + "/img/ad1.png\",\"Link\":\"" + server.baseUrl()
                + "/article/" + name + "\",\"StartTime\":\"" + start + "\",\"EndTime\":\"" + end + "\"}";
    }

    private static String at(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() + fromNow));
    }
}
