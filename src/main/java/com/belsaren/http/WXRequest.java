/*
 * Talks to the WeChat SNS API in two steps. accessToken trades an authorization code for a token,
 * which is parsed into a GSBToken. getUserInfo then fetches the profile with that access token and
 * openid, posting the body as a plain String. Both share one lazily built IWX proxy.
 */
package com.belsaren.http;

import android.app.Activity;

import com.belsaren.GSBApplication;
import com.belsaren.bean.GSBToken;
import com.net.BaseConverter;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Client for the WeChat SNS OAuth endpoints. Results, and a RetrofitError when a call fails, are
 * posted to the application bus.
 */
public class WXRequest {
    private static IWX iWX;

    /**
     * Lazily creates the single proxy, with a second null check under the lock so concurrent first
     * calls build it only once. The activity argument is not used.
     */
    private static IWX getIWX(Activity activity) {
        if (null == iWX) {
            synchronized (UserRequest.class) {
                if (null == iWX) {
                    iWX = getAdapter().create(IWX.class);
                }
            }
        }
        return iWX;
    }

    interface IWX {
        /*获取access_token*/
        @GET("/oauth2/access_token")
        void accessToken(@Query("appid") String appid, @Query("secret") String secret,
                         @Query("code") String code, @Query("grant_type") String grantType, Callback<String> back);

        /*获取用户个人信息*/
        @GET("/userinfo")
        void userInfo(@Query("access_token") String access_token, @Query("openid") String openid, Callback<String> callback);
    }

    /**
     * Builds a new adapter on each call; getIWX calls it only while the proxy is still null.
     */
    protected static RestAdapter getAdapter() {

        // request URLs carry the app secret and tokens, so they are not logged
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint("https://api.weixin.qq.com/sns/")
                .setConverter(new BaseConverter())
                .build();
    }

    public static void accessToken(final Activity activity, String code) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                GSBToken gsbToken = Json.getGSBToke(object);
                getApplaction(activity).getBus(activity).post(gsbToken);
            }

            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(activity).post(error);
            }
        };

        // grant_type is the fixed "authorization_code" value of the OAuth 2.0 code exchange, and
        // code is the one passed in.
        getIWX(activity).accessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code", back);
    }

    public static void getUserInfo(final Activity activity, String access_token, String openid) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                // The body is posted unparsed, so subscribers receive it as a String.
                getApplaction(activity).getBus(activity).post(object);
            }

            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(activity).post(error);
            }
        };

        getIWX(activity).userInfo(access_token,openid, back);
    }

    private static GSBApplication getApplaction(Activity activity) {

        // The cast requires the application object to be a GSBApplication; otherwise it throws
        // ClassCastException.
        return (GSBApplication) activity.getApplication();
    }
}
