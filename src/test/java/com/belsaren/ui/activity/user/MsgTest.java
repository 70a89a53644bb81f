/*
 * Tests the message screen's two tabs, notices on page 0 and messages on page 1. Opening the
 * screen clears the server's unread flag, and order events create messages. Selected messages can
 * be deleted in edit mode. Only the message tab has the edit menu, which toggles the delete item.
 * OrderListTest.post and order create the orders and ask the server about unread messages.
 */
package com.belsaren.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.belsaren.ShopTest;
import com.belsaren.bean.User;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.order.OrderListTest;

import org.junit.Test;

public class MsgTest extends ShopTest {

    private static RecyclerView list(MsgActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.pager_msg);
        // Checks the pager is on the page first, so a missed tab switch fails here rather than
        // reading the wrong list.
        assertEquals(page, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }

    private static Menu menu(MsgActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private String unread(User user) throws Exception {
        // Posts an empty form; the reply's ishasunread field tells whether unread messages remain.
        return OrderListTest.post(server.baseUrl(), user, "/account/ishasunreadmessage", "");
    }

    @Test
    public void bothTabsAreReadAndSelectedMessagesAreDeleted() throws Exception {
        User user = logIn("13800000007", "secret7");
        // One order is cancelled and another paid, giving an 订单已取消 message and a newer 支付成功
        // message that is listed first.
        OrderListTest.post(server.baseUrl(), user, "/order/cancelorderbyid", "orderid=" + OrderListTest.order(server.baseUrl(), user));
        server.markPaid(OrderListTest.order(server.baseUrl(), user));
        assertTrue(unread(user).contains("\"ishasunread\":true"));

        MsgActivity activity = start(MsgActivity.class);
        // Starting the screen alone is enough for the server to report nothing unread.
        assertTrue(unread(user).contains("\"ishasunread\":false"));
        String notices = texts(list(activity, 0));
        assertTrue(notices, notices.contains("新人优惠") && notices.contains("欢迎注册"));
        activity.findViewById(R.id.tv_msg).performClick();
        settle();
        RecyclerView messages = list(activity, 1);
        assertTrue(texts(messages).startsWith("支付成功"));

        // Edit mode shows each row's checkbox; tapping row 0 selects it, and action_del removes
        // only that message.
        menu(activity).performIdentifierAction(R.id.action_edit, 0);
        settle();
        assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        messages.getChildAt(0).performClick();
        menu(activity).performIdentifierAction(R.id.action_del, 0);
        settle();
        String left = texts(messages);
        assertTrue(left, left.contains("订单已取消") && !left.contains("支付成功"));
    }

    @Test
    public void onlyTheMessageTabHasTheEditMenuAndItTogglesDeleting() {
        logIn("13800000008", "secret8");
        MsgActivity activity = start(MsgActivity.class);
        // The notice tab has no menu items at all.
        assertEquals(0, menu(activity).size());
        activity.findViewById(R.id.tv_msg).performClick();
        settle();
        // The message tab's edit menu works on an empty list too.
        assertTrue(texts(list(activity, 1)).contains("什么都没有,空空哒!"));
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.action_del).isVisible());

        // Each edit tap flips the item's title between 编辑 and 取消 and shows or hides the delete
        // item.
        menu.performIdentifierAction(R.id.action_edit, 0);
        assertTrue(menu.findItem(R.id.action_del).isVisible());
        assertEquals("取消", menu.findItem(R.id.action_edit).getTitle());
        menu.performIdentifierAction(R.id.action_edit, 0);
        assertFalse(menu.findItem(R.id.action_del).isVisible());
        assertEquals("编辑", menu.findItem(R.id.action_edit).getTitle());
    }
}
