/*
 * Drives each request helper against the test server and reads back what it posts. Before each
 * test, a bare activity with one attached fragment is built, and buses are created for a set of
 * keys derived from their class names. This test is registered on each of those buses, so its
 * catch-all subscriber collects every posted reply into got. The reply helper settles pending
 * work, then returns the last collected object of the asked type and clears the list. Failure
 * messages are read from the latest toast instead.
 */
package com.belsaren.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belsaren.ShopTest;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.CartList;
import com.belsaren.bean.CityList;
import com.belsaren.bean.CouponList;
import com.belsaren.bean.DiscoveryColumnDetails;
import com.belsaren.bean.DiscoveryColumnList;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.bean.FoundDetail;
import com.belsaren.bean.MainInfoList;
import com.belsaren.bean.MsgList;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderFoyPay;
import com.belsaren.bean.PayDataAliPayDomain;
import com.belsaren.bean.PayHttp;
import com.belsaren.bean.PayInfo;
import com.belsaren.bean.Product;
import com.belsaren.bean.ProductList;
import com.belsaren.bean.ProductTypeLeftList;
import com.belsaren.bean.ProductTypeRightList;
import com.belsaren.bean.SetInfo;
import com.belsaren.bean.User;
import com.belsaren.httpservice.ApiService;
import com.belsaren.httpservice.HttpResultSubscriber;
import com.belsaren.httpservice.ServiceFactory;
import com.belsaren.httpservice.TransformUtils;
import com.belsaren.ui.fragment.FoundFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

/** Each request family as a screen uses it: the call, then the bean posted on the screen's bus. */
public class RequestFamiliesTest extends ShopTest {
    /**
     * Holds every object posted on any joined bus, in arrival order. The reply helper empties it
     * after each read.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Kept so that unregister can detach this test from each bus it joined.
     */
    private final List<Bus> buses = new ArrayList<>();
    private FragmentActivity activity;
    private Fragment fragment;
    /**
     * Holds the activity class name followed by the fragment class name. The bus keys below are
     * built from it, also with 0, 1 and 2 appended.
     */
    private String tag;

    /**
     * Subscribing to Object lets this one method receive every event type posted on the buses it
     * is registered with.
     */
    @Subscribe
    public void on(Object reply) {
        got.add(reply);
    }

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the fragment handed to the requests is
        // already added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        tag = activity.getClass().getName() + fragment.getClass().getName();
        // The last key pairs the activity with FoundFragment and the column id d1 that
        // discoverycolumn is called with below.
        for (String key : new String[] {activity.getClass().getName(), tag, tag + 0, tag + 1, tag + 2,
                activity.getClass().getName() + FoundFragment.class.getName() + "d1"}) {
            // Each bus is created and then fetched by the same key, so this test registers on the
            // instance the app returns for that key.
            app().addBus(key);
            buses.add(app().getBus(key));
            buses.get(buses.size() - 1).register(this);
        }
    }

    @After
    public void unregister() {
        for (Bus bus : buses) {
            bus.unregister(this);
        }
    }

    /** The reply of that type the calls posted, after settling; null if none. */
    private <T> T reply(Class<T> type) {
        // settle lets queued requests and their bus posts finish before the list is scanned.
        settle();
        T out = null;
        for (Object o : got) {
            // Later matches overwrite earlier ones, so if several replies of one type arrive the
            // last wins. If none arrive, out stays null.
            out = type.isInstance(o) ? type.cast(o) : out;
        }
        // Clearing here means the next call sees only events posted after this one.
        got.clear();
        return out;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountLogsInWithTheServersUserAndShowsItsFailureMessage() {
        logIn("13800000001", "pw1");
        // Clearing the stored user after logIn makes the logins below start with no user set in
        // the app.
        app().setUserInfo(null);
        UserRequest.Login(activity, "13800000001", "bad");
        // A wrong password posts no User; the failure only reaches the toast.
        assertNull(reply(User.class));
        assertEquals("密码错误", toast());

        UserRequest.Login(activity, "13800000001", "pw1");
        User user = reply(User.class);
        assertEquals("13800000001", user.getMobilephone());
        assertFalse(user.getToken().isEmpty());

        // a password change needs the signed-in user's token
        UserRequest.changePwd(activity, "pw1", "pw2", "pw2");
        assertNull(reply(String.class));
        assertEquals("请先登录", toast());
        app().setUserInfo(user);
        UserRequest.changePwd(activity, "pw1", "pw2", "pw2");
        // Success is posted as the string true. Logging in with pw2 next shows that the change
        // reached the server.
        assertEquals("true", reply(String.class));
        UserRequest.Login(activity, "13800000001", "pw2");
        assertNotNull(reply(User.class));
    }

    @Test
    public void catalogueGivesTypesProductsCityPricesAndPackages() {
        ProductRequest.getTypes(fragment, "");
        ProductTypeLeftList left = reply(ProductTypeLeftList.class);
        assertEquals(3, left.getData().size());
        // The first top-level type has children, so its id is used to fetch the right-hand list.
        assertTrue(left.getData().get(0).ishasson());
        ProductRequest.getTypes(fragment, left.getData().get(0).getId());
        assertEquals("有限公司注册", reply(ProductTypeRightList.class).getData().get(0).getName());

        MainRequest.getHotdata(activity, 1);
        assertEquals(3, reply(ProductList.class).getData().size());
        ProductRequest.getDetail(activity, "p1");
        Product product = reply(Product.class);
        assertEquals("750.00", product.getPrice()); // required services in the cheapest city
        assertFalse(product.getDetailinfo().isEmpty());
        ProductRequest.getDetail(activity, "nothing");
        assertNull(reply(Product.class));
        assertEquals("产品不存在", toast());

        ProductRequest.getPriceCity(activity, "p1", "440000");
        CityList cities = reply(CityList.class);
        assertEquals("深圳市", cities.getCitylist().get(0).getName());
        assertEquals(600, cities.getCitylist().get(0).getSerpricelist().get(0).getPrice(), 0);

        ProductSetRequest.getSetInfo(activity, "set1", "440300");
        // Packages arrive as a raw ArrayList, so the reply is looked up by ArrayList and its items
        // are cast to SetInfo.
        ArrayList<?> sets = reply(ArrayList.class);
        assertEquals(2, sets.size()); // with the address service, and on the buyer's own address
        assertEquals(4810, ((SetInfo) sets.get(0)).getShowprice(), 0);
        assertEquals(2410, ((SetInfo) sets.get(1)).getShowprice(), 0);
    }

    @Test
    public void cartAndOrderTotalsCountServicesPackagesAndCoupons() {
        CartRequest.getCartList(activity, 1);
        // Before any login, the cart request posts no CartList and fails with a toast.
        assertNull(reply(CartList.class));
        assertEquals("请先登录", toast());

        logIn("13800000002", "pw");
        // The service list names s-seal twice. The 900 line total read back below is what the
        // server gives for this list, repeat included.
        CartRequest.addCart(activity, "p1", "440300", "p1:s-reg:440300,p1:s-seal:440300,p1:s-seal:440300");
        assertEquals("true", reply(String.class));
        CartRequest.getCartList(activity, 1);
        CartList cart = reply(CartList.class);
        assertEquals(900, cart.getData().get(0).getPrice(), 0);
        // Settling the cart line creates an order. Its id is reused for all the pay queries that
        // follow.
        CartRequest.settleOrder(activity, cart.getData().get(0).getId());
        String orderId = reply(Order.class).getId();

        OrderRequest.getByIdForPay(activity, orderId);
        assertEquals("900.00", reply(OrderFoyPay.class).getNonpayment());
        CouponRequest.bindCoupon(activity, "NEW100");
        assertEquals("true", reply(String.class));
        OrderRequest.getByIdForPay(activity, orderId);
        assertEquals("NEW100", reply(OrderFoyPay.class).getPreferentialcodelist().get(0).getCodeno());
        // Paying with the coupon bound above lowers the Alipay total from 900.00 to 800.00. Once
        // paid, the order records 800.00 as its total and 100.00 as its preferential price.
        OrderRequest.confirmPay(activity, orderId, "支付宝-ALIPAY", null, true, "NEW100");
        PayInfo pay = reply(PayInfo.class);
        assertTrue(pay.isNeedPay());
        assertTrue(pay.getAlipaytxt(), pay.getAlipaytxt().contains("total_fee=\"800.00\""));
        // markPaid records the payment on the test server directly, so the order can be read back
        // as paid.
        server.markPaid(orderId);
        OrderRequest.getOrderById(activity, orderId);
        Order paid = reply(Order.class);
        assertEquals("800.00", paid.getTotalprice());
        assertEquals("100.00", paid.getPreferentialprice());

        // addOrder posts the new Order, and its id is fed straight into getOrderById to read the
        // stored total.
        OrderRequest.addOrder(activity, "p3", "440300", "p3:s-acc:440300,p3:s-acc:440300,p3:s-acc:440300");
        OrderRequest.getOrderById(activity, reply(Order.class).getId());
        assertEquals("540.00", reply(Order.class).getTotalprice());
        // The order total of 4810.00 equals the first showprice that getSetInfo returned for set1
        // in this city.
        ProductSetRequest.addSetOrder(activity, "set1-440300-addr");
        OrderRequest.getOrderById(activity, reply(Order.class).getId());
        assertEquals("4810.00", reply(Order.class).getTotalprice());
    }

    @Test
    public void couponsBindOnceAndMessagesReadAndDelete() {
        logIn("13800000003", "pw");
        CouponRequest.bindCoupon(activity, "NEW100");
        assertEquals("true", reply(String.class));
        // Binding the same code a second time posts no string; only the toast reports it.
        CouponRequest.bindCoupon(activity, "NEW100");
        assertNull(reply(String.class));
        assertEquals("该优惠券已绑定", toast());
        CouponRequest.couponList(fragment, 0, 1);
        assertEquals("100", reply(CouponList.class).getData().get(0).getPreferential());

        // UnReadMessage reports true before the list is fetched and false after getMessage, so
        // fetching the list marks the messages read.
        MainRequest.UnReadMessage(fragment);
        assertTrue(reply(Boolean.class));
        MainRequest.getMessage(fragment, 1, 1);
        MsgList messages = reply(MsgList.class);
        assertEquals(2, messages.getData().size());
        MainRequest.UnReadMessage(fragment);
        assertFalse(reply(Boolean.class));
        // Deleting the first of the two messages leaves one on the next fetch.
        MainRequest.delMessage(fragment, messages.getData().get(0).getId());
        assertEquals("true", reply(String.class));
        MainRequest.getMessage(fragment, 1, 1);
        assertEquals(1, reply(MsgList.class).getData().size());
    }

    @Test
    public void homeAndDiscoveryRowsAndANetworkErrorReachTheScreen() {
        MainRequest.Home(fragment);
        MainInfoList home = reply(MainInfoList.class);
        assertEquals(2, home.getBannerInfos().size());
        assertEquals(8, home.getGridInfos().size());
        assertFalse(home.getMainInfos().isEmpty());

        MainRequest.discovery(fragment);
        assertEquals("创业头条", reply(DiscoveryList.class).getData().get(0).getTitle());
        MainRequest.discoverycolumn(fragment, "d1");
        assertEquals(2, reply(DiscoveryColumnList.class).getData().size());
        MainRequest.discoveryinfo(activity, "a1");
        assertTrue(reply(FoundDetail.class).getContent().contains("股东身份证"));
        MainRequest.discoverycolumndetails(activity, "a2", "p3");
        assertEquals("代理记账", reply(DiscoveryColumnDetails.class).getProductdata().getName());

        // With the server stopped, the screen receives a RetrofitError on its bus instead of a
        // MainInfoList.
        server.stop();
        MainRequest.Home(fragment);
        assertNotNull(reply(RetrofitError.class));
        assertNull(reply(MainInfoList.class));
    }

    @Test
    public void bannersAndWebPayComeInTheirEnvelope() {
        // Banners go through ApiService directly, with defaultSchedulers and the collect
        // subscriber, so the adv and logo fields of the envelope are read as they come.
        ServiceFactory.getInstance().createAppInitService(activity, ApiService.class).getBanners("3", true)
                .compose(TransformUtils.<BannerBean>defaultSchedulers()).subscribe(collect());
        BannerBean banners = reply(BannerBean.class);
        assertEquals("开业大促", banners.adv.list.get(0).Name);
        assertEquals(2, banners.logo.list.size());

        logIn("13800000004", "pw");
        OrderRequest.addOrder(activity, "p2", "110100", "p2:s-ind:110100");
        String orderId = reply(Order.class).getId();
        // PayHttp is filled with what toAliPayY sends: the new order's id, the bank code and the
        // pay channel.
        PayHttp pay = new PayHttp();
        pay.orderIdStr = orderId;
        pay.bankCode = "支付宝-ALIPAY";
        pay.payChannels = "zfbjs";
        ServiceFactory.getInstance().createService(activity, ApiService.class).toAliPayY(pay)
                .compose(TransformUtils.<PayDataAliPayDomain>defaultSchedulers()).subscribe(collect());
        PayDataAliPayDomain alipay = reply(PayDataAliPayDomain.class);
        // The Alipay text carries the order total: 300.00 for p2 with its single s-ind service.
        assertTrue(alipay.getResult(), alipay.getResult().contains("total_fee=\"300.00\""));

        server.markPaid(orderId);
        ServiceFactory.getInstance().createService(activity, ApiService.class).toAliPayY(pay)
                .compose(TransformUtils.<PayDataAliPayDomain>defaultSchedulers()).subscribe(collect());
        // For an already paid order the call fails, and _onError delivers the server's message as
        // a String.
        assertEquals("该订单无需支付", reply(String.class));
    }

    /** The app's subscriber: data on success, the message on failure. */
    private <T> HttpResultSubscriber<T> collect() {
        // Success adds the data and failure adds the message to got, so the reply helper can find
        // either one.
        return new HttpResultSubscriber<T>(activity) {
            @Override
            public void onSuccess(T data) {
                got.add(data);
            }

            @Override
            public void _onError(String message) {
                got.add(message);
            }
        };
    }
}
