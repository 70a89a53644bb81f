/*
 * Tests the cart screen. Items are added through the product screen or directly through
 * CartRequest. The tests then check the total for selected items, select all, deleting in edit
 * mode, settling on the confirm screen, and paging. They also check that an empty cart hides the
 * bottom bar and the edit menu item. Each test logs in as its own user, so the carts start
 * separate.
 */
package com.belsaren.ui.activity.user;

import static com.belsaren.ui.activity.product.ProductTest.pickShenzhen;
import static com.belsaren.ui.activity.product.ProductTest.product;
import static com.belsaren.ui.activity.product.ProductTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.http.CartRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.ui.activity.product.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CartTest extends ShopTest {

    private void addToCart(String id) {
        // Runs a product screen through its life cycle: set up, choose Shenzhen, add to cart, then
        // pause, stop and destroy it before the cart screen starts.
        ActivityController<ProductActivity> c = Robolectric.buildActivity(ProductActivity.class, product(id)).setup();
        settle();
        View root = c.get().getWindow().getDecorView();
        pickShenzhen(root);
        tap(root, "加入购物车");
        c.pause().stop().destroy();
    }

    @Test
    public void selectAllEditDeleteAndSettle() {
        logIn("13800000004", "pw123456");
        addToCart("p3");
        addToCart("p4");
        CartActivity a = start(CartActivity.class);
        View root = a.getWindow().getDecorView();
        // With items in the cart the edit (action_settings) menu item is shown.
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).isVisible());
        tap(root, "代理记账");
        // Only 代理记账 selected gives 180.0; select all gives 480.0, so the 税务登记 row costs 300.0.
        assertTrue(texts(root).contains("合计:￥180.0"));
        tap(root, "全选");
        assertTrue(texts(root).contains("合计:￥480.0"));
        // A second 全选 clears the selection, so only 税务登记 is chosen before edit mode deletes it.
        tap(root, "全选");
        tap(root, "税务登记");
        shadowOf(a).clickMenuItem(R.id.action_settings);
        tap(root, "删除(1)");
        assertFalse(texts(root).contains("税务登记"));

        // The edit item is clicked again before picking the row to settle, so the button reads
        // 去结算(1).
        shadowOf(a).clickMenuItem(R.id.action_settings);
        tap(root, "代理记账");
        tap(root, "去结算(1)");
        Intent next = nextStarted();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(start(ConfirmActivity.class, next).getWindow().getDecorView()).contains("实付款:180.00"));
        settle();
        // Once the confirm screen's replies settle, the cart's bottom bar is GONE, as it is for an
        // empty cart.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void stoppingTwiceAtTheEndAsksForTheNextPageOnce() throws Exception {
        logIn("13800000006", "pw123456");
        // A bare Activity serves only as the context for CartRequest.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 11; i++) {
            // Each of the 11 adds shows as its own row: 10 on the first page and 11 after the next
            // page loads once.
            CartRequest.addCart(shop, "p3", "440300", "p3:s-acc:440300");
        }
        settle();
        RecyclerView list = start(CartActivity.class).findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        stopAtTheEndTwice(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCartHidesTheBarAndEdit() {
        logIn("13800000005", "pw123456");
        CartActivity a = start(CartActivity.class);
        assertTrue(texts(a.getWindow().getDecorView()).contains("什么都没有,空空哒!"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).isVisible());
    }
}
