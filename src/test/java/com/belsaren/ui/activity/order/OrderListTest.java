/*
 * Drives the order list screen against the test server that ShopTest provides. The static helpers
 * post forms to the server with the user's token and place orders. The tests then start
 * OrderListActivity, switch tabs by tapping them, and read each row's status and visible buttons
 * into a compact string. post and order are public and static, so the message tests reuse them to
 * create orders. Each test logs in as its own user and places its orders before the activity
 * starts, because the lists load when the screen opens.
 */
package com.belsaren.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.bean.Order;
import com.belsaren.bean.User;
import com.belsaren.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A 2000dp-tall screen lets each list lay out all its rows at once, so buttons(), which walks only
 * the RecyclerView's laid-out children, sees every order.
 */
@Config(qualifiers = "h2000dp")
public class OrderListTest extends ShopTest {

    /** Posts a form to the server's API as the user, as the app's requests do; the reply. */
    public static String post(String base, User user, String path, String form) throws Exception {
        // The X-TOKEN header set below carries the logged-in user's token on each post.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Asking for output makes HttpURLConnection send the request as a POST once the body is
        // written.
        c.setDoOutput(true);
        c.setRequestProperty("X-TOKEN", user.getToken());
        try (OutputStream out = c.getOutputStream()) {
            // form is sent as given, so its values must already be URL-encoded.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a failing call fails the test instead
        // of returning an error body.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    /** Orders a company registration in Beijing (1000.00), as the product screen does; its id. */
    public static String order(String base, User user) throws Exception {
        // Places an order for product p1 in city 110100 with two of its services, then keeps only
        // the captured orderid value, e.g. a reply holding "orderid":"o7" becomes o7. Because '.'
        // does not match a line break, this works only on a one-line reply; with no orderid field
        // the whole reply comes back unchanged.
        return post(base, user, "/order/addorderInfo", "productid=p1&cityid=110100&serverpriceids=p1:s-reg:110100,p1:s-seal:110100")
                .replaceAll(".*\"orderid\":\"([^\"]+)\".*", "$1");
    }

    /** Shows the tab by tapping it; the view of its list. */
    private static View tab(OrderListActivity activity, int page) {
        // Tabs are found by a tag equal to their page index as text; settle lets the pager switch
        // and the page's list load.
        activity.findViewById(R.id.ll_tabs).findViewWithTag("" + page).performClick();
        settle();
        ViewPager pager = activity.findViewById(R.id.pager_order);
        // Fails here if the tap did not move the pager, rather than later on the wrong list.
        assertEquals(page, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** For each order row shown: its state and the buttons it offers. */
    private static String buttons(View list) {
        // Builds one entry per order, e.g. "待付款 删除 付款;" for a row whose delete and pay views are
        // both visible, or "已完成;" when neither is.
        StringBuilder out = new StringBuilder();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only the order's own row holds tv_pay; other children, such as the empty-state row,
            // are skipped, so an empty list yields "".
            View pay = rows.getChildAt(i).findViewById(R.id.tv_pay);
            if (pay != null) {
                // The Order comes from the pay view's tag, so the status name is the one bound to
                // that row.
                out.append(((Order) pay.getTag()).getStatusname())
                        .append(rows.getChildAt(i).findViewById(R.id.tv_del).getVisibility() == View.VISIBLE ? " 删除" : "")
                        .append(pay.getVisibility() == View.VISIBLE ? " 付款" : "").append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void anUnpaidOrderIsPaidOpenedOrCancelledFromItsTab() throws Exception {
        User user = logIn("13800000001", "secret1");
        // One order stays unpaid and a second is marked paid; the paid one is newer and is listed
        // first as 办理中 in tab 0.
        String unpaid = order(server.baseUrl(), user);
        server.markPaid(order(server.baseUrl(), user));
        OrderListActivity activity = start(OrderListActivity.class);
        assertEquals("办理中;待付款 删除 付款;", buttons(tab(activity, 0)));

        View toPay = tab(activity, 1);
        assertEquals("待付款 删除 付款;", buttons(toPay));
        // Paying opens ConfirmActivity with just the order id, while the detail tap below passes
        // the whole Order as a parcelable.
        toPay.findViewById(R.id.tv_pay).performClick();
        Intent pay = nextStarted();
        assertEquals(ConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderid"));
        toPay.findViewById(R.id.tv_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, ((Order) detail.getParcelableExtra("order")).getId());

        // Deleting the only unpaid order empties the to-pay tab, which then shows the empty-state
        // text.
        toPay.findViewById(R.id.tv_del).performClick();
        settle();
        assertEquals("", buttons(toPay));
        assertTrue(texts(toPay).contains("什么都没有,空空哒!"));
    }

    @Test
    public void onlyUnpaidOrdersCancelAndOnlyOrdersWithSomethingDuePay() throws Exception {
        User user = logIn("13800000002", "secret2");
        // Three orders in turn: one paid and finished, one paid in part (100 through confirmpay
        // with isonepay=false, then marked paid), and a last one left unpaid.
        String done = order(server.baseUrl(), user);
        server.markPaid(done);
        server.finishOrder(done);
        String part = order(server.baseUrl(), user);
        post(server.baseUrl(), user, "/pay/confirmpay", "orderid=" + part + "&bankcode=ALIPAY&amount=100&isonepay=false");
        server.markPaid(part);
        order(server.baseUrl(), user);
        OrderListActivity activity = start(OrderListActivity.class);

        // Newest first in tab 0. Only the unpaid order offers delete; the partly paid one still
        // offers pay; the finished one offers neither.
        assertEquals("待付款 删除 付款;部分付款 付款;已完成;", buttons(tab(activity, 0)));
        // Tab 1 holds both orders with something due, tab 2 is empty for these orders, and tab 3
        // holds the finished one.
        assertEquals("待付款 删除 付款;部分付款 付款;", buttons(tab(activity, 1)));
        View doing = tab(activity, 2);
        assertEquals("", buttons(doing));
        assertTrue(texts(doing).contains("什么都没有,空空哒!"));
        assertEquals("已完成;", buttons(tab(activity, 3)));
    }

    @Test
    public void stoppingTwiceAtTheEndAsksForTheNextPageOnce() throws Exception {
        User user = logIn("13800000003", "secret3");
        // Eleven orders, one more than the first page holds: 10 orders × 3 rows gives the 30 items
        // asserted below.
        for (int i = 0; i < 11; i++) {
            order(server.baseUrl(), user);
        }
        RecyclerView rows = tab(start(OrderListActivity.class), 0).findViewById(R.id.recyclerView);
        // three rows an order
        assertEquals(30, rows.getAdapter().getItemCount());
        stopAtTheEndTwice(rows);
        // 33 = 11 × 3, so the second page (one order) was added once and not repeated by the
        // second stop.
        assertEquals(33, rows.getAdapter().getItemCount());
    }
}
