package com.belsaren.service;

import static org.junit.Assert.assertTrue;

import com.belsaren.ShopTest;
import com.belsaren.tools.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class GetBannerServiceTest extends ShopTest {

    @After
    public void resetRx() {
        RxJavaHooks.reset();
    }

    @Test
    public void firstTickFetchesAndCachesTheServersBanners() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Robolectric.buildService(GetBannerService.class).create().startCommand(0, 1);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        String logo = "", ads = "";
        for (int i = 0; i < 20 && (logo.isEmpty() || ads.isEmpty()); i++) {
            settle();
            logo = (String) SharedPreferencesUtils.getParam(app(), "logDta", "");
            ads = (String) SharedPreferencesUtils.getParam(app(), "bannerData", "");
        }
        assertTrue(logo, logo.contains("启动图") && logo.contains(server.baseUrl() + "/img/logo1.png"));
        assertTrue(ads, ads.contains("开业大促"));
    }
}
