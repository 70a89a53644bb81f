/*
 * Sends the package-related requests: the cities available for a package type, the packages in a
 * city, package details, type info, and placing a package order. Every method takes the shared
 * proxy, passes its callback through checkCallback, fills a parameter map, runs it through getMap
 * and signs it, then calls the endpoint. On success, Json parses the reply and the result is
 * posted to the activity's bus. The order call also shows a wait dialog and wraps the returned id
 * in an Order.
 */
package com.belsaren.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.belsaren.bean.Order;
import com.belsaren.bean.SetCityList;
import com.belsaren.bean.SetInfo;
import com.belsaren.bean.SetList;
import com.belsaren.bean.SetUrl;

import java.util.ArrayList;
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

public class ProductSetRequest extends GSBRequest {

    /**
     * Lazily created Retrofit proxy that is shared by every method here.
     */
    private static IProductSet iProductSet;

    private static IProductSet getIProductSet(Activity activity) {
        if (iProductSet == null) {
            // Double-checked creation that locks UserRequest's class object, the same monitor
            // ProductRequest uses.
            synchronized (UserRequest.class) {
                if (iProductSet == null) {
                    iProductSet = getAdapter(activity).create(IProductSet.class);
                }
            }
        }

        return iProductSet;
    }

    public static void getCityByPack(final Activity activity, String typeid, String parentid) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                SetCityList cityList = Json.getSetCityList(s);
                getApplaction(activity).getBus(activity).post(cityList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProductSet iProductSet = getIProductSet(activity);
        // The request uses the callback returned by checkCallback from here on.
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("parentid", parentid);
        map.put("typeid", typeid);
        // getMap must come before getSign, because the signature covers the exact map that is
        // sent.
        map = getMap(activity, map);
        iProductSet.getCityByPack(map, getSign("GET", Urls.GETCITYBYPACK, map), back);
    }

    /**
     * Lists the packages for one city and posts the parsed SetList.
     */
    public static void getSetByCity(final Activity activity, String id, String cityid, String parentid) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                SetList setList = Json.getSetList(s);
                getApplaction(activity).getBus(activity).post(setList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProductSet iProductSet = getIProductSet(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("cityid", cityid);
        map.put("parentid", parentid);
        map = getMap(activity, map);
        iProductSet.getSetByCity(map, getSign("GET", Urls.GETSETBYCITY, map), back);
    }

    /**
     * The reply parses to a plain ArrayList<SetInfo>, so bus subscribers must accept that list
     * type.
     */
    public static void getSetInfo(final Activity activity, String packtypeid, String cityid) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                ArrayList<SetInfo> setInfos = Json.getSetInfo(s);
                getApplaction(activity).getBus(activity).post(setInfos);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProductSet iProductSet = getIProductSet(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packtypeid", packtypeid);
        map.put("cityid", cityid);
        map = getMap(activity, map);
        iProductSet.getSetInfo(map, getSign("GET", Urls.GETSETINFO, map), back);
    }

    /**
     * Looks up one package type and posts the parsed SetUrl.
     */
    public static void getTypeInfo(final Activity activity, String typeid) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                SetUrl setUrl = Json.getSetUrl(s);
                getApplaction(activity).getBus(activity).post(setUrl);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProductSet iProductSet = getIProductSet(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("typeid", typeid);
        map = getMap(activity, map);
        iProductSet.getTypeInfo(map, getSign("GET", Urls.GETTYPEINFO, map), back);
    }

    public static void addSetOrder(final Activity activity, String packid) {
        // The dialog blocks the screen until the order reply arrives; it can be cancelled by back
        // or by an outside touch.
        final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "加载中,请稍候");//等待提示
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // The reply carries only an order id, so a new Order holding just that id is what
                // subscribers receive.
                String orderId = Json.getOrderId(s);
                Order order = new Order();
                order.setId(orderId);
                getApplaction(activity).getBus(activity).post(order);

                // Here the dialog is dismissed whether or not the activity is finishing.
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        };

        IProductSet iProductSet = getIProductSet(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packid", packid);
        map = getMap(activity, map);
        // This is the only call here that signs with "POST", matching the form POST declared for
        // this endpoint.
        iProductSet.addSetOrder(map, getSign("POST", Urls.ADDSETORDER, map), back);
    }

    interface IProductSet {
        @GET(Urls.GETCITYBYPACK)
        void getCityByPack(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETSETBYCITY)
        void getSetByCity(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETSETINFO)
        void getSetInfo(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETTYPEINFO)
        void getTypeInfo(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        /**
         * FormUrlEncoded sends the map entries as body fields rather than as a query string.
         */
        @FormUrlEncoded
        @POST(Urls.ADDSETORDER)
        void addSetOrder(@FieldMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

    }
}
