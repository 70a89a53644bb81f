/*
 * Walks the product set screen through buying. It chooses a province and city, then a set and its
 * variant, and checks the price each choice shows. It then goes through the login gate and checks
 * the total on the confirm screen. ProductTest.tap finds views by their shown text.
 */
package com.belsaren.ui.activity.product;

import static com.belsaren.ui.activity.product.ProductTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductSetTest extends ShopTest {

    /** Buy asks for the city, then the set, then a login; the order is the variant shown, at its price. */
    @Test
    public void cityTypeAndSetThenOrder() {
        ProductSetActivity a = start(ProductSetActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductSetActivity.class).putExtra("id", "pt1").putExtra("title", "创业套餐"));
        View root = a.getWindow().getDecorView();
        // With no city chosen yet, the first buy tap opens the city picker instead of buying.
        tap(root, "立即购买");
        tap(root, "广东省");
        tap(root, "深圳市");
        assertTrue(texts(root).contains("广东省-深圳市"));
        tap(root, "立即购买");
        tap(root, "创业基础套餐");
        // The base set costs 4810.0; its 自有地址 variant costs 2410.0, and the confirm screen shows
        // that same price with two decimals.
        assertTrue(texts(root).contains("￥ 4810.0"));
        tap(root, "自有地址");
        String shown = texts(root);
        assertTrue(shown, shown.contains("创业基础套餐(自有地址)") && shown.contains("￥ 2410.0"));

        tap(root, "立即购买");
        // Buying while logged out starts LoginActivity; after logIn the same tap goes on to
        // ConfirmActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        logIn("13800000003", "pw123456");
        tap(root, "立即购买");
        Intent next = nextStarted();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        ConfirmActivity confirm = start(ConfirmActivity.class, next);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("实付款:2410.00"));
    }
}
