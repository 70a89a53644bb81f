/*
 * Covers the search screen. Hot words from the server fill the tag cloud and open the result list
 * for the tapped word. A typed keyword can be cleared or searched. After a network error the cloud
 * stays empty until the error view is tapped once the server is back. Results are checked by
 * starting ProductListActivity with the intent the search screen started.
 */
package com.belsaren.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;

import org.junit.Test;

public class SearchTest extends ShopTest {

    @Test
    public void hotWordOpensTheServersResults() {
        SearchActivity search = start(SearchActivity.class);
        ViewGroup tags = search.findViewById(R.id.tag_cloud_view);
        // The four hot words appear in the server's order; child 2 is 商标.
        assertEquals("公司注册\n代理记账\n商标\n专利\n", texts(tags));

        tags.getChildAt(2).performClick();
        Intent list = nextStarted();
        assertEquals("商标", list.getStringExtra("keyword"));
        ProductListActivity results = start(ProductListActivity.class, list);
        RecyclerView recycler = results.findViewById(R.id.recyclerView);
        String shown = texts(recycler);
        // 商标 matches 商标注册 and 专利申请 but not 代理记账, and the keyword becomes the list's title.
        assertTrue(shown, shown.contains("商标注册") && shown.contains("专利申请") && !shown.contains("代理记账"));
        assertEquals("商标", results.getSupportActionBar().getTitle());
    }

    @Test
    public void typedKeywordAndClear() {
        SearchActivity search = start(SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        View clean = search.findViewById(R.id.iv_clean);
        field.setText("记账");
        // The clear icon shows while the field has text and is GONE once clearing empties it.
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clean.getVisibility());

        field.setText("记账");
        // Searching passes the typed text on as the keyword extra.
        search.findViewById(R.id.iv_search).performClick();
        Intent list = nextStarted();
        assertEquals("记账", list.getStringExtra("keyword"));
        String shown = texts(start(ProductListActivity.class, list).findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("代理记账"));
    }

    @Test
    public void reloadAfterANetworkError() throws Exception {
        server.stop();
        SearchActivity search = start(SearchActivity.class);
        ViewGroup tags = search.findViewById(R.id.tag_cloud_view);
        // With the server down the hot words never arrive, so the cloud has no children.
        assertEquals(0, tags.getChildCount());

        // restart gives a new server object, so the field is reassigned before the reload.
        server = server.restart();
        search.findViewById(R.id.tv_netError).performClick();
        settle();
        // The reload fetches all four words into the same cloud view.
        assertEquals(4, tags.getChildCount());
    }
}
