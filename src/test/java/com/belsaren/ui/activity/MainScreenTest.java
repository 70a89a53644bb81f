/*
 * Checks the main screen's tab bar, first-run overlay and two-press exit, then the jump routing
 * used by pushes and deep links. The second test follows a jump from the guide into MainActivity.
 * It then drives IntentUtils.handleContext over a table of jump types, checking which activity
 * each starts and which string extras it carries. Type 5 differs: it opens no screen but switches
 * MainActivity to the discovery tab with the given id. Type 0 with a null parameter starts
 * nothing.
 */
package com.belsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.bean.Order;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.ui.activity.order.OrderDetailActivity;
import com.belsaren.ui.activity.order.OrderListActivity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductListActivity;
import com.belsaren.ui.activity.product.ProductSetActivity;
import com.belsaren.ui.activity.user.CartActivity;
import com.belsaren.ui.fragment.FoundPagerFragment;
import com.belsaren.ui.fragment.MainFragment;
import com.belsaren.ui.fragment.MyFragment;
import com.belsaren.ui.fragment.SortFragment;
import com.belsaren.ui.fragment.WebFragment;
import com.belsaren.util.IntentUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends ShopTest {

    private static Fragment shown(MainActivity main) {
        // Returns the fragment now placed in the frame container, which belongs to the visible
        // tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void tabsSwitchOverlayHidesAndBackTwiceExits() {
        MainActivity main = start(MainActivity.class);
        View overlay = main.findViewById(R.id.iv_first);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // Tabs and expected fragments are paired by index. ll_p3 appears twice, so returning to an
        // already created tab is checked too.
        int[] tabs = {R.id.ll_p2, R.id.ll_p3, R.id.ll_p4, R.id.ll_p5, R.id.ll_p1, R.id.ll_p3};
        Class<?>[] fragments = {SortFragment.class, FoundPagerFragment.class, WebFragment.class, MyFragment.class, MainFragment.class,
                FoundPagerFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(fragments[i], shown(main).getClass());
            // isShown checks that the fragment's view is really visible, not just attached.
            assertTrue(shown(main).getView().isShown());
        }

        main.onBackPressed();
        assertEquals("再按一次后退键退出公司宝", ShadowToast.getTextOfLatestToast());
        // Idling the main looper advances the clock that the two-press window is measured against.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed(); // the two seconds have passed: asks again
        assertFalse(main.isFinishing());
        // A press inside the window opened by the previous one finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity again = start(MainActivity.class); // the overlay shows on the first run only
        assertEquals(View.GONE, again.findViewById(R.id.iv_first).getVisibility());
    }

    @Test
    public void guidePassesTheJumpOnAndDeepLinksOpenTheirScreens() {
        // The guide must copy both the jumpType and the jumpparam extras onto the intent that
        // starts MainActivity.
        Intent fromPush = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("jumpType", 1).putExtra("jumpparam", "p1");
        GuideActivity guide = start(GuideActivity.class, fromPush);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        settle();
        pager.getChildAt(2).performClick();
        Intent toMain = nextStarted();
        assertEquals(1, toMain.getIntExtra("jumpType", 0));
        assertEquals("p1", toMain.getStringExtra("jumpparam"));

        MainActivity main = start(MainActivity.class, toMain);
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("id"));

        // Each row holds a jump type, a parameter, the expected activity, then pairs of extra key
        // and expected value. A comma-separated parameter is split into several extras: type 2
        // with 110100,pt1,set1 gives cityid 110100, id pt1 and setid set1.
        Object[][] links = {
                {2, "110100,pt1,set1", ProductSetActivity.class, "cityid", "110100", "id", "pt1", "setid", "set1"},
                {3, "t1", ProductListActivity.class, "typeid", "t1"},
                {4, "http://127.0.0.1:9/page", WebActivity.class, "url", "http://127.0.0.1:9/page"},
                {6, "", OrderListActivity.class},
                {7, "", CartActivity.class},
                {8, "o1", ConfirmActivity.class, "orderid", "o1"},
                {9, "o2", OrderDetailActivity.class},
                {10, "http://127.0.0.1:9/a3,a3,p5", FoundWebDetailActivity.class, "url", "http://127.0.0.1:9/a3", "discoveryid", "a3", "proid", "p5"},
                {11, "a1", FoundDetailActivity.class, "id", "a1"},
                {12, "a2,p3", FoundDetailActivity.class, "id", "a2", "proid", "p3"},
        };
        for (Object[] link : links) {
            IntentUtils.handleContext((Integer) link[0], (String) link[1], main);
            Intent next = nextStarted();
            assertEquals(((Class<?>) link[2]).getName(), next.getComponent().getClassName());
            // Stepping by two reads each key and its value. Rows with only three entries check
            // just the activity class.
            for (int i = 3; i < link.length; i += 2) {
                assertEquals(link[i + 1], next.getStringExtra((String) link[i]));
            }
            // Type 9 passes the order as a Parcelable, so its id is checked on that object instead
            // of as a string extra.
            if (next.getComponent().getClassName().equals(OrderDetailActivity.class.getName())) {
                assertEquals("o2", next.<Order>getParcelableExtra("order").getId());
            }
        }

        IntentUtils.handleContext(0, null, main);
        assertNull(nextStarted());
        // Type 5 starts no activity. After settling, the main screen shows the discovery tab and
        // getId returns the passed id.
        IntentUtils.handleContext(5, "d2", main);
        settle();
        assertNull(nextStarted());
        assertTrue(shown(main) instanceof FoundPagerFragment);
        assertEquals("d2", main.getId());
    }
}
