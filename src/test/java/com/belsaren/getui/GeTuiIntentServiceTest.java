/*
 * Checks that a push message with jump type 1 and a product id ends on ProductActivity with that
 * id, going through the whole launcher chain. The service is built by Robolectric and given the
 * message directly. Each started intent is then taken with nextStarted and its activity started in
 * turn: splash, guide, main screen, product.
 */
package com.belsaren.getui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.GuideActivity;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.SplashActivity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeTuiIntentServiceTest extends ShopTest {

    @Test
    public void productPushOpensTheProductThroughTheLauncher() {
        // as ui.MainActivity does (GSBApplication has initialised the push stand-in)
        PushManager.getInstance().registerPushIntentService(app(), GeTuiIntentService.class);
        GTTransmitMessage message = new GTTransmitMessage();
        // The payload is JSON bytes. Jumptype 1 is the case that must end on the product screen,
        // with jumpparam used as the product id.
        message.setPayload("{\"jumptype\":1,\"jumpparam\":\"p1\"}".getBytes());
        Robolectric.buildService(GeTuiIntentService.class).create().get().onReceiveMessageData(app(), message);

        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        start(SplashActivity.class, splash);
        GuideActivity guide = start(GuideActivity.class, nextStarted());
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Moving to the third guide page and clicking it is what makes the guide start the next
        // screen, as in LaunchTest.
        pager.setCurrentItem(2);
        settle();
        pager.getChildAt(2).performClick();
        // MainActivity starts the product screen only if the jump survived the splash and guide
        // hand-offs, so the intent passed on here must still carry it.
        start(MainActivity.class, nextStarted());
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("id"));
    }
}
