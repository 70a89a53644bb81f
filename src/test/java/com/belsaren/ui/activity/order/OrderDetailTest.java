/*
 * Checks OrderDetailActivity and the DetailInfoActivity progress screen for orders placed over
 * HTTP with OrderListTest's helpers. The first test opens the detail from the order list's first
 * page and a product row from the detail. The second builds an Order holding only an id, pays it
 * with coupon REG50 and expects the discount in the amounts and the progress listed newest first.
 */
package com.belsaren.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.belsaren.ShopTest;
import com.belsaren.bean.Order;
import com.belsaren.bean.User;
import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A very tall screen makes the RecyclerViews lay out enough rows for getChildAt(1) to exist, since
 * only rows that fit are laid out.
 */
@Config(qualifiers = "h2000dp")
public class OrderDetailTest extends ShopTest {

    @Test
    public void theListOpensAnOrdersDetailAndAProductsProgress() throws Exception {
        User user = logIn("13800000003", "secret3");
        OrderListTest.order(server.baseUrl(), user);
        OrderListActivity list = start(OrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.pager_order);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.tv_detail).performClick();

        OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted());
        String shown = texts(detail.getWindow().getDecorView());
        // An unpaid order shows total 1000.00, discount 0.00 and 1000.00 to pay.
        assertTrue(shown, shown.contains("有限公司注册\n￥ 1000.00\n￥ 0.00\n￥ 1000.00\n订单时间:"));
        // The two services add up to the total: 800.0 plus 200.0 makes 1000.
        assertTrue(shown, shown.contains("有限公司注册\n工商注册 : X1\n￥800.0/次\n公章刻制 : X1\n￥200.0/套\n"));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The row at index 1 opens the progress screen of the product.
        rows.getChildAt(1).performClick();

        Intent next = nextStarted();
        assertEquals(DetailInfoActivity.class.getName(), next.getComponent().getClassName());
        DetailInfoActivity progress = start(DetailInfoActivity.class, next);
        shown = texts(progress.getWindow().getDecorView());
        assertTrue(shown, shown.contains("有限公司注册"));
        assertTrue(shown, shown.contains("订单已提交，等待付款"));
    }

    @Test
    public void aCouponPaidOrderShowsItsDiscountAndItsProgressNewestFirst() throws Exception {
        User user = logIn("13800000004", "secret4");
        // Only the id is set, so the detail screen has to load the amounts and progress for that
        // id.
        Order order = new Order();
        order.setId(OrderListTest.order(server.baseUrl(), user));
        OrderListTest.post(server.baseUrl(), user, "/basedatapreferential/bindingcode", "code=REG50");
        OrderListTest.post(server.baseUrl(), user, "/pay/confirmpay",
                "orderid=" + order.getId() + "&bankcode=ALIPAY&isonepay=true&preferentialcodes=REG50");
        server.markPaid(order.getId());

        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("order", order));
        String shown = texts(detail.getWindow().getDecorView());
        // REG50 takes 50 off: 1000.00 minus 50.00 leaves 950.00.
        assertTrue(shown, shown.contains("￥ 1000.00\n￥ 50.00\n￥ 950.00\n"));
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        shown = texts(start(DetailInfoActivity.class, nextStarted()).getWindow().getDecorView());
        int done = shown.indexOf("订单已支付，服务办理中"), paid = shown.indexOf("已支付 ￥950.00"), made = shown.indexOf("订单已提交，等待付款");
        // The 0 <= done check rules out a missing entry, and the strict order shows the newest
        // step first and the order's submission last.
        assertTrue(shown, 0 <= done && done < paid && paid < made);
    }
}
