/*
 * Starts an order payment through either the Alipay SDK or the WeChat open SDK. gotoPay picks the
 * channel. An Alipay payload runs PayTask on a new thread and posts the raw result string to the
 * caller's Handler. Otherwise a WeChat PayReq is filled from server prepay fields plus the static
 * app and partner ids, and it is sent after a support check. Instance methods are reached through
 * the getInstance singleton, which holds no per-payment state.
 */
package com.belsaren.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belsaren.bean.PayDataAliPayDomain;
import com.belsaren.bean.PayDataDomain;
import com.belsaren.bean.WeixinPayDomain;
import com.belsaren.log.LogHelper;
import com.belsaren.pay.alipay.Keys;
import com.belsaren.pay.alipay.Rsa;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class PayTool {

    /**
     * Message.what value for the Alipay result; the Handler given to gotoPay should match on it,
     * with msg.obj holding the result string.
     */
    public final static int HANDLER_ORDER_ALI_PAY_RESULT = 90000;

    /** 微信支付*/
    public static String WEINXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String WEINXIN_PARTNERID = "YOUR_WECHAT_PARTNER_ID";

    public static String PAY_WECHAT = "weixin";
    public static String PAY_ALIPAY = "alipay";

    private static PayTool instance = null;

    public static String BROADCAST_ACTION_WXPAY = "com.km.belsaren.action.wxpay.result";

    String TAG = PayTool.class.getSimpleName();

    private PayTool() {
    }

    /**
     * Synchronized so that the first callers on different threads, such as gotoPay's worker,
     * cannot create two instances.
     */
    public synchronized static PayTool getInstance() {
        if (instance == null) {
            instance = new PayTool();
        }
        return instance;
    }

    /**
     * 支付宝支付
     */
    public String aliPay(String orderInfo, Activity activity) {
        // PayTask.pay blocks until the Alipay flow returns, so it must run off the main thread, as
        // gotoPay does; true asks the SDK to show its loading indicator.
        String result = new PayTask(activity).pay(orderInfo, true);
        LogHelper.i(TAG, result);
        return result;
    }

    /**
     * Builds key="value" pairs joined by &, in a fixed order. The signature covers everything
     * appended before it, so changing any earlier field requires re-signing, and sign_type alone
     * lies outside the signed text.
     */
    private String loadingAliPayOrderInfo(String tradeNo, String subject, String productInfo, String total_fee, String notify_url) {
        // 签约合作者身份ID
        String orderInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"";

        orderInfo += "&out_trade_no=\"" + tradeNo + "\"";
        orderInfo += "&subject=\"" + subject + "\"";
        orderInfo += "&body=\"" + productInfo + "\"";

        // 商品金额
        orderInfo += "&total_fee=\"" + total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=\"" + URLEncoder.encode(notify_url)
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"UTF-8\"";

        orderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com")+ "\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        /**
         * 签约卖家支付宝账号
         * */
        orderInfo += "&seller_id=\"" + Keys.DEFAULT_SELLER +"\"";

        /**
         * 设置未付款交易的超时时间
         * 默认30分钟，一旦超时，该笔交易就会自动被关闭。
         * 取值范围：1m～15d。
         * m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
         * 该参数数值不接受小数点，如1.5h，可转换为90m。
         */
        orderInfo += "&it_b_pay=\"" + "1m" +"\"";

        // Signs the text built so far with Keys.PRIVATE, then URL-encodes the signature before
        // quoting it in.
        String sign = Rsa.sign(orderInfo, Keys.PRIVATE);
        sign = URLEncoder.encode(sign);
        orderInfo += "&sign=\"" + sign + "\"";

        // 仅支持RSA
        orderInfo += "&sign_type=\"RSA\"";

        LogHelper.i(TAG, "loadingAliPayOrderInfo:" + orderInfo);

        return orderInfo;
    }

    /**
     * 检测当前设备支持微信支付
     */
    public boolean iswxPaySupported(Context context, String wx_appid) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_appid);
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // Unlike isWxPaySupported, this shows a toast when the installed WeChat API level is below
        // PAY_SUPPORTED_SDK_INT, so it needs a UI-capable context.
        if (!isPaySupported) {
            Toast.makeText(context, "您未安装微信，暂不支持微信支付！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }
    
    /**
     * 检测当前设备支持微信支付
     */
    public boolean isWxPaySupported(Context context, String wx_appid) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_appid);
        return wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 微信支付
     */
    public void weixinPay(Context context, String appid, String noncestr, String packageValue, String partnerid, String prepayid, String timestamp, String sign) {
        // A new API handle is created on each call; each PayReq field is copied unchanged from the
        // matching argument.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        wxApi.sendReq(req);
    }

    /**
     * 微信支付
     */
    public void weixinPay(IWXAPI wxApi, PayReq req) {
        // Sends a prebuilt request through the caller's handle; setup such as registerApp is left
        // to the caller, as in gotoPay.
        wxApi.sendReq(req);
    }

    /**
     * 去网上支付
     * 根据支付方式进行选择
     */
    public static void gotoPay(final Activity ct, PayDataDomain payDataDomain, final PayDataAliPayDomain payDataAliPayDomain,final Handler mHandler) {
        // Alipay wins when both payloads are given; when both are null nothing happens.
        if (payDataAliPayDomain != null){
            new Thread() {
                @Override
                public void run() {
                    String result_aliPay = PayTool.getInstance().aliPay(payDataAliPayDomain.getResult(), ct);
                    // mHandler must be non-null, or sendMessage throws on the worker thread; the
                    // message is handled on the Handler's own looper.
                    Message msg = new Message();
                    msg.what = HANDLER_ORDER_ALI_PAY_RESULT;
                    msg.obj = result_aliPay;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
        else if (payDataDomain != null){
            WeixinPayDomain result = payDataDomain.getResult();
            if (result == null) return;

            // When unsupported, iswxPaySupported has already shown its toast and no request is
            // sent.
            if (getInstance().iswxPaySupported(ct, WEINXIN_APP_ID)) {
                // false turns off the SDK's signature check; registerApp binds the app id before
                // sendReq.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(ct, WEINXIN_APP_ID, false);
                wxApi.registerApp(WEINXIN_APP_ID);
                PayReq req = new PayReq();
                req.appId = WEINXIN_APP_ID;
                req.partnerId = WEINXIN_PARTNERID;
                req.prepayId = result.prepayid;
                req.nonceStr = result.noncestr;
                req.timeStamp = result.timestamp;
                // Fixed package value for app payments; prepay id, nonce, timestamp and sign come
                // from the server result.
                req.packageValue = "Sign=WXPay";
                req.sign = result.sign;
                Toast.makeText(ct, "转到微信支付...", Toast.LENGTH_SHORT).show();
                getInstance().weixinPay(wxApi, req);
            }
        }
    }

    /**
     * 订单提交后
     */
    public static void orderSubmitToActivity(Activity ct){
        // Only shows a short success toast, using ct as the context.
        Toast.makeText(ct, "支付成功", Toast.LENGTH_SHORT).show();
    }
}
