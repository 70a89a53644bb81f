/*
 * Opens the sort tab (ll_p2) of MainActivity and checks its two lists. rv_type1 holds the
 * top-level types. rv_type2 holds the sub-types of the chosen type, or, when it has none, that
 * type's products with prices. A tap on a sub-type opens ProductListActivity with type 3 and the
 * sub-type's typeid. A tap on a product opens ProductActivity with the product's id.
 */
package com.belsaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductListActivity;

import org.junit.Test;

public class SortTest extends ShopTest {

    @Test
    public void typesThenTheirProductsAndTapsOpenListOrProduct() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_p2).performClick();
        settle();
        RecyclerView left = main.findViewById(R.id.rv_type1), right = main.findViewById(R.id.rv_type2);
        assertEquals("公司注册\n财税服务\n商标专利\n", texts(left));
        // the first type has sub-types: they show (no price), and a tap opens the product list of one
        assertEquals("有限公司注册\n个体户注册\n", texts(right));
        right.getChildAt(1).performClick();
        Intent list = nextStarted();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // Type 3 is the same value that the home grid's first cell sends as its jumpType.
        assertEquals(3, list.getIntExtra("type", 0));
        assertEquals("t11", list.getStringExtra("typeid"));

        // a type without sub-types shows its products with prices; a tap opens the product
        left.getChildAt(1).performClick();
        settle();
        assertEquals(View.VISIBLE, right.getVisibility());
        String shown = texts(right);
        // The text of the list is the assertion message, so a failure shows everything rv_type2
        // held; prices are checked only for their currency prefix.
        assertTrue(shown, shown.startsWith("代理记账\n￥ ") && shown.contains("税务登记\n￥ "));
        right.getChildAt(1).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // The product in the second row carries the id p3.
        assertEquals("p3", product.getStringExtra("id"));
    }
}
