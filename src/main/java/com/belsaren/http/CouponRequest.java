/*
 * Wraps the coupon endpoints the same way as the cart requests: parameters go into an ordered map,
 * are signed, and are sent through a lazily created ICoupon proxy behind checkCallback. Binding a
 * code posts its status as a string to the Activity's bus. Listing posts a CouponList to a bus
 * chosen by a tag, so several fragments can list coupons side by side.
 */
package com.belsaren.http;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belsaren.bean.CouponList;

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

public class CouponRequest extends GSBRequest {
    /**
     * Built once, from the Activity passed on the first call, then reused by every call.
     */
    private static ICoupon iCoupon;

    private static ICoupon getICoupon(Activity activity) {
        if (iCoupon == null) {
            synchronized (UserRequest.class) {
                if (iCoupon == null) {
                    CouponRequest.iCoupon = getAdapter(activity).create(ICoupon.class);
                }
            }
        }
        return iCoupon;
    }

    public static void bindCoupon(final Activity activity, String code) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                boolean status = Json.getStatus(str);
                getApplaction(activity).getBus(activity).post(status + "");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        ICoupon iCoupon = getICoupon(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map = getMap(activity, map);
        iCoupon.bindCoupon(map, getSign("POST", "/basedatapreferential/bindingcode", map), back);
    }

    public static void couponList(Fragment fragment, int codetypes, int pageindex) {
        // The tag joins the Activity class name, the Fragment class name and codetypes, e.g. x.A,
        // x.F and 2 give "x.Ax.F2", so one fragment class showing two coupon types gets two
        // different tags.
        final String tag = fragment.getActivity().getClass().getName() + fragment.getClass().getName() + codetypes;
        // Captured here because the callback runs later and needs the Activity to reach the
        // application and its bus.
        final Activity activity = fragment.getActivity();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String str, Response response) {
                CouponList list = Json.getCouponList(str);
                getApplaction(activity).getBus(tag).post(list);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        ICoupon iCoupon = getICoupon(activity);
        back = checkCallback(activity, back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("codetypes", codetypes + "");
        // Page size is fixed at 20 items per request.
        map.put("pagesize", 20 + "");
        map.put("pageindex", pageindex + "");
        map = getMap(activity, map);
        iCoupon.getCouponList(map, getSign("GET", "/basedatapreferential/getmydata", map), back);
    }

    interface ICoupon {
        @FormUrlEncoded
        @POST("/basedatapreferential/bindingcode")
        public void bindCoupon(@FieldMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);

        /**
         * The parameters travel in the URL query, and the signature is computed over the same path
         * plus those parameters.
         */
        @GET("/basedatapreferential/getmydata")
        public void getCouponList(@QueryMap LinkedHashMap<String, String> map, @Header("X-SIGN") String sign, Callback<String> callback);
    }
}
