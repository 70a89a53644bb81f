/*
 * Covers the banner service's timed fetch, the error path of HttpResultSubscriber and the LogoDao
 * cache. The first test swaps Rx's computation scheduler for a TestScheduler, so advancing a
 * virtual clock by five seconds fires the service's first tick. It then polls shared preferences
 * until both cached strings appear. resetRx restores Rx's hooks after each test so the swapped
 * scheduler does not reach other tests.
 */
package com.belsaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsaren.ShopTest;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.LogoBean;
import com.belsaren.bean.dao.LogoDao;
import com.belsaren.httpservice.HttpResultSubscriber;
import com.belsaren.tools.SharedPreferencesUtils;

import com.google.gson.JsonSyntaxException;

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
        // The hook makes every computation-scheduler lookup return this clock, so time moves only
        // when advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(GetBannerService.class).create().startCommand(0, 1);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        String logo = "", ads = "";
        // Runs up to 20 settle rounds and stops once both preferences are non-empty, because the
        // fetch and its writes finish asynchronously.
        for (int i = 0; i < 20 && (logo.isEmpty() || ads.isEmpty()); i++) {
            settle();
            logo = (String) SharedPreferencesUtils.getParam(app(), "logDta", "");
            ads = (String) SharedPreferencesUtils.getParam(app(), "bannerData", "");
        }
        // The cached logo data holds image URLs built from the test server's base URL.
        assertTrue(logo, logo.contains("启动图") && logo.contains(server.baseUrl() + "/img/logo1.png"));
        assertTrue(ads, ads.contains("开业大促"));
    }

    @Test
    public void aReplyThatCanNotBeReadStillReachesTheErrorCallback() {
        String[] heard = {null};
        new HttpResultSubscriber<BannerBean>(app()) {
            @Override
            public void _onError(String message) {
                heard[0] = message;
            }

            @Override
            public void onSuccess(BannerBean banner) {
            }
        }.onError(new JsonSyntaxException("not json"));
        assertEquals("not json", heard[0]);
    }

    @Test
    public void cachedLogosAreFoundInTheirWindowAndUpdatedInPlace() {
        LogoDao logos = new LogoDao(app());
        LogoBean logo = new LogoBean();
        logo.Id = "7";
        logo.Name = "启动图";
        logo.StartTime = "2017-01-01 00:00:00";
        logo.EndTime = "2099-12-31 23:59:59";
        logos.add(logo);
        // get takes a time string and returns the logo whose start-to-end window contains it, or
        // null after the end time.
        assertEquals("启动图", logos.get("2026-12-17 10:00:00").Name);
        assertNull(logos.get("2100-01-01 00:00:00"));

        LogoBean renamed = new LogoBean();
        renamed.Id = "7";
        renamed.Name = "新启动图";
        renamed.StartTime = logo.StartTime;
        renamed.EndTime = logo.EndTime;
        // updateBean matches by Id and reports one changed row. queryAll still holds a single row,
        // now with the new name.
        assertEquals(1, logos.updateBean(renamed));
        assertEquals(1, logos.queryAll().size());
        assertEquals("新启动图", logos.queryAll().get(0).Name);
    }
}
