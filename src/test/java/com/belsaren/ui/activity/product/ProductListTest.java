/*
 * Checks ProductListActivity opened for a product type, with paging on scroll and opening a
 * product, and the status row it shows for an empty search and for no network. startList starts
 * the activity with the given intent and returns its list. scrollToEnd smooth-scrolls to the last
 * item and settles, so that any load the scroll starts can finish.
 */
package com.belsaren.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;

import org.junit.Test;

public class ProductListTest extends ShopTest {

    private RecyclerView startList(Intent intent) {
        return start(ProductListActivity.class, intent).findViewById(R.id.recyclerView);
    }

    private static void scrollToEnd(RecyclerView recycler) {
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void typeListPagesOnScrollAndOpensTheProduct() throws Exception {
        // With the copies the type spans two pages: ten products first, thirteen once the next
        // page arrives.
        server.copyProduct("p3", 11);
        // as the categories screen opens a type
        RecyclerView recycler = startList(new Intent(app(), ProductListActivity.class).putExtra("type", 3).putExtra("typeid", "t2"));
        assertEquals(10, recycler.getAdapter().getItemCount());

        stopAtTheEndTwice(recycler);
        assertEquals(13, recycler.getAdapter().getItemCount());
        // A further scroll to the end after the last page adds nothing, so 13 stays.
        scrollToEnd(recycler);
        assertEquals(13, recycler.getAdapter().getItemCount());

        recycler.scrollToPosition(0);
        settle();
        // The picture helper reports the loaded image size of row 1's icon.
        assertEquals("160x120", picture(recycler.getChildAt(1).findViewById(R.id.iv_icon)));
        recycler.getChildAt(1).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // Row 1 holds p4, so the tap passes that id to ProductActivity.
        assertEquals("p4", product.getStringExtra("id"));
    }

    @Test
    public void noResultsAndNoNetworkShowTheStatusRow() {
        Intent intent = new Intent(app(), ProductListActivity.class).putExtra("type", 2).putExtra("keyword", "没有这个");
        String shown = texts(startList(intent));
        assertTrue(shown, shown.contains("什么都没有,空空哒!"));

        // The server is stopped and the active network cleared, so the next start sees no
        // connection; the new keyword makes it a fresh request.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shown = texts(startList(intent.putExtra("keyword", "商标")));
        assertTrue(shown, shown.contains("矮油~找不到网络诶!赶快检查一下吧!"));
    }
}
