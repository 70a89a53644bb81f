/*
 * Declares the Retrofit endpoints as RxJava Observables, each yielding the reply parsed into
 * HttpResult with the given payload type. The leading-slash path resolves from the host root,
 * while the others append to the base URL's path. Both payment methods post a PayHttp body to the
 * same endpoint, so only the body tells them apart.
 */
package com.belsaren.httpservice;

import com.belsaren.HttpResult.HttpResultBannerRespone;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.LogoBean;
import com.belsaren.bean.PayDataAliPayDomain;
import com.belsaren.bean.PayHttp;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 接口
 */
public interface ApiService {
    @GET("/api/getadvertising2.api")
    Observable<HttpResult<BannerBean>> getBanners(@Query("sid") String id, @Query("enabled") boolean enabled);

    @GET("api/getadvertising.api")
    Observable<HttpResult<HttpResultBannerRespone<LogoBean>>> getLogos(@Query("id") String id, @Query("time") String time);

    @POST("belsaren-web/web/pay/pay")
    Observable<HttpResult<PayDataAliPayDomain>> toWeiXinPay(@Body PayHttp payHttp);

    @POST("belsaren-web/web/pay/pay")
    Observable<HttpResult<PayDataAliPayDomain>> toAliPayY(@Body PayHttp payHttp);
}
