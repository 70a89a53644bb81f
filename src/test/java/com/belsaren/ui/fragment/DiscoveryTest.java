/*
 * Tests the discovery tab of the main screen. Its tabs come from the server. Each tab has a column
 * fragment whose list loads one second after it is made, and column items start jump intents.
 * Leaving the tab removes the columns, and a deep link with a column id opens that column's page.
 * IntentUtils.handleContext opens jump intents as native or web article screens, whose bottom row
 * links to a product. Columns are found by their checkId argument among the child fragments of the
 * fragment in frameLayout.
 */
package com.belsaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.FoundDetailActivity;
import com.belsaren.ui.activity.FoundWebDetailActivity;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.util.IntentUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit.RetrofitError;

public class DiscoveryTest extends ShopTest {

    private MainActivity openDiscovery() {
        MainActivity main = start(MainActivity.class);
        // ll_p3 is the discovery tab of the main screen.
        main.findViewById(R.id.ll_p3).performClick();
        settle();
        return main;
    }

    /** Column pages load one second after they are made. */
    private static void waitForColumns() {
        // Advances the main looper by one second so the delayed column loads run, then settles
        // their replies.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    private static RecyclerView column(MainActivity main, String id) {
        // The fragment in frameLayout hosts the pager, and the columns are its child fragments.
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FoundFragment && id.equals(f.getArguments().getString("checkId"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails when no column has that id, e.g. before the delayed load has made it.
        throw new AssertionError("no column " + id);
    }

    @Test
    public void tabsFromTheServerShowTheirColumnsAndItemsJump() {
        MainActivity main = openDiscovery();
        RecyclerView tabs = main.findViewById(R.id.scroll_found);
        assertEquals("创业头条\n知识产权\n", texts(tabs));
        // The second tab is marked hot.
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.iv_hot).getVisibility());
        waitForColumns();
        ViewPager pager = main.findViewById(R.id.pager_found);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView d1 = column(main, "d1");
        assertEquals("注册公司需要准备什么\n小规模纳税人如何记账\n记账报税要点\n", texts(d1));
        // Row 1 jumps with type 12 and "a2,p3", the same jump the article test opens with
        // handleContext.
        d1.getChildAt(1).performClick();
        Intent jump = nextStarted();
        assertEquals(12, jump.getIntExtra("jumpType", 0));
        assertEquals("a2,p3", jump.getStringExtra("jumpparam"));

        tabs.getChildAt(1).findViewById(R.id.tv_found).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("商标注册流程\n从查询到拿证\n", texts(column(main, "d2")));

        // the columns go with the tab, and come back with it
        main.findViewById(R.id.ll_p1).performClick();
        settle();
        // After switching to ll_p1, none of the main screen's top-level fragments is a column.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof FoundFragment);
        }
        main.findViewById(R.id.ll_p3).performClick();
        // Coming back makes the columns again, and their lists load after the same one-second
        // wait.
        waitForColumns();
        assertEquals("注册公司需要准备什么\n小规模纳税人如何记账\n记账报税要点\n", texts(column(main, "d1")));
    }

    @Test
    public void articleDetailNativeAndWebWithTheirProductLink() {
        MainActivity main = openDiscovery();
        // Type 11 with only an article id shows the title and date but hides the product row.
        IntentUtils.handleContext(11, "a1", main); // an article alone: no product row
        FoundDetailActivity plain = start(FoundDetailActivity.class, nextStarted());
        String shown = texts(plain.getWindow().getDecorView());
        assertTrue(shown, shown.contains("注册公司需要准备什么\n2016-12-05 09:30:00"));
        assertEquals(View.GONE, plain.findViewById(R.id.rl_bottom).getVisibility());

        // Type 12 with "article,product" adds a product row showing the name and price, and the
        // row opens p3.
        IntentUtils.handleContext(12, "a2,p3", main);
        FoundDetailActivity withProduct = start(FoundDetailActivity.class, nextStarted());
        shown = texts(withProduct.getWindow().getDecorView());
        assertTrue(shown, shown.contains("小规模纳税人如何记账") && shown.contains("代理记账\n￥"));
        withProduct.findViewById(R.id.rl_bottom).performClick();
        assertEquals("p3", nextStarted().getStringExtra("id"));

        // Type 10 carries a URL with the article and product ids; a WebFragment shows the page,
        // and its bottom row opens p5.
        IntentUtils.handleContext(10, server.baseUrl() + "/article/a3,a3,p5", main);
        FoundWebDetailActivity web = start(FoundWebDetailActivity.class, nextStarted());
        assertTrue(web.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof WebFragment);
        shown = texts(web.getWindow().getDecorView());
        assertTrue(shown, shown.contains("商标注册流程") && shown.contains("商标注册\n￥"));
        web.findViewById(R.id.rl_bottom).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p5", product.getStringExtra("id"));
    }

    @Test
    public void deepLinkOpensItsColumnAndAColumnThatFailsShowsTheEmptyRow() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpType", 5).putExtra("jumpparam", "d2");
        // jumpType 5 with "d2" opens the discovery tab on column d2.
        MainActivity main = start(MainActivity.class, link);
        server.stop(); // after the tabs, before the columns ask
        // an error the column hears before it has asked
        app().getBus(MainActivity.class.getName() + FoundFragment.class.getName() + "d2")
                .post(RetrofitError.networkError("", new IOException("down")));
        // The error posted above on the bus named by the activity class, the column class and "d2"
        // reaches the column before its own request, so after the wait it shows the empty row.
        waitForColumns();
        // Page 1 is column d2, so the deep link moved the pager there.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager_found)).getCurrentItem());
        assertEquals("什么都没有,空空哒!\n", texts(column(main, "d2")));
    }
}
