/*
 * Declares Retrofit calls to one advertising endpoint that return HttpResultBannerRespone
 * directly, not wrapped in HttpResult. getBanners sends sid and enabled as query parameters, and
 * getLogos sends id and time.
 */
package com.belsaren.httpservice;

import com.belsaren.HttpResult.HttpResultBannerRespone;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.LogoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RestService {

    @GET("/api/getadvertising.api")
    Observable< HttpResultBannerRespone<BannerBean>> getBanners(@Query("sid")  String id, @Query("enabled") boolean enabled);

    @GET("/api/getadvertising.api")
    Observable< HttpResultBannerRespone<LogoBean>> getLogos(@Query("id")  String id, @Query("time")  String time);

}
