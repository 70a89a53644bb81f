/*
 * Sends the app's product catalogue requests and turns each reply into an event on an event bus
 * instead of returning it. Every public method follows the same path: it builds a callback, takes
 * the shared Retrofit proxy, passes the callback through checkCallback, fills an ordered parameter
 * map, signs the request and starts the asynchronous call. On success, Json parses the reply
 * string and the result is posted to a bus. Activity-based methods post to the activity's bus,
 * while fragment-based methods post to a bus keyed by the activity and fragment class names. The
 * one piece of shared state is the static IProduct proxy.
 */
package com.belsaren.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.belsaren.bean.CityList;
import com.belsaren.bean.Product;
import com.belsaren.bean.ProductList;
import com.belsaren.bean.ProductTypeLeftList;
import com.belsaren.bean.ProductTypeRightList;
import com.belsaren.bean.RecordList;
import com.belsaren.bean.TagList;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.QueryMap;

public class ProductRequest extends GSBRequest {

    /**
     * A single Retrofit proxy for this class, created on first use and then reused by every
     * request method.
     */
    private static IProduct iProduct;

    /**
     * Lazy creation with double-checked locking: the unsynchronized outer test skips the lock once
     * the proxy exists, and the inner test stops two threads that both passed the outer test from
     * creating it twice.
     */
    private static IProduct getIProduct(Activity activity) {
        if (iProduct == null) {
            // The lock is UserRequest's class object, so this creation runs one at a time with any
            // other code that locks that same object.
            synchronized (UserRequest.class) {
                if (iProduct == null) {
                    iProduct = getAdapter(activity).create(IProduct.class);
                }
            }
        }

        return iProduct;
    }

    /**
     * Loads up to 100 hot words as one page (page 1) and posts the parsed TagList to the
     * activity's bus.
     */
    public static void Hotword(final Activity activity) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                TagList tagList = Json.getTagList(s);
                getApplaction(activity).getBus(activity).post(tagList);
            }

            // A failed request posts nothing, so subscribers get no event and must not wait for
            // one.
            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(activity);
        // The call below gets whatever checkCallback returns, not the anonymous callback itself.
        back = checkCallback(activity, back);
        // LinkedHashMap keeps insertion order, so the parameters are iterated in the order they
        // are put here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pagesize", "100");
        map.put("pageindex", "1");
        // getMap runs before signing because the signature is computed from the final map; adding
        // parameters after getSign would send values the X-SIGN header was not built from.
        map = getMap(activity, map);
        // The sign is built from the method, the path and the map, and it travels in the X-SIGN
        // header.
        iProduct.hotword(map, getSign("GET", Urls.HOTWORD, map), back);
    }

    /**
     * Searches by keyword with 10 items per page; pageindex selects the page, e.g. 2 is sent as
     * "2".
     */
    public static void search(final Activity activity, int pageindex, String keyword) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                ProductList productList = Json.getProductList(s);
                getApplaction(activity).getBus(activity).post(productList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("keyword", keyword);
        map.put("pagesize", "10");
        map.put("pageindex", pageindex + "");
        map = getMap(activity, map);
        iProduct.search(map, getSign("GET", Urls.SEARCH, map), back);
    }

    /**
     * Loads product types for a fragment; which list type the reply becomes depends on parentid,
     * and parentid must be non-null because the callback calls equals on it.
     */
    public static void getTypes(final Fragment fragment, final String parentid) {
        final Activity activity = fragment.getActivity();
        // The bus key joins the two class names with no separator, e.g. activity a.Main and
        // fragment a.Types give "a.Maina.Types", so only subscribers on that same pair receive the
        // result.
        final String tag = fragment.getActivity().getClass().getName() + fragment.getClass().getName();

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // An empty parentid parses the reply as a ProductTypeLeftList; any other value
                // parses it as a ProductTypeRightList, and both go to the same tagged bus.
                if (parentid.equals("")) {
                    ProductTypeLeftList productTypeLeftList = Json.getProductTypeLeftList(s);
                    getApplaction(activity).getBus(tag).post(productTypeLeftList);
                } else {
                    ProductTypeRightList productTypeRightList = Json.getProductTypeRightList(s);
                    getApplaction(activity).getBus(tag).post(productTypeRightList);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(fragment.getActivity());
        back = checkCallback(fragment.getActivity(), back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("parentid", parentid);
        // This map is signed as it stands, without going through getMap.
        iProduct.getTypes(map, getSign("GET", Urls.GETTYPES, map), back);
    }

    /**
     * Same endpoint as getProductByTypeId, but the result is a ProductTypeRightList posted to the
     * fragment's tagged bus rather than a ProductList posted to the activity's bus.
     */
    public static void getByTypeId(final Fragment fragment, String typeid, int pageindex) {
        final Activity activity = fragment.getActivity();
        final String tag = fragment.getActivity().getClass().getName() + fragment.getClass().getName();

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                ProductTypeRightList productTypeRightList = Json.getProductRightList(s);
                getApplaction(activity).getBus(tag).post(productTypeRightList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(fragment.getActivity());
        back = checkCallback(fragment.getActivity(), back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("typeid", typeid);
        map.put("pagesize", "10");
        map.put("pageindex", pageindex + "");
        iProduct.getByTypeId(map, getSign("GET", Urls.GETBYTYPEID, map), back);
    }

    /**
     * Requests 10 items per page of one type and posts a ProductList to the activity's bus.
     */
    public static void getProductByTypeId(final Activity activity, String typeid, int pageindex) {

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                ProductList productList = Json.getProductList(s);
                getApplaction(activity).getBus(activity).post(productList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("typeid", typeid);
        map.put("pagesize", "10");
        map.put("pageindex", pageindex + "");
        iProduct.getByTypeId(map, getSign("GET", Urls.GETBYTYPEID, map), back);
    }

    public static void getPriceCity(final Activity activity, String productid, String parentid) {
        // A modal wait dialog is shown before the request starts. Because it can be cancelled by
        // back or by an outside touch, it may already be gone when the callback runs.
        final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "加载中,请稍候");//等待提示
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                CityList cityList = Json.getCityList(s);
                getApplaction(activity).getBus(activity).post(cityList);

                // On success the dialog is dismissed only while the activity is not finishing; the
                // failure path below dismisses it unconditionally.
                if(!activity.isFinishing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        };

        IProduct iProduct = getIProduct(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productid", productid);
        map.put("parentid", parentid);
        iProduct.getPriceCity(map, getSign("GET", Urls.GETPRICECITY, map), back);
    }

    /**
     * Fetches one product by id, sent as the "id" parameter, and posts the parsed Product.
     */
    public static void getDetail(final Activity activity, String productId) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                Product product = Json.getProduct(s);
                getApplaction(activity).getBus(activity).post(product);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", productId);
        iProduct.getDetail(map, getSign("GET", Urls.GETDETAIL, map), back);
    }

    /**
     * Fetches a product's transaction records and posts the parsed RecordList.
     */
    public static void getRecords(final Activity activity, String productId) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                RecordList recordList = Json.getRecordList(s);
                getApplaction(activity).getBus(activity).post(recordList);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IProduct iProduct = getIProduct(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productid", productId);
        iProduct.getRecords(map, getSign("GET", Urls.GETRECORDS, map), back);
    }


    /**
     * Retrofit 1 service: each method returns void and takes a Callback last, so it runs
     * asynchronously. The map becomes the query string and sign becomes the X-SIGN header.
     * getByTypeId serves both type-based request methods above.
     */
    interface IProduct {
        @GET(Urls.GETTYPES)
        void getTypes(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETBYTYPEID)
        void getByTypeId(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETPRICECITY)
        void getPriceCity(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETDETAIL)
        void getDetail(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.GETRECORDS)
        void getRecords(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.SEARCH)
        void search(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

        @GET(Urls.HOTWORD)
        void hotword(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> cb);

    }
}
