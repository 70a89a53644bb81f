/*
 * Walks the launcher path from splash to the home tab. The splash, after one second of main-looper
 * time, starts the guide, and clicking the third guide page starts MainActivity. The main screen
 * then lists more than three server rows and shows the home label. Each step starts the next
 * activity from the intent captured by nextStarted.
 */
package com.belsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class LaunchTest extends ShopTest {

    @Test
    public void launcherReachesTheHomeTabWithTheServersRows() {
        start(SplashActivity.class);
        // Idling the main looper for one second runs the splash's delayed step. settle then
        // finishes pending work before the next intent is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = start(GuideActivity.class, guide);
        ViewPager pager = guideActivity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        settle();
        pager.getChildAt(2).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = start(MainActivity.class, main);
        RecyclerView list = mainActivity.findViewById(R.id.recyclerView);
        // A count above three shows that the server's rows were added to the list.
        assertTrue(list.getAdapter().getItemCount() > 3);
        String shown = texts(mainActivity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页"));
    }
}
