/*
 * Hosts a bridged web page whose "pay" JavaScript calls become native payment orders. onCreate
 * binds the views, starts the loading animation and registers the WXPayBroadcast receiver. It then
 * loads either the Link of the BannerList passed in the "data" extra or a fixed default URL.
 * loadHtml5Content sets up the web view and registers the "pay" bridge handler, which saves the
 * page cookie, builds a PayHttp from the page's JSON and sends it through toAliPay or toWeiXinPay.
 * Those requests pass the server reply to PayTool.gotoPay along with mHandler, which turns the
 * "alipay" result message into a toast; onDestroy removes the receiver registered in onCreate.
 */
package com.belsaren.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.belsaren.bean.BannerList;
import com.belsaren.bean.PayDataAliPayDomain;
import com.belsaren.bean.PayDataDomain;
import com.belsaren.bean.PayHttp;
import com.belsaren.bean.PayTypeDomain;
import com.belsaren.bean.WeixinPayDomain;
import com.belsaren.broadcast.WXPayBroadcast;
import com.belsaren.httpservice.ApiService;
import com.belsaren.httpservice.HttpResultSubscriber;
import com.belsaren.httpservice.ServiceFactory;
import com.belsaren.httpservice.TransformUtils;
import com.belsaren.pay.PayTool;
import com.belsaren.tools.SpTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5Activity extends AppCompatActivity {


    /**
     * Bound by ButterKnife.bind in onCreate; these view fields are null until that call, so
     * showLoading and loadHtml5Content must run after it.
     */
    @BindView(R.id.wb_view)
    BridgeWebView wb_view;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.loading_img)
    ImageView loading_img;
    private ProgressDialog pd;
    /**
     * Set from the "data" extra in onCreate; only its Link is read, to decide which page loads.
     */
    BannerList bannerBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        ButterKnife.bind(this);

        // Needs the bound loading_img; the overlay it animates is hidden later only by the
        // progress callback.
        showLoading();

        // Registered before any payment can start, so a broadcast with
        // PayTool.BROADCAST_ACTION_WXPAY reaches wxpayBroadcast; onDestroy undoes this.
        registerReceiver();
        bannerBean = (BannerList) getIntent().getSerializableExtra("data");

        // A missing extra, a null bean, or a null or empty Link all fall back to the default entry
        // page.
        if (bannerBean != null && !TextUtils.isEmpty(bannerBean.Link)) {
            loadHtml5Content(bannerBean.Link);
        } else {
            //默认入口
            loadHtml5Content("https://m.portal.example");
        }
        wb_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the first report above 90 hides the overlay, and
                // later reports just set GONE again, which changes nothing.
                if (newProgress > 90) dismissLoading();
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void loadHtml5Content(final String url) {

        // The marker is appended straight onto the current user agent with no separator, so each
        // call of this method adds it once more; onCreate calls it once.
        String portraitUA = wb_view.getSettings().getUserAgentString()+ "gsb_app_user_agent";
        wb_view.getSettings().setUserAgentString(portraitUA);

        wb_view.setDefaultHandler(new DefaultHandler());
        Map<String, String> map = new HashMap<>();
        // Extra headers passed to loadUrl apply only to this first request; later navigations rely
        // on the changed user agent setting.
        map.put("User-Agent", "gsb_app_user_agent");
        wb_view.loadUrl(url, map);
        wb_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks every long press as handled, so it goes no further.
                return true;
            }
        });
        // While the web view has focus, this listener sees key events before the activity, and
        // onKeyDown is reached only when it returns false.
        wb_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsumed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back is consumed here only while there is page history; otherwise it is left
                    // to onKeyDown, which finishes the activity.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_view.canGoBack()) {
                        isConsumed = true;
                        if (wb_view.canGoBack()) {
                            wb_view.goBack();
                        } else {
                            finish();
                        }
                    }
                }
                return isConsumed;
            }
        });
        List<String> strs = new ArrayList<>();
        strs.add("pay");
        // The page calls this with JSON naming sdkType, orderIdStr and totalFee; sdkType "alipay"
        // or "weixin" picks the request, and any other value stops after the order toast.
        wb_view.registerHandler("pay", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // 把Cookie  拿到存起来。
                CookieManager cookieManager = CookieManager.getInstance();
                // Reads the cookie for the URL first passed to this method, not for the page now
                // shown, and stores it through SpTool before the order is built.
                String cookie = cookieManager.getCookie(url);
                SpTool.getInstance(H5Activity.this).saveWebviewCookie(cookie);
                PayTypeDomain domain = new Gson().fromJson(data, PayTypeDomain.class);
                // If parsing yields null, ordering is skipped entirely and no toast is shown.
                if (domain != null) {
                    //下订单支付接口
                    PayHttp payHttp = new PayHttp();
                    Toast.makeText(H5Activity.this, "正在生成订单", Toast.LENGTH_SHORT).show();
                    if ("alipay".equals(domain.sdkType)) {


                        //下订单支付接口
                        payHttp.orderIdStr = domain.orderIdStr;

                        payHttp.totalFee = domain.totalFee;

                        // Both branches send the same clientType and payMethod; they differ only
                        // in bankCode, payChannels and paymentChannels (2 here, 1 for "weixin").
                        payHttp.clientType = (2 + "");


                        payHttp.payMethod = (1 + "");

                        payHttp.bankCode = "支付宝-ALIPAY";

                        payHttp.payChannels = "zfbjs";
                        payHttp.paymentChannels = (2+"");
                        toAliPay(payHttp);

                    } else if ("weixin".equals(domain.sdkType)) {
                        //下订单支付接口 微信
                        payHttp.orderIdStr = domain.orderIdStr;

                        payHttp.totalFee = domain.totalFee;

                        payHttp.clientType = (2 + "");


                        payHttp.payMethod = (1 + "");

                        payHttp.bankCode = "微信支付-WXPAY";

                        payHttp.payChannels = "wx";
                        payHttp.paymentChannels = (1+"");
                        toWeiXinPay(payHttp);
                    }
                }
            }
        });

        // Calls the page's own "pay" handler with empty data; any reply is ignored.
        wb_view.callHandler("pay", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    public void toWeiXinPay(PayHttp payHttp) {
        // Delivery of the result follows TransformUtils.defaultSchedulers; onSuccess builds the
        // native payment request from the reply.
        ServiceFactory.getInstance().createService(this, ApiService.class).toWeiXinPay(payHttp)
                .compose(TransformUtils.<PayDataAliPayDomain>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<PayDataAliPayDomain>(this) {
                    @Override
                    public void onSuccess(PayDataAliPayDomain payData) {

                        if (payData != null) {
                            // The reply's result field is itself a JSON string. It is parsed into
                            // WeixinPayDomain and wrapped with the reply's payIdStr in a
                            // PayDataDomain, which PayTool.gotoPay receives as its second argument
                            // with the third left null.
                            if (!TextUtils.isEmpty(payData.getResult())) {
                                WeixinPayDomain weixinPayDomain = new Gson().fromJson(payData.getResult(), WeixinPayDomain.class);
                                PayDataDomain payDataDomain = new PayDataDomain();
                                payDataDomain.setResult(weixinPayDomain);
                                payDataDomain.setPayIdStr(payData.getPayIdStr());
                                if (payDataDomain != null) {
                                    PayTool.gotoPay(H5Activity.this, payDataDomain, null, mHandler);
                                }
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void _onError(String error) {


                    }

                });
    }


    public void toAliPay(PayHttp payHttp) {
        // Same request flow as toWeiXinPay but through toAliPayY; the whole reply goes to
        // PayTool.gotoPay as the third argument with the second null, and the outcome comes back
        // as a message to mHandler.
        ServiceFactory.getInstance().createService(this, ApiService.class).toAliPayY(payHttp)
                .compose(TransformUtils.<PayDataAliPayDomain>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<PayDataAliPayDomain>(this) {
                    @Override
                    public void onSuccess(PayDataAliPayDomain payDataAliPayDomain) {
                        if (payDataAliPayDomain != null) {
                            if (payDataAliPayDomain != null) {
                                Toast.makeText(H5Activity.this, "跳转支付宝", Toast.LENGTH_SHORT).show();
                                PayTool.gotoPay(H5Activity.this, null, payDataAliPayDomain, mHandler);
                            }
                        }
                    }

                    @Override
                    public void _onError(String error) {


                    }

                });
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses that thread's
     * looper and can show toasts directly.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this message type is handled, and msg.obj must be a String. A result
                // containing the text resultStatus={9000} anywhere counts as success; any other
                // text, an empty string or null shows the failure toast.
                case PayTool.HANDLER_ORDER_ALI_PAY_RESULT: {
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        if (result.contains("resultStatus={9000}")) {
                            Toast.makeText(H5Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(H5Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(H5Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press acts, because held-key repeats go to super; with
        // page history the page goes back, otherwise the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (wb_view.canGoBack()) {
                wb_view.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WXPayBroadcast wxpayBroadcast;

    /**
     * This no-argument method belongs to this class; the call inside it goes to the framework
     * overload taking a receiver and a filter, and unregisterReceiver below mirrors this.
     */
    public void registerReceiver() {
        wxpayBroadcast = new WXPayBroadcast(this);
        IntentFilter intentFilter = new IntentFilter(PayTool.BROADCAST_ACTION_WXPAY);
        registerReceiver(wxpayBroadcast , intentFilter);
    }

    public void unregisterReceiver() {
        if(null != wxpayBroadcast){
            unregisterReceiver(wxpayBroadcast );
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, and the web view is destroyed after it.
        unregisterReceiver();
        super.onDestroy();
        if (wb_view != null)
            wb_view.destroy();
    }

    private void showLoading(){
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) loading_img.getDrawable();
        anim.start();
    }

    private void dismissLoading(){
        loading.setVisibility(View.GONE);
    }
}
