/*
 * Polls a remote endpoint every five seconds for two sets of display data and caches each response
 * as JSON in shared preferences. onStartCommand starts one RxJava interval timer held in sub. Each
 * tick calls getBannerData and getLogoData unless their flag is set, and the first success or
 * error of either request unsubscribes that timer, which ends the polling. onDestroy also
 * unsubscribes it. loadingLogoImg reads logo rows from LogoDao, picks one for the current time and
 * hands its URL to Glide.
 */
package com.belsaren.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.belsaren.app.App;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.LogoBean;
import com.belsaren.bean.dao.LogoDao;
import com.belsaren.httpservice.ApiService;
import com.belsaren.httpservice.HttpResultSubscriber;
import com.belsaren.httpservice.ServiceFactory;
import com.belsaren.httpservice.TransformUtils;
import com.belsaren.listener.OnDataArrivedListener;
import com.belsaren.tools.DateTool;
import com.belsaren.tools.SharedPreferencesUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class GetBannerService extends Service{
    private Context mContext;
    /**
     * The interval timer's subscription; it is created once in onStartCommand and shared by both
     * request callbacks, which cancel it.
     */
    private Subscription sub;
    private OnDataArrivedListener mOnDataArrivedListener;
    //广告         启动页
    private boolean isLoadBanner=false,isLoadLogo=false;
    /**
     * Hands the running instance to a client so it can call setOnDataArrivedListener or the fetch
     * methods directly.
     */
    public class LocalBinder extends Binder{
        public GetBannerService getService(){
            return GetBannerService.this;
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null here means bindService clients get no binder, so LocalBinder is not
        // reached through binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stops the interval timer so its ticks do not keep calling the fetch methods after the
        // service is gone.
        if (sub != null) sub.unsubscribe();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext=this;
        // interval emits its first value after five seconds, then one every five seconds, on
        // RxJava's computation scheduler.
        Observable<Long> observable = Observable.interval(5, TimeUnit.SECONDS);
        Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Long o) {
                if(!isLoadBanner)getBannerData();
                if(!isLoadLogo)getLogoData();
                Log.d("http","服务循环执行----》");
            }
        };
        // The null check keeps repeated startService calls from creating extra timers; sub is not
        // cleared after unsubscribing, so a later start does not restart polling.
        if (sub==null)sub = observable.subscribe(observer);
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }
    public void setOnDataArrivedListener(OnDataArrivedListener onDataArrivedListener){
        mOnDataArrivedListener = onDataArrivedListener;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind instead of onBind when clients bind again.
        return true;//需要onRebind
    }

    /**
     * 广告数据
     */
    public void getBannerData() {
        // Both fetch methods call getBanners on the same API and differ only in the first argument
        // and in the preference key that holds the result.
        ServiceFactory.getInstance().createAppInitService(this, ApiService.class)
                .getBanners("3", true)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BannerBean>(this) {
                    @Override
                    public void onSuccess(final BannerBean model) {
                        //保存广告数据到本地
                        Log.d("http","保存的广告数据----->"+App.getGson().toJson(model));
                        SharedPreferencesUtils.setParam(mContext, "bannerData",App.getGson().toJson(model));
                        // Unsubscribing the shared timer here stops polling for both data sets,
                        // including one that may not have been saved yet.
                        sub.unsubscribe();
                    }
                    @Override
                    public void _onError(String error) {
                        sub.unsubscribe();
                    }
                });
    }
    /**
     * logo 数据
     */
    public void getLogoData() {
        ServiceFactory.getInstance().createAppInitService(this, ApiService.class)
                .getBanners("4",true)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BannerBean>(this) {
                    @Override
                    public void onSuccess(final BannerBean model) {
                        //保存启动页数据到本地
                        Log.d("http","保存的 qi启动 数据----->"+App.getGson().toJson(model));
                        // Saved under "logDta", so anything reading this data must use that exact
                        // key.
                        SharedPreferencesUtils.setParam(mContext, "logDta",App.getGson().toJson(model));
                        sub.unsubscribe();
                    }
                    @Override
                    public void _onError(String error) {
                        sub.unsubscribe();
                    }
                });
    }
    /**
     * 加载 启动图片
     */
    private void loadingLogoImg(){

        LogoDao logoDao=new LogoDao(this);
        List<LogoBean> logoBeans=logoDao.queryAll();
        long currTime=System.currentTimeMillis();//当前时间 在 栏位开始时间与结束时间 之间 加载指定时间 的 广告栏位  否则 使用 null ,null 那一栏 logo
        if (logoBeans!=null&&logoBeans.size()>0){
            LogoBean tempLogo=null;
            for (LogoBean logoBean:logoBeans){
                if (logoBean==null)continue;
                // Rows with an empty bound, or with the text "null" as a bound, are skipped in
                // this pass; a row with one "null" bound and one date is then skipped by both
                // passes.
                if (TextUtils.isEmpty(logoBean.StartTime)||TextUtils.isEmpty(logoBean.EndTime))continue;
                if ("null".equals(logoBean.StartTime)||"null".equals(logoBean.EndTime))continue;
                else{
                    long startTime= DateTool.formatDateToLong(logoBean.StartTime);
                    long endTime=DateTool.formatDateToLong(logoBean.EndTime);
                    // Both bounds are inclusive and the first matching row wins; for example, a
                    // row from 10:00 to 12:00 is chosen when the current time is exactly 12:00.
                    if (currTime>=startTime&&currTime<=endTime){tempLogo=logoBean;break;}
                }
            }
            // Fallback: when no dated row covers the current time, the first row whose two bounds
            // are both the text "null" is used.
            if (tempLogo==null){
                for (LogoBean logoBean:logoBeans){
                    if (logoBean==null)continue;
                    if ("null".equals(logoBean.StartTime)&&"null".equals(logoBean.EndTime)){tempLogo=logoBean;break;}
                }
            }
            // Only a chosen row with a non-empty Url reaches Glide.
            if (tempLogo!=null &&!TextUtils.isEmpty(tempLogo.Url)){
                Glide.with(this).load(tempLogo.Url);
            }



        }

    }
    /**
     * 加载 banner图片  用于广告数据加载
     */
    private void loadingBannerImg(){

    }

}
