/*
 * Checks the splash screen's version check against the test server inherited from ShopTest. Each
 * runSplash starts SplashActivity, idles the main looper for one second and settles. The test then
 * reads the latest dialog, the download the app enqueued (found by the id saved in the "download"
 * prefs) and the next started activity. The steps inside one test share the server and the
 * Robolectric state, so each setVersion or stop call changes what the following runSplash sees,
 * and earlier dialogs stay visible until ShadowDialog is reset.
 */
package com.belsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

public class SplashTest extends ShopTest {
    /**
     * The URL the server offers as the update; the enqueued download request must carry exactly
     * this URI.
     */
    private static final String APK = "http://127.0.0.1:9/belsaren-2.2.0.apk";

    private void runSplash() {
        start(SplashActivity.class);
        // Idling one second lets main-looper posts delayed by up to that long run before settle,
        // so the version reply can arrive and be handled.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    private static boolean wentToGuide() {
        Intent next = nextStarted();
        // nextStarted gives null when nothing was started, so the null check makes this false
        // instead of throwing.
        return next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** The download the app enqueued last, with its id kept in the prefs "download", or null. */
    private static DownloadManager.Request download() {
        Context app = RuntimeEnvironment.getApplication();
        // A missing id reads as -1, which makes download() return null instead of looking up a
        // request; the reject case relies on this to prove nothing was enqueued.
        long id = app.getSharedPreferences("download", 0).getLong("id", -1);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        return id < 0 ? null : dm.getRequest(id);
    }

    @Test
    public void anUpdateShowsTheDialogWhoseUpdateButtonDownloadsAndGoesOn() {
        // The false flag offers an optional update, unlike the forced one further down, so a
        // dialog with the version and notes must appear.
        server.setVersion("2.2.0", APK, false, "修复若干问题");
        runSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2.2.0") && shown.contains("修复若干问题"));

        dialog.findViewById(R.id.tv_update).performClick();
        settle();
        assertEquals(APK, shadowOf(download()).getUri().toString());
        assertTrue(wentToGuide());
    }

    @Test
    public void noUpdateRejectForcedAndNetworkError() {
        runSplash(); // the server offers the running version: straight on
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(wentToGuide());

        server.setVersion("2.2.0", APK, false, "修复若干问题");
        runSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reject).performClick();
        settle();
        assertTrue(wentToGuide());
        assertNull(download());

        server.setVersion("3.0.0", APK, true, "必须更新");
        // Without the reset, getLatestDialog would still return the dialog from the reject run,
        // and the null check could not show that a forced update skips the dialog.
        ShadowDialog.reset();
        runSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(download());
        // A forced update enqueues the download but starts no next screen.
        assertNull(nextStarted());

        // With the server down, the version check fails and the splash still continues to the
        // guide.
        server.stop();
        runSplash();
        assertTrue(wentToGuide());
    }
}
