/*
 * Checks ConfirmActivity from buying a product to the paid order detail. ProductTest's helpers
 * pick Shenzhen and tap "立即购买", which records the confirm intent with the order id. Payment first
 * fails because the default WeChat client is missing, then fails by Alipay while
 * PayTask.answerPaidForTest is false. Binding NEW100 and choosing it lowers the amount, after
 * which a paid answer leads to the detail screen. The @After hook clears the static pay flag so
 * later tests start unpaid.
 */
package com.belsaren.ui.activity.order;

import static com.belsaren.ui.activity.product.ProductTest.pickShenzhen;
import static com.belsaren.ui.activity.product.ProductTest.product;
import static com.belsaren.ui.activity.product.ProductTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.belsaren.ShopTest;
import com.belsaren.bean.Order;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.product.ProductActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfirmTest extends ShopTest {

    @After
    public void unpaid() {
        // answerPaidForTest is static, so leaving it true would make Alipay succeed in every later
        // test.
        PayTask.answerPaidForTest = false;
    }

    private static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void couponThenAlipayFailsThenPaysToTheOrderDetail() {
        logIn("13800000006", "pw123456");
        View product = start(ProductActivity.class, product("p1")).getWindow().getDecorView();
        pickShenzhen(product);
        tap(product, "立即购买");
        Intent next = nextStarted();
        String orderId = next.getStringExtra("orderid");
        ConfirmActivity a = start(ConfirmActivity.class, next);
        View root = a.getWindow().getDecorView();
        String shown = texts(root);
        // The confirm screen lists both services of the product and an amount to pay of 750.00.
        assertTrue(shown, shown.contains("工商注册") && shown.contains("公章刻制") && shown.contains("实付款:750.00"));

        tap(root, "去支付");
        // With no payment method chosen, paying goes to WeChat and only toasts that its client is
        // missing.
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        tap(root, "支付宝");
        tap(root, "去支付");
        assertTrue(dialog().contains("支付失败"));

        ((EditText) a.findViewById(R.id.et_code)).setText("NEW100");
        tap(root, "绑定");
        ((ViewGroup) a.findViewById(R.id.ll_coupons)).getChildAt(0).performClick();
        assertTrue(texts(root).contains("实付款:650.00"));
        PayTask.answerPaidForTest = true;
        tap(root, "去支付");
        // The server is told the order is paid, so the detail screen later reads it as paid.
        assertTrue(server.markPaid(orderId));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单详情");
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, ((Order) detail.getParcelableExtra("order")).getId());
        shown = texts(start(OrderDetailActivity.class, detail).getWindow().getDecorView());
        // The detail screen shows the discounted 650.00.
        assertTrue(shown, shown.contains("￥ 650.00"));
    }

    @Test
    public void loginFirstAndAnEmptyCodeIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class).putExtra("orderid", "o1");
        start(ConfirmActivity.class, intent);
        // Without a logged-in user the confirm screen sends the user to login first.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn("13800000007", "pw123456");
        ConfirmActivity a = start(ConfirmActivity.class, intent);
        tap(a.getWindow().getDecorView(), "绑定");
        // Tapping "绑定" with an empty field is refused locally.
        assertEquals("请输入优惠券号码", ShadowToast.getTextOfLatestToast());
    }
}
