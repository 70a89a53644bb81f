/*
 * Loads the payment summary of one order and lets the user pay it. The user picks WeChat Pay or
 * Alipay, can pick a coupon, and can enter a partial amount. Server replies arrive as Otto bus
 * events: OrderFoyPay rebuilds the service and coupon lists, PayInfo starts the chosen payment
 * SDK, String statuses reload the order and show dialogs, and RetrofitError swaps the content for
 * a retry view. The fields bankcode, amount, isonepay and preferentialcodes gather the user's
 * choices for pay(). The first fetch needs a login, so a user who is not logged in fetches only
 * after LoginActivity returns RESULT_OK.
 */
package com.belsaren.ui.activity.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.alipay.sdk.app.PayTask;
import com.prinoro.ActionBarSet;
import com.belsaren.bean.Coupon;
import com.belsaren.bean.DetailInfoFoyPay;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderDetail;
import com.belsaren.bean.OrderFoyPay;
import com.belsaren.bean.PayInfo;
import com.belsaren.bean.PayResult;
import com.belsaren.http.CouponRequest;
import com.belsaren.http.OrderRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.util.Info;
import com.sina.weibo.sdk.utils.MD5;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Random;

import retrofit.RetrofitError;

@ActionBarSet(homeAsUpEnabled = true, title = "确认订单")
public class ConfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    /**
     * Holds one row per available coupon, and each row is tagged with its Coupon so that
     * selectCoupon can read it back.
     */
    private LinearLayout ll_coupons;
    private LinearLayout ll_service;
    /**
     * The message code for an Alipay result; code 0 means no Alipay account was found.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String orderId;
    /**
     * True while the coupon list is expanded; each tap on rl_coupon flips it.
     */
    private boolean showCoupon = true;

    /**
     * Payment method label sent by pay(); it starts with the same value that checking checkBox1
     * assigns.
     */
    private String bankcode="微信支付-WeiXin";
    /**
     * Code of the selected coupon; each reload of the order clears it to "".
     */
    private String preferentialcodes;
    /**
     * Partial amount typed by the user. It is null until the amount field first changes, and ""
     * when the field is empty.
     */
    private String amount;
    /**
     * False only while the amount field holds text, which marks the payment as an instalment.
     */
    private boolean isonepay=true;
    /**
     * Filled on each reload with the id, sid and total price; selectCoupon reads the price, and
     * the success dialog passes this object to OrderDetailActivity.
     */
    private Order order=new Order();
    private ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // Every request on this screen uses this id taken from the "orderid" extra.
        orderId =getIntent().getStringExtra("orderid");
    }

    @Override
    protected void initView() {
        aq.id(R.id.rl_coupon).clicked(this);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        aq.id(R.id.rl_pay1).clicked(this);
        aq.id(R.id.checkBox1).check(this);
        aq.id(R.id.checkBox2).check(this);
        aq.id(R.id.rl_pay2).clicked(this);
        ll_coupons=(LinearLayout)findViewById(R.id.ll_coupons);
        ll_service=(LinearLayout)findViewById(R.id.ll_service);
        EditText et_amount=(EditText)findViewById(R.id.et_amount);
        et_amount.addTextChangedListener(this);
        aq.id(R.id.iv_amount).clicked(this);
        aq.id(R.id.tv_netError).clicked(this);

        if(Info.IsLogin(this)){
            OrderRequest.getByIdForPay(this,orderId);
        }else{
            Intent intent=new Intent(this,LoginActivity.class);
            // Request code 100 is what onActivityResult checks before fetching the order.
            startActivityForResult(intent,100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login does not fetch, so the screen stays without order data.
        if(resultCode==RESULT_OK&&requestCode==100){
            OrderRequest.getByIdForPay(this,orderId);
        }
    }

    @Subscribe
    public void getPayInfo(PayInfo payInfo){
        // onCheckedChanged unchecks the other box whenever one is checked, so normally only one of
        // these branches runs.
        if(aq.id(R.id.checkBox1).isChecked()){
            WXPay(payInfo);
        }
        if(aq.id(R.id.checkBox2).isChecked()){
            AliPay(payInfo);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitError error){
        // Hides the content and shows the error text; tapping tv_netError refetches the order
        // through onClick.
        aq.id(scrollView).gone();
        TextView textView=(TextView)findViewById(R.id.tv_netError);
        textView.setVisibility(View.VISIBLE);
        Drawable drawable_nonet=getResources().getDrawable(R.drawable.nonet);
        aq.id(textView).visible().compoundDrawables(null, drawable_nonet, null, null).text("矮油~找不到网络诶!赶快检查一下吧!");
        // Index 1 is the top compound drawable set just above; its animation is started so the
        // no-network image plays.
        AnimationDrawable animatable=(AnimationDrawable)textView.getCompoundDrawables()[1];
        animatable.start();
    }

    /**
     * @return 是否安装微信，是否支持支付。如果这两个条件都满足，判断成功(true)，否则(false)
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI iwxapi) {
        // Both checks must pass; otherwise a toast is shown and WXPay stops.
        boolean isPaySupported = iwxapi.isWXAppInstalled()
                && iwxapi.isWXAppSupportAPI();
        if (!isPaySupported) {
            Toast.makeText(this, "微信客户端未安装，请确认", Toast.LENGTH_SHORT).show();
        }
        return isPaySupported;
    }


    public void pay(View view){
        // Sends the method, amount, one-pay flag and coupon code gathered in the fields for this
        // order.
        OrderRequest.confirmPay(this,orderId,bankcode,amount,isonepay,preferentialcodes);
    }

    @Subscribe
    public void getOrderFoyPay(OrderFoyPay orderFoyPay) {
        // A fully paid order closes the screen; otherwise the views are rebuilt from the reply.
        if (orderFoyPay.isfullpay()) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            aq.id(R.id.scrollView).visible();
            // The lists are rebuilt, so the old coupon choice is dropped. Clearing et_amount fires
            // afterTextChanged, which resets isonepay to true and amount to "".
            preferentialcodes = "";
            aq.id(R.id.et_amount).text("");
            aq.id(R.id.tv_orderno).text(String.format("订单编号:%s",orderFoyPay.getSid()));
            order.setId(orderId);
            order.setSid(orderFoyPay.getSid());

            // The total is kept here so that selectCoupon can subtract a coupon value from it.
            order.setTotalprice(orderFoyPay.getTotalprice());

            aq.id(R.id.tv_totalprice).text(String.format("实付款:%s",orderFoyPay.getTotalprice()));
            aq.id(R.id.tv_price1).text(orderFoyPay.getTotalprice());
            aq.id(R.id.tv_price2).text(orderFoyPay.getAccountpaid());
            aq.id(R.id.tv_price3).text(orderFoyPay.getNonpayment());

            // Old rows are cleared first so that a reload does not duplicate services.
            ll_service.removeAllViews();
            for (OrderDetail orderDetail : orderFoyPay.getOrderdetaillist()) {
                addService(orderDetail);
            }

            // Coupon rows are likewise cleared so that only the current coupons are listed.
            ll_coupons.removeAllViews();
            for (Coupon coupon : orderFoyPay.getPreferentialcodelist()) {
                addCoupon(coupon);
            }
            // The "no coupon" hint shows only when the reply listed no coupons.
            if (ll_coupons.getChildCount() > 0) {
                aq.id(R.id.tv_nocoupon).gone();
            } else {
                aq.id(R.id.tv_nocoupon).visible();
            }
        }
    }
    @Subscribe
    public void getStatus(String status){
        // "true" clears the coupon code field and reloads, so the new coupon list comes from the
        // server.
        if(status.equals("true")){
            aq.id(R.id.et_code).text("");
            OrderRequest.getByIdForPay(this,orderId);
        }
        // "success" and "fail" both reload the order first, so the amounts stay current behind the
        // dialog.
        if(status.equals("success")){
            OrderRequest.getByIdForPay(this,orderId);
            showSuccessDialog();
        }
        if(status.equals("fail")){
            OrderRequest.getByIdForPay(this,orderId);
            showFailDialog();
        }
    }


    /**
     * Adds a title row for the product, then one row per service price. A null price list leaves
     * only the title. For example, a quantity of 2 shows "X 2", and the price row shows the price
     * and unit name joined by "/".
     */
    private void addService(OrderDetail orderDetail) {
        View view = getLayoutInflater().inflate(R.layout.item_confirm_title, null, false);
        ll_service.addView(view);
        aq.id(view.findViewById(R.id.tv_title)).text(orderDetail.getProductname());
        if (orderDetail.getSericepricelist() != null) {
            for (DetailInfoFoyPay detailInfo : orderDetail.getSericepricelist()) {
                view = getLayoutInflater().inflate(R.layout.item_confirm_service, null, false);
                ll_service.addView(view);
                aq.id(view.findViewById(R.id.tv_servicename)).text(detailInfo.getServicename());
                aq.id(view.findViewById(R.id.tv_content)).text(String.format("X %s", detailInfo.getQuantity()));
                aq.id(view.findViewById(R.id.tv_price)).text(String.format("%s/%s", detailInfo.getPrice(), detailInfo.getUnitname()));
            }
        }

    }

    private void addCoupon(Coupon coupon) {
        View view = getLayoutInflater().inflate(R.layout.item_confirm_coupon, null, false);
        ll_coupons.addView(view);
        // The tag lets selectCoupon recover which coupon a clicked row stands for.
        view.setTag(coupon);
        aq.id(view.findViewById(R.id.tv_price)).text(coupon.getPreferential());
    }


    /**
     * The nonce is the MD5 hex of a random integer from 0 to 9999.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.hexdigest(String.valueOf(random.nextInt(10000)));
    }

    /**
     * WeChat's timeStamp field is in seconds, so milliseconds are divided by 1000.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Builds a WeChat PayReq whose prepay id comes from the PayInfo alipaytxt value, signs it and
     * sends it to the WeChat app. Nothing is sent if WeChat is missing or unsupported.
     */
    public void WXPay(PayInfo payInfo) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!isWXAppInstalledAndSupported(msgApi)) {
            return;
        }
        PayReq payreq = new PayReq();
        payreq.appId = "YOUR_WECHAT_APP_ID";
        payreq.partnerId = "YOUR_WECHAT_PARTNER_ID";
        payreq.prepayId = payInfo.getAlipaytxt();
        payreq.packageValue = "Sign=WXPay";
        payreq.nonceStr = genNonceStr();
        payreq.timeStamp = String.valueOf(genTimeStamp());

        // LinkedHashMap keeps insertion order, and the keys are added in alphabetical order;
        // genAppSign concatenates them in exactly that order.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("appid", payreq.appId);
        linkedHashMap.put("noncestr", payreq.nonceStr);
        linkedHashMap.put("package", payreq.packageValue);
        linkedHashMap.put("partnerid", payreq.partnerId);
        linkedHashMap.put("prepayid", payreq.prepayId);
        linkedHashMap.put("timestamp", payreq.timeStamp);
        payreq.sign = genAppSign(linkedHashMap);
        msgApi.sendReq(payreq);
    }

    /**
     * Produces "appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&key=<apikey>" from
     * the map's entries and returns its MD5 hex digest in upper case.
     */
    private String genAppSign(LinkedHashMap<String, String> linkedHashMap) {
        StringBuilder sb = new StringBuilder();

        for (String key : linkedHashMap.keySet()) {
            sb.append(key).append('=').append(linkedHashMap.get(key)).append('&');
        }
        sb.append("key=");
        String apikey="YOUR_WECHAT_API_KEY";
        sb.append(apikey);

        String appSign = MD5.hexdigest(sb.toString()).toUpperCase();
        return appSign;
    }

    /**
     * Runs the blocking PayTask calls on a new thread and hands the outcome to mHandler, which
     * runs on the main thread and may touch views.
     */
    public void AliPay(final PayInfo payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask对象
                PayTask alipay = new PayTask(ConfirmActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = alipay.checkAccountIfExist();
                if (isExist) {
                    String result = alipay.pay(payInfo.getAlipaytxt());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    // No account found sends code 0, which the handler's default branch turns into
                    // a toast.
                    mHandler.sendEmptyMessage(0);
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage can show dialogs and toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Either outcome reloads the order so that the paid and unpaid amounts
                        // refresh.
                        OrderRequest.getByIdForPay(ConfirmActivity.this,orderId);
                        // A partial amount entered by the user shows the instalment dialog instead
                        // of the full-payment one.
                        if(isonepay){
                            showSuccessDialog();
                        }else{
                            showInstalmentSuccessDialog();
                        }
                    } else {
                        // 其他值均视为支付失败
                        OrderRequest.getByIdForPay(ConfirmActivity.this,orderId);
                        showFailDialog();
                    }
                    break;
                }
                default:
                    Toast.makeText(ConfirmActivity.this, "支付宝客户端未安装，请确认", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Each dialog is shown before its window content is replaced, so the custom layout takes the
     * place of the one AlertDialog installs when shown. The transparent root background lets the
     * layout supply its own shape.
     */
    private void showFailDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        AlertDialog dialog=builder.create();
        dialog.show();
        View v= View.inflate(this,R.layout.dialog_pay_fail,null);
        dialog.getWindow().setContentView(v);
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.payagain)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    private void showSuccessDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        AlertDialog dialog=builder.create();
        dialog.show();
        View v= View.inflate(this,R.layout.dialog_pay_success,null);
        dialog.getWindow().setContentView(v);
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.buyagain)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Opens the order detail with the current order and closes this screen as well as the
        // dialog.
        aq.id(v.findViewById(R.id.orderdetail)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ConfirmActivity.this,OrderDetailActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
    }
    private void showInstalmentSuccessDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        AlertDialog dialog=builder.create();
        dialog.show();
        View v= View.inflate(this,R.layout.dialog_instalment_success,null);
        dialog.getWindow().setContentView(v);
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.again)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Routes clicks on the coupon header, the two payment rows, the amount icon and the
        // network error text.
        switch (v.getId()) {
            case R.id.rl_coupon:
                if (showCoupon) {
                    aq.id(R.id.ll_coupons).gone();
                    aq.id(R.id.tv_nocoupon).gone();
                    // Collapsing the list also hides the empty hint, which reappears on expand
                    // only if there are no coupons.
                    aq.id(R.id.iv_coupon).image(R.mipmap.g_20_tongyong_jiantou_shang_dj);
                } else {
                    aq.id(R.id.ll_coupons).visible();
                    aq.id(R.id.iv_coupon).image(R.mipmap.g_20_tongyong_jiantou_xia_dj);
                    if (ll_coupons.getChildCount() > 0) {
                        aq.id(R.id.tv_nocoupon).gone();
                    } else {
                        aq.id(R.id.tv_nocoupon).visible();
                    }
                }
                showCoupon = !showCoupon;
                break;
            case R.id.rl_pay1:
                // Checking a box fires onCheckedChanged, which updates bankcode and unchecks the
                // other box.
                aq.id(R.id.checkBox1).checked(true);
                break;
            case R.id.rl_pay2:
                aq.id(R.id.checkBox2).checked(true);
                break;
            case R.id.iv_amount:
                // This only changes the icon's background and sets no payment field.
                aq.id(R.id.iv_amount).background(R.mipmap.g_20_tongyong_gouxuan_dj);
                break;
            case R.id.tv_netError:
                OrderRequest.getByIdForPay(this,orderId);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box sets bankcode and unchecks the other one. Unchecking a box while the
        // other is also unchecked re-checks the other one, so at least one box stays checked. For
        // example, unchecking the checked checkBox1 checks checkBox2, and that in turn sets
        // bankcode to Alipay.
        if(isChecked){
            switch(buttonView.getId()){
                case R.id.checkBox1:
                    bankcode="微信支付-WeiXin";
                    aq.id(R.id.checkBox2).checked(false);
                    break;
                case R.id.checkBox2:
                    aq.id(R.id.checkBox1).checked(false);
                    bankcode="支付宝-ALIPAY";
                    break;

            }
        }else{
            CheckBox checkBox1=(CheckBox)findViewById(R.id.checkBox1);
            CheckBox checkBox2=(CheckBox)findViewById(R.id.checkBox2);
            if(!checkBox1.isChecked()&&!checkBox2.isChecked()){
                switch(buttonView.getId()){
                    case R.id.checkBox1:
                        aq.id(R.id.checkBox2).checked(true);
                        break;
                    case R.id.checkBox2:
                        aq.id(R.id.checkBox1).checked(true);
                        break;
                }
            }
        }
    }

    public void bind(View view) {
        CharSequence codeText = aq.id(R.id.et_code).getText();
        // A null text skips the request and shows no toast.
        if(codeText!=null){
            String code= codeText.toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入优惠券号码", Toast.LENGTH_SHORT).show();
                return;
            }
            CouponRequest.bindCoupon(this,code);
        }
    }

    /**
     * Marks only the clicked coupon and shows the price after the discount. Example: a total of
     * "100" and a coupon worth "30" show "实付款:70.00"; a total of "20" with the same coupon goes
     * below zero and shows "0.00". order's total price is left unchanged, so each new choice
     * subtracts from the original total.
     */
    public void selectCoupon(View view){
        Coupon coupon=(Coupon)view.getTag();
        ViewGroup viewGroup=(ViewGroup)view.getParent();
        for(int i=0;i<viewGroup.getChildCount();i++){
            View v=viewGroup.getChildAt(i);
            aq.id(v.findViewById(R.id.iv_check)).image(R.mipmap.g_20_tongyong_gouxuan_wdj);
        }
        aq.id(view.findViewById(R.id.iv_check)).image(R.mipmap.g_20_tongyong_gouxuan_dj);
        preferentialcodes=coupon.getCodeno();

        String price=order.getTotalprice();
        double totalprice=Double.parseDouble(price)-Double.parseDouble(coupon.getPreferential());
        if(totalprice<0){
            totalprice=0;
        }
        DecimalFormat df=new DecimalFormat("#0.00");
        aq.id(R.id.tv_totalprice).text(String.format("实付款:%s",df.format(totalprice)));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field means paying in one go; any text is sent as the instalment amount.
        if(TextUtils.isEmpty(editable.toString())){
            isonepay=true;
            amount="";
            aq.id(R.id.iv_amount).image(R.mipmap.g_20_tongyong_gouxuan_wdj);
        }else{
            isonepay=false;
            aq.id(R.id.iv_amount).image(R.mipmap.g_20_tongyong_gouxuan_dj);
            amount=editable.toString();
        }
    }
}
