/*
 * Checks coupon binding and the coupon list tabs. bind types a code, taps the button beside the
 * field and returns the text of the bound list. tab taps a tab by its tag, checks the pager moved
 * and returns that page's list. The second test builds its state over HTTP with OrderListTest's
 * helpers: an order, two bound codes and a payment using REG50. That leaves one used coupon, one
 * expired coupon and no unused coupon.
 */
package com.belsaren.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belsaren.ShopTest;
import com.belsaren.bean.User;
import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends ShopTest {

    /** Types the code and taps 绑定; the list the screen shows. */
    private static String bind(BindCouponActivity activity, String code) {
        EditText field = activity.findViewById(R.id.et_code);
        field.setText(code);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        settle();
        return texts(activity.findViewById(R.id.recyclerView));
    }

    /** Shows the tab by tapping it; the coupons it lists. */
    private static String tab(CouponListActivity activity, int page) {
        // Tabs are tagged with their page index as a string, so page 2 is found by the tag "2".
        activity.findViewById(R.id.ll_tabs).findViewWithTag("" + page).performClick();
        settle();
        ViewPager pager = activity.findViewById(R.id.pager_coupon);
        assertEquals(page, pager.getCurrentItem());
        // The list text comes from the fragment the adapter returns for that page.
        return texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void aBoundCodeJoinsTheListOfUnusedCoupons() {
        logIn("13800000005", "secret5");
        BindCouponActivity bind = start(BindCouponActivity.class);
        // An empty code leaves the empty-list text and toasts a request for a code.
        assertTrue(bind(bind, "").contains("什么都没有,空空哒!"));
        assertEquals("请输入优惠券号码", ShadowToast.getTextOfLatestToast());
        // Each coupon row reads as amount, scope and expiry on separate lines.
        assertEquals("100\n全部产品\n有效期至：2099-12-31\n", bind(bind, "NEW100"));

        CouponListActivity list = start(CouponListActivity.class);
        assertEquals("100\n全部产品\n有效期至：2099-12-31\n", tab(list, 0));
    }

    @Test
    public void theTabsSplitUnusedExpiredAndUsedCouponsAndUnknownOrBoundCodesAreRefused() throws Exception {
        User user = logIn("13800000006", "secret6");
        String order = OrderListTest.order(server.baseUrl(), user);
        OrderListTest.post(server.baseUrl(), user, "/basedatapreferential/bindingcode", "code=REG50");
        OrderListTest.post(server.baseUrl(), user, "/basedatapreferential/bindingcode", "code=OLD30");
        // Paying with REG50 uses that coupon, which puts it on the used tab.
        OrderListTest.post(server.baseUrl(), user, "/pay/confirmpay", "orderid=" + order + "&bankcode=ALIPAY&isonepay=true&preferentialcodes=REG50");
        server.markPaid(order);

        BindCouponActivity bind = start(BindCouponActivity.class);
        assertTrue(bind(bind, "NOPE").contains("什么都没有,空空哒!"));
        assertEquals("优惠券不存在", ShadowToast.getTextOfLatestToast());
        // REG50 was already bound over HTTP, so binding it on screen is refused.
        assertTrue(bind(bind, "REG50").contains("什么都没有,空空哒!"));
        assertEquals("该优惠券已绑定", ShadowToast.getTextOfLatestToast());

        CouponListActivity list = start(CouponListActivity.class);
        assertTrue(tab(list, 0).contains("什么都没有,空空哒!"));
        // OLD30 expired on 2017-01-01, so it appears on tab 1 rather than with the unused coupons.
        assertEquals("30\n全部产品\n有效期至：2017-01-01\n", tab(list, 1));
        assertEquals("50\n有限公司注册\n有效期至：2099-12-31\n", tab(list, 2));
        // The list screen's iv_state view is expected to be visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_state).getVisibility());
    }
}
