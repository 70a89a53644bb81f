/*
 * Sends the signed order requests (create, list, cancel, fetch, fetch for payment and confirm
 * payment) and posts each parsed result to an event bus. Each method follows the same steps as
 * MainRequest: a callback parses the String body with Json and posts to a bus picked by a tag or
 * by the activity, and checkCallback wraps it. Parameters then go into a LinkedHashMap that getMap
 * completes, and the shared IOrder proxy is called with an X-SIGN header from getSign. No failure
 * callback here posts anything. addOrder and confirmPay only close their progress dialog on
 * failure.
 */
package com.belsaren.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belsaren.bean.DetailList;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderFoyPay;
import com.belsaren.bean.OrderList;
import com.belsaren.bean.PayInfo;
import com.belsaren.ui.fragment.OrderListFragment;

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

public class OrderRequest extends GSBRequest {

    /**
     * Cached IOrder proxy, shared by every method here once built and never reset in this class.
     */
    private static IOrder iOrder;

    /**
     * Builds the proxy on the first call, under a lock on the UserRequest class object (the same
     * lock MainRequest.getIMain takes). The activity matters only for that first build.
     */
    private static IOrder getIOrder(Activity activity){
      if (iOrder == null) {
          synchronized (UserRequest.class) {
              if (iOrder == null) {
                  iOrder = getAdapter(activity).create(OrderRequest.IOrder.class);
              }
          }
      }

        return iOrder;
    }


    interface IOrder {
        /**
         * 新增订单
         */
        @FormUrlEncoded
        @POST("/order/addorderInfo")
        void addOrder(@FieldMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 获取订单列表
         */
        @GET("/order/getorderlist")
        void getOrderList(@QueryMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 删除订单
         */
        @FormUrlEncoded
        @POST("/order/cancelorderbyid")
        void delOrder(@FieldMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 根据ID获取订单
         */
        @GET("/order/getorderbyid")
        void getOrderById(@QueryMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 根据ID获取订单详情
         */
        @GET("/order/getorderdetailbyodid")
        void getOrderDetail(@QueryMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 根据ID获取待支付订单
         */
        @GET("/order/getbyidforpay")
        void getByIdForPay(@QueryMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 确认支付
         */
        @FormUrlEncoded
        @POST("/pay/confirmpay")
        void confirmPay(@FieldMap LinkedHashMap<String,String> params,@Header("X-SIGN") String xsign,Callback<String> callback);
    }

    /**
     * 添加订单
     */
    public static void addOrder(final Activity activity, String productid, String cityid,String serverpriceids){
        // Because the dialog is cancelable, back or an outside touch only hides it. The request
        // keeps running and its callback still executes.
        final ProgressDialog dialog=android.app.ProgressDialog.show(activity, "提示", "加载中,请稍候");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
               String orderId=Json.getOrderId(o);
               // Only the id is parsed, so the Order posted to the activity's bus carries that id
               // and nothing else.
               Order order =new Order();
               order.setId(orderId);
               getApplaction(activity).getBus(activity).post(order);
                dialog.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                // The dialog is closed on both outcomes; failure sends no event to the bus.
                dialog.dismiss();
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productid",productid);
        map.put("cityid",cityid);
        map.put("serverpriceids",serverpriceids);
        map = getMap(activity,map);
        iOrder.addOrder(map, getSign("POST", "/order/addorderInfo", map), back);
    }

    /**
     * 根据类型获取订单列表
     */
    public static void getOrderList(final Fragment fragment,int type,int pageindex){
        // The key is the activity class name, the fragment class name and the order type, so each
        // type's list receives only its own results. Failure posts nothing.
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName()+type;
        final Activity activity=fragment.getActivity();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                OrderList orderList=Json.getOrderList(o);
                getApplaction(activity).getBus(tag).post(orderList);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type",""+type);
        // Page size is fixed at 10 and the caller's page index is sent as decimal text.
        map.put("pagesize","10");
        map.put("pageindex",""+pageindex);
        map = getMap(fragment.getActivity(),map);
        iOrder.getOrderList(map, getSign("GET", "/order/getorderlist", map), back);
    }

    /**
     * 根据ID删除订单
     */
    public static void delOrderfinal(final Activity activity, String orderid){
        // The key is the activity class name, OrderListFragment's class name and the literal 1,
        // which matches what getOrderList builds for type 1. Lists of other types have different
        // keys. For activity A the key is A's name, then OrderListFragment's name, then "1".
        final String tag=activity.getClass().getName()+OrderListFragment.class.getName()+1;
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
               boolean result=Json.getStatus(o);
                // The result travels as the text "true" or "false" rather than a Boolean.
                getApplaction(activity).getBus(tag).post(""+result);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderid",orderid);
        map = getMap(activity,map);
        iOrder.delOrder(map, getSign("POST", "/order/cancelorderbyid", map), back);
    }


    /**
     * 根据ID获取订单
     */
    public static void getOrderById(final Activity activity, String orderid){
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                Order order=Json.getOrder(o);
                // Posted to the bus keyed by the activity object. getOrderDetail and getByIdForPay
                // do the same, and none of the three sends anything on failure.
                getApplaction(activity).getBus(activity).post(order);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderid",orderid);
        map = getMap(activity,map);
        iOrder.getOrderById(map, getSign("GET", "/order/getorderbyid", map), back);
    }

    /**
     * 获取订单详情
     */
    public static void getOrderDetail(final Activity activity, String orderDetailId){
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                DetailList detailList=Json.getDetailList(o);
                getApplaction(activity).getBus(activity).post(detailList);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderdetailid",orderDetailId);
        map = getMap(activity,map);
        // The parameter name is orderdetailid even though the path ends in byodid; both literals
        // have to stay as the server expects.
        iOrder.getOrderDetail(map, getSign("GET", "/order/getorderdetailbyodid", map), back);
    }

    /**
     * 根据ID获取待支付订单
     */
    public static void getByIdForPay(final Activity activity, String orderid){
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
               OrderFoyPay orderForPay=Json.getOrderForPay(o);
               getApplaction(activity).getBus(activity).post(orderForPay);
            }
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderid",orderid);
        map = getMap(activity,map);
        iOrder.getByIdForPay(map, getSign("GET", "/order/getbyidforpay", map), back);
    }




    /**
     * 确认付款
     */
    public static void confirmPay(final Activity activity, String orderid, String bankcode, String amount, Boolean isonepay, String preferentialcodes){
        // Shown and made cancelable just as in addOrder; cancelling hides it without stopping the
        // payment request.
        final ProgressDialog dialog=android.app.ProgressDialog.show(activity, "提示", "加载中,请稍候");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                PayInfo payInfo=Json.getPayInfo(o);
                getApplaction(activity).getBus(activity).post(payInfo);
                dialog.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        };
        IOrder iOrder = OrderRequest.getIOrder(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderid",orderid);
        map.put("bankcode",bankcode);
        // amount and preferentialcodes are optional, because TextUtils.isEmpty treats null and ""
        // alike and either one leaves the key out. With amount "" and preferentialcodes null, the
        // map holds orderid, bankcode and isonepay before getMap.
        if (!TextUtils.isEmpty(amount))
        map.put("amount",amount);
        // isonepay is sent as its text, "true" or "false". A null Boolean becomes the text "null".
        map.put("isonepay",""+isonepay);
        if (!TextUtils.isEmpty(preferentialcodes)){
            map.put("preferentialcodes",preferentialcodes);
        }
        map = getMap(activity,map);
        // The sign is computed over the final map after getMap, with the same POST path as the
        // interface annotation.
        iOrder.confirmPay(map, getSign("POST", "/pay/confirmpay", map), back);
    }



}
