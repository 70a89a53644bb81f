/*
 * Tests the product screen and holds helpers that other tests import. product builds the intent
 * for a product id. withText searches depth-first for the first visible TextView whose text
 * matches exactly. tap clicks that view or its nearest clickable ancestor and settles.
 * pickShenzhen chooses a city through the address panel. The tests check the detail tabs, city and
 * service choices with their prices, the cart and buying, and that a city is asked for before a
 * login.
 */
package com.belsaren.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends ShopTest {

    public static Intent product(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", id);
    }

    /** The first shown view under root with the text, or null. */
    public static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so hidden copies of a text never
        // match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the text's characters, so "+" does not match "++" or "+1".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched in index order, and the first match found wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text (or the clickable view holding it) and lets the replies come. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        // On failure the message lists every shown text, to show what was on screen.
        assertTrue(text + " not in " + texts(root), v != null);
        // Climbs to the nearest clickable ancestor, e.g. from a label inside a clickable row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Opens the city panel and picks 广东省, then 深圳市. */
    public static void pickShenzhen(View root) {
        tap(root, "请选择地址");
        tap(root, "广东省");
        tap(root, "深圳市");
    }

    private static String body(ProductActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Scrolling to position 1 lays out the body row below the header, so its text can be read
        // after settle.
        list.scrollToPosition(1);
        settle();
        return texts(list);
    }

    @Test
    public void detailTabsCityServicesCartAndBuy() {
        logIn("13800000001", "pw123456");
        ProductActivity a = start(ProductActivity.class, product("p1"));
        View root = a.getWindow().getDecorView();
        assertTrue(texts(root).contains("有限公司注册"));
        assertTrue(body(a).contains("一站式办理有限公司注册"));
        tap(root, "须知");
        assertTrue(body(a).contains("请准备股东身份证及注册地址证明。"));
        tap(root, "记录");
        assertTrue(body(a).contains("138****0001"));

        pickShenzhen(root);
        String shown = texts(root);
        // Shenzhen starts at 750.0; "+" below raises it by 150 to 900.0, and 银行开户 adds 300 to make
        // 1200.0.
        assertTrue(shown, shown.contains("广东省-深圳市") && shown.contains("￥ 750.0"));
        tap(root, "+");
        assertTrue(texts(root).contains("￥ 900.0"));
        tap(root, "银行开户");
        assertTrue(texts(root).contains("￥ 1200.0"));

        tap(root, "加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        tap(root, "立即购买");
        Intent confirm = nextStarted();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Buying while logged in goes straight to the confirm screen with a new order id.
        assertTrue(confirm.getStringExtra("orderid").length() > 0);
    }

    /** A city comes first, then login; a required service keeps one; own address drops the paid one. */
    @Test
    public void cityFirstThenLoginAndServiceRules() {
        ProductActivity a = start(ProductActivity.class, product("p1"));
        View root = a.getWindow().getDecorView();
        tap(root, "立即购买");
        // Without a city, buy opens the address panel (ll_address) and starts no screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_address).getVisibility());
        assertNull(nextStarted());

        tap(root, "广东省");
        tap(root, "深圳市");
        // "-" at the lowest count leaves the price at 750.0.
        tap(root, "-");
        assertTrue(texts(root).contains("￥ 750.0"));
        tap(root, "注册地址");
        // 注册地址 adds 2400 (750.0 to 3150.0); choosing 自有地址 drops it again and opens a dialog that
        // mentions it.
        assertTrue(texts(root).contains("￥ 3150.0"));
        tap(root, "自有地址");
        assertTrue(texts(root).contains("￥ 750.0"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("自有地址"));

        tap(root, "加入购物车");
        // Adding to the cart requires a login, so the logged-out tap starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
