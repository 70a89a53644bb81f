/*
 * Holds the shared plumbing for the API request classes: it builds a RestAdapter whose interceptor
 * adds device, client and login headers to every request, wraps callbacks so that server-reported
 * errors are shown and stopped, and signs parameter maps. Subclasses call getAdapter once to
 * create their proxy. For each call they then run checkCallback, getMap and getSign before
 * invoking the proxy.
 */
package com.belsaren.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belsaren.GSBApplication;
import com.belsaren.bean.ErrorInfo;
import com.belsaren.bean.User;
import com.igexin.sdk.PushManager;
import com.net.BaseRequest;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.MD5;
import com.util.Info;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;

public class GSBRequest extends BaseRequest {
    protected static RestAdapter getAdapter(final Activity activity) {
        return getAdapter(Urls.api(),
                new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The interceptor runs for each request, so headers reflect the state at
                        // send time, e.g. X-TOKEN appears once a user is stored.
                        GSBRequest.editRequestFacade(activity, request);
                    }
                }
        );
    }

    protected static RestAdapter getAdapter(final Activity activity, Converter converter) {
        return getAdapter(Urls.api(),
                new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        GSBRequest.editRequestFacade(activity, request);
                    }
                }, converter
        );
    }

    private static void editRequestFacade(Activity activity, RequestInterceptor.RequestFacade request) {
        request.addHeader("X-imei", Info.getID(activity));
        request.addHeader("X-vname", Info.getVersionName(activity));
        request.addHeader("X-channel", Info.getChannel(activity));
        request.addHeader("X-ConsumerKey", "YOUR_CONSUMER_KEY");
        request.addHeader("X-client", "0");
        request.addHeader("X-clientId", PushManager.getInstance().getClientid(activity));
        User user = com.belsaren.util.Info.getCurrent(activity);
        if (user != null) {
            request.addHeader("X-TOKEN", user.getToken());
        }
    }

    protected static GSBApplication getApplaction(Activity activity) {
        return (GSBApplication) activity.getApplication();
    }

    protected static Callback<String> checkCallback(final Activity activity, Callback<String> callback) {
        if (callback == null) {
            // Without a caller callback, error responses are only toasted by hasError and
            // transport failures are only logged.
            return new Callback<String>() {

                @Override
                public void success(String str, Response response) {
                    if (hasError(str, activity)) return;
                }

                @Override
                public void failure(RetrofitError e) {
                    Logger.d("ERROR:%s", e.getMessage());
                }

            };
        }
        return new Callback<String>() {

            @Override
            public void success(String str, Response response) {
                if (hasError(str, activity)) return;
                callback.success(str, response);
            }

            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
                // The RetrofitError is posted to the Activity's bus before the caller's own
                // failure handler runs.
                getApplaction(activity).getBus(activity).post(e);
                callback.failure(e);
            }

        };
    }

    protected static boolean hasError(String str, Activity activity) {
        // Starts as true, so a body that Json.getErrorInfo cannot turn into an ErrorInfo counts as
        // an error without a toast; otherwise the result is the inverse of its status, e.g. status
        // false gives true and shows the message.
        boolean haserror = true;
        ErrorInfo error = Json.getErrorInfo(str);
        if (error != null) {
            haserror = !error.isStatus();
            if (haserror) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return haserror;
    }

    protected static LinkedHashMap<String, String> getMap(Context context, LinkedHashMap<String, String> map) {
        // Returns the given map unchanged.
        return map;
    }

    // MD5 of the upper-cased method, path with parameters, consumer key and secret
    protected static String getSign(String method, String api, LinkedHashMap<String, String> map) {
        String sign = "";
        sign += method;
        // The comparison is case-sensitive, and only "GET" gets a '?' between path and parameters;
        // other methods have the parameters appended straight after the path.
        if (method.equals("GET")) {
            api += "?";
        }
        for (String key : map.keySet()) {
            api += String.format("%s=%s&", key, map.get(key));
        }
        // Drops the trailing '&'; e.g. GET, /cartinfo/getlist, pageindex=1, pagesize=10 gives
        // /cartinfo/getlist?pageindex=1&pagesize=10. With an empty map this removes the '?' for
        // GET, or the path's last character otherwise.
        sign += (api.substring(0, api.length() - 1));
        sign += "YOUR_CONSUMER_KEY";
        sign += "YOUR_SIGN_SECRET";
        sign = sign.toUpperCase();
        return MD5.hexdigest(sign);
    }
}
