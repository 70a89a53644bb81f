package com.belsaren.httpservice;

import android.content.Context;
import android.text.TextUtils;

import com.belsaren.app.App;
import com.belsaren.http.Urls;
import com.belsaren.tools.SpTool;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 services (ApiService) on the root of the API host (Urls.api()), so
 * "belsaren-web/web/pay/pay" and "/api/getadvertising2.api" both resolve from the host root.
 */
public class ServiceFactory {
    private static final ServiceFactory instance = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return instance;
    }

    /**
     * For the web shell's pay calls: sends the web view's cookie that the pay handler saved just
     * before (SpTool.saveWebviewCookie), so the server sees the same session as the page.
     */
    public <S> S createService(final Context context, Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String cookie = SpTool.getInstance(context).getWebviewCookie();
                Request request = chain.request();
                if (!TextUtils.isEmpty(cookie)) {
                    request = request.newBuilder().header("Cookie", cookie).build();
                }
                return chain.proceed(request);
            }
        }).build();
        return retrofit(client).create(serviceClass);
    }

    /** For the start-up data (banners, logo); no session. */
    public <S> S createAppInitService(Context context, Class<S> serviceClass) {
        return retrofit(new OkHttpClient()).create(serviceClass);
    }

    private Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.parse(Urls.api()).resolve("/"))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(App.getGson()))
                .build();
    }
}
