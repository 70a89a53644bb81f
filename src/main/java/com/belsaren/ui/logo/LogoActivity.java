/*
 * Runs the splash screen: it shows a logo, and two seconds later either shows an ad with a skip
 * countdown or moves straight to MainActivity. The logo and the ad are both chosen from one JSON
 * string cached in shared preferences under "logDta", using the same rule. That rule takes the
 * first entry whose StartTime..EndTime window contains the current time, or else the first entry
 * whose two times are both the literal text "null". The countdown is an RxJava interval observed
 * on the main thread, and reaching zero opens MainActivity. GetBannerService is also started from
 * here.
 */
package com.belsaren.ui.logo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belsaren.app.App;
import com.belsaren.bean.BannerBean;
import com.belsaren.bean.BannerList;
import com.belsaren.listener.OnDataArrivedListener;
import com.belsaren.service.GetBannerService;
import com.belsaren.tools.DateTool;
import com.belsaren.tools.SharedPreferencesUtils;
import com.belsaren.ui.MainActivity;
import com.belsaren.ui.R;
import com.belsaren.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.iv_logo)
    AppCompatImageView iv_logo;
    @BindView(R.id.ll_intent)
    LinearLayout ll_intent;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.loading)
    View loading;
    Intent intentService;
    /**
     * Set to true only once loadBanner has picked an ad; together with bannerBean it decides
     * whether a tap on iv_logo opens that ad.
     */
    private      boolean          isClickImg          = false;
    /**
     * The ad entry chosen by loadBanner, or null while none has been chosen; a tap on the image
     * passes it to MainActivity.
     */
    private      BannerList       bannerBean          = null;
    /**
     * The whole parsed JSON is kept so that startTime can read adv.showTime after loadBanner
     * returns.
     */
    private      BannerBean       adBean;
    /**
     * Seconds left in the countdown; startTime overwrites it before the first tick, so the initial
     * 5 is not what gets shown.
     */
    private      long             time                = 5;
    private      GetBannerService mBoundService;
    Observable<Long> observable;
    Subscription sub;
    Observer observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        ButterKnife.bind(this);

        initRxJava();
        loadLogoImage();
        // The ad check waits 2000 ms, so the logo stays on screen at least that long before the
        // screen can change.
        iv_logo.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not for a screen destroyed meanwhile (a rotation makes a new one that posts again).
                if (!isDestroyed()) loadBanner();
            }
        },2000);
        doBindService();
        startService();
        iv_logo.setOnClickListener(this);
        ll_intent.setOnClickListener(this);
    }

    public void loadLogoImage() {
        BannerBean logoBean = App.getGson().fromJson((String) SharedPreferencesUtils.getParam(this, "logDta", " "), BannerBean.class);
        Log.d("http", "启动页数据--》" + SharedPreferencesUtils.getParam(this, "logDta", " "));
        if (logoBean != null && logoBean.logo != null && logoBean.logo.list != null && logoBean.logo.list.size() > 0) {
            ArrayList<BannerList> logoList = logoBean.logo.list;
            long currTime = System.currentTimeMillis();
            BannerList tempLogo = null;
            for (BannerList logo : logoList) {
                // Entries with an empty or "null" time are skipped here because their window can't
                // be compared; entries with both times "null" are only used by the fallback below.
                if (logo == null || TextUtils.isEmpty(logo.StartTime) || TextUtils.isEmpty(logo.EndTime)||"null".equals(logo.StartTime)||"null".equals(logo.EndTime)) {
                    continue;
                }
                long startTime = DateTool.formatDateToLong(logo.StartTime);
                long endTime = DateTool.formatDateToLong(logo.EndTime);
                // Both ends are inclusive and the first match wins: with a window of 10:00 to
                // 12:00, any time from 10:00 through 12:00 selects the entry, and later entries
                // are not checked.
                if (currTime >= startTime && currTime <= endTime) {
                    tempLogo = logo;
                    break;
                }
            }
            // Fall back to an entry that has no time window
            if (tempLogo == null) {
                // Only an entry with both times "null" qualifies; one "null" time and one real
                // time is picked by neither loop.
                for (BannerList logo : logoList) {
                    if (logo == null ) {
                        continue;
                    }else if("null".equals(logo.StartTime)&&"null".equals(logo.EndTime)){
                        tempLogo = logo;
                        break;
                    }
                }
            }
            // If no entry qualifies, or its Url is empty, no image is set here at all; the default
            // drawable is used only when there is no logo list or Glide delivers a null bitmap.
            if (tempLogo != null && !TextUtils.isEmpty(tempLogo.Url)) {
                Glide.with(this).load(tempLogo.Url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            iv_logo.setImageBitmap(bitmap);
                        } else {
                            iv_logo.setImageResource(R.drawable.bg_logo);
                        }
                    }
                });
            }
        } else {
            iv_logo.setImageResource(R.drawable.bg_logo);
        }
        // The spinner is hidden right away, not when Glide finishes, because the Glide load
        // completes asynchronously.
        loading.setVisibility(View.GONE);
    }

    public void loadBanner() {
        // Re-reads the same cached string as loadLogoImage, but takes the adv list instead of the
        // logo list.
        adBean = App.getGson().fromJson((String) SharedPreferencesUtils.getParam(this, "logDta", " "), BannerBean.class);
        Log.d("http", "广告数据--》" + SharedPreferencesUtils.getParam(this, "logDta", " "));
        if (adBean != null && adBean.adv != null && adBean.adv.list != null && adBean.adv.list.size() > 0) {
            ArrayList<BannerList> list = adBean.adv.list;
            long currTime = System.currentTimeMillis();
            for (BannerList tempBannerBean : list) {
                if (tempBannerBean == null || TextUtils.isEmpty(tempBannerBean.StartTime) || TextUtils.isEmpty(tempBannerBean.EndTime)||"null".equals(tempBannerBean.StartTime)||"null".equals(tempBannerBean.EndTime)) {
                    continue;
                }
                long startTime = DateTool.formatDateToLong(tempBannerBean.StartTime);
                long endTime = DateTool.formatDateToLong(tempBannerBean.EndTime);
                if (currTime >= startTime && currTime <= endTime) {
                    bannerBean = tempBannerBean;
                    break;
                }
            }

            // Fall back to an entry that has no time window
            if (bannerBean == null) {
                for (BannerList banner :list) {
                    if (banner == null ) {
                        continue;
                    }else if("null".equals(banner.StartTime)&&"null".equals(banner.EndTime)){
                        bannerBean = banner;
                        break;
                    }
                }
            }

            // When an ad was chosen, taps are enabled, the countdown starts and the image is
            // replaced; otherwise the screen goes to MainActivity at once.
            if (bannerBean!=null){
                isClickImg=true;
                startTime();
                Glide.with(this).load(bannerBean.Url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            iv_logo.setImageBitmap(bitmap);
                        } else {
                            iv_logo.setImageResource(R.drawable.bg_logo);
                        }
                    }
                });
            }else{
                intentMainAc(null);
            }

        } else {
            intentMainAc(null);
        }
    }

    /**
     * The extra is null from every caller shown, and finish() removes the splash so Back does not
     * return to it.
     */
    public void intentMainAc(BannerBean bannerBean) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("data", bannerBean);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
        finish();
    }

    /**
     * Uses the same "data" key as intentMainAc but carries a BannerList, or null when the user
     * skips.
     */
    public void intentMainAcBanner(BannerList bannerBean) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("data", bannerBean);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void startService() {
        intentService = new Intent(this, GetBannerService.class);
        startService(intentService);
    }

    /**
     * Does nothing unless startService has already stored the Intent.
     */
    public void stopService() {
        if (intentService != null) {
            stopService(intentService);
        }
    }

    /**
     * Starts the same service again instead of binding to it, so the service receives a second
     * start command.
     */
    void doBindService() {
        this.startService(new Intent(this, GetBannerService.class));
    }

    void doUnbindService() {
        this.unbindService(mConnection);
    }

    /**
     * When connected, keeps the service's instance and registers a listener that ignores its
     * count; on disconnect it drops the reference.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBoundService = ((GetBannerService.LocalBinder) service).getService();
            mBoundService.setOnDataArrivedListener(new OnDataArrivedListener() {
                @Override
                public void onDataArrived(int count) {
                }
            });
        }

        public void onServiceDisconnected(ComponentName className) {
            mBoundService = null;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The skip control always opens MainActivity with no ad.
            case R.id.ll_intent:
                intentMainAcBanner(null);
                break;
            case R.id.iv_logo:
                // The ad is opened only after loadBanner picked one; otherwise the tap does
                // nothing.
                if (isClickImg&&bannerBean!=null){
                    intentMainAcBanner(bannerBean);
                }
                break;
        }
    }
    private void initRxJava() {
        // The first tick comes immediately, then one tick per second.
        observable = Observable.interval(0, 1,TimeUnit.SECONDS);
        observer = new Observer() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                sub.unsubscribe();
            }
            @Override
            public void onNext(Object o) {
                // Example: showTime "3" gives time 4; the ticks show 3, 2 and 1 at 0 s, 1 s and 2
                // s, and at 3 s time reaches 0 and MainActivity opens.
                time--;
                if(time>0) {
                    changeTime(time);
                }else {
                    intentMainAc(null);
                }
            }
        };
    }
    private void startTime(){
        String showTime;
        // A missing showTime gives the default; a given one must be a decimal integer string, else
        // Long.parseLong throws.
        if(adBean!=null&&adBean.adv!=null&&!TextUtils.isEmpty(adBean.adv.showTime)&&!"null".equals(adBean.adv.showTime)){
           showTime = adBean.adv.showTime;
        }else {
            showTime = "1";
        }
        // The +1 makes up for the immediate first tick decrementing before anything is shown, so
        // the visible count starts at showTime.
        time = Long.parseLong(showTime)+1;
        // Ticks are produced on the io scheduler and delivered on the main thread, so changeTime
        // and intentMainAc can touch views.
        sub = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    private void changeTime(Long time) {
        // The skip control only becomes visible on the first tick where the count is still above
        // zero.
        ll_intent.setVisibility(View.VISIBLE);
        tv_count.setText(time + "s 跳过");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sub stays null when no ad was chosen, because only startTime subscribes.
        if(sub!=null){
            sub.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   // any key press exits the app
        finish();
        System.exit(0);
        return super.onKeyDown(keyCode, event);
    }
}
