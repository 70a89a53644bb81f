/*
 * Wraps the shopping-cart endpoints: each static method builds an ordered parameter map, signs it
 * with getSign and sends it through a lazily created ICart proxy. The callback given to Retrofit
 * is first wrapped by checkCallback, so each inner success runs only when the response is not
 * reported as an error. Results are posted to the Activity's event bus instead of being returned:
 * a "true"/"false" string for add and delete, a CartList for listing, and an Order holding only
 * the new id for settlement.
 */
package com.belsaren.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.belsaren.bean.CartList;
import com.belsaren.bean.Order;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public class CartRequest extends GSBRequest {
    /**
     * Shared by every call; built once, from the Activity given on the first call, and reused
     * afterwards.
     */
    private static ICart iCart;

    private static ICart getICart(Activity activity) {
        if (iCart == null) {
            synchronized (UserRequest.class) {
                if (iCart == null) {
                    CartRequest.iCart = GSBRequest.getAdapter(activity).create(ICart.class);
                }
            }
        }
        return iCart;
    }

    public static void addCart(final Activity activity, String productid, String cityid, String serpriceids) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                boolean status = Json.getStatus(str);
                // Posts the boolean as a String, "true" or "false".
                GSBRequest.getApplaction(activity).getBus(activity).post(status + "");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        ICart iCart = getICart(activity);
        // Wrapping must come before the request is sent: the wrapper passes responses through
        // hasError, which toasts the server message, and posts transport failures to the bus.
        back = GSBRequest.checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productid", productid);
        map.put("cityid", cityid);
        map.put("serpriceids", serpriceids);
        // The same map instance is both signed and sent, so the X-SIGN header covers exactly these
        // parameters in the order they were put.
        map = GSBRequest.getMap(activity, map);
        iCart.addCart(map, GSBRequest.getSign("POST", "/cartinfo/add", map), back);
    }

    public static void getCartList(final Activity activity, int pageindex) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                CartList cartList = Json.getCartList(str);
                GSBRequest.getApplaction(activity).getBus(activity).post(cartList);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        ICart iCart = getICart(activity);
        back = GSBRequest.checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageindex", pageindex + "");
        // Page size is fixed at 10 items per request.
        map.put("pagesize", 10 + "");

        map = getMap(activity, map);
        iCart.getCartList(map, GSBRequest.getSign("GET", "/cartinfo/getlist", map), back);
    }

    public static void delCart(final Activity activity, String idlist) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                boolean status = Json.getStatus(str);
                GSBRequest.getApplaction(activity).getBus(activity).post(status + "");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        ICart iCart = getICart(activity);
        back = GSBRequest.checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("idlist", idlist);
        map = getMap(activity, map);
        iCart.delCart(map, GSBRequest.getSign("POSt", "/cartinfo/delete", map), back);
    }

    public static void settleOrder(final Activity activity, String cartidlist) {
        // The dialog is shown before the request and dismissed in both success and failure, so it
        // lasts no longer than the call unless the user cancels it first, which setCancelable
        // allows.
        final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "加载中,请稍候");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                String orderId = Json.getOrderId(str);
                Order order = new Order();
                // Only the id is set on the posted Order.
                order.setId(orderId);
                GSBRequest.getApplaction(activity).getBus(activity).post(order);
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        };
        ICart iCart = getICart(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cartidlist", cartidlist);
        map = getMap(activity, map);
        iCart.settleOrder(map, GSBRequest.getSign("POST", "/cartinfo/settleorder", map), back);
    }

    /**
     * Retrofit 1 interface: the POST methods send the map as form fields and the GET method as
     * query parameters, each call carries the signature in the X-SIGN header, and the void return
     * with a Callback makes the calls asynchronous.
     */
    interface ICart {
        @FormUrlEncoded
        @POST("/cartinfo/add")
        public void addCart(@FieldMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);

        @GET("/cartinfo/getlist")
        public void getCartList(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);

        @FormUrlEncoded
        @POST("/cartinfo/delete")
        public void delCart(@FieldMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);

        @FormUrlEncoded
        @POST("/cartinfo/settleorder")
        public void settleOrder(@FieldMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);
    }
}
