/*
 * Gives page JavaScript in a WebView a way to drive the host app: log in, register, open a product
 * or a package, or bind a coupon, each through the BaseActivity it holds.
 */
package com.belsaren.util;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.activity.BaseActivity;
import com.belsaren.http.CouponRequest;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.account.Regist_1Activity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductSetActivity;

public class JavaScriptInterface {
	/**
	 * This activity is used for every launch and is also passed to the coupon request.
	 */
	private BaseActivity activity;

	public JavaScriptInterface(BaseActivity activity) {
		this.activity = activity;
	}
	// JS调用的方法
	/**
     *登录
     */
	@JavascriptInterface
	public void Login() {
		// WebView calls these methods on its own background thread, not on the UI thread.
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 注册
	 */
	@JavascriptInterface
	public void Register() {
		Intent intent = new Intent(activity,Regist_1Activity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 产品详情
	 * @param id 产品Id
	 */
	@JavascriptInterface
	public void Product(String id){
		Intent intent = new Intent(activity,ProductActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	/**
	 * 套餐详情
	 * @param id cityId,产品Id,setId
	 */
	@JavascriptInterface
	public void ProductSet(String id){
		Intent intent = new Intent(activity,ProductSetActivity.class);
		// The id string has the same "cityid,id,setid" layout as jump type 2 in IntentUtils, and
		// with any other part count no extras are set.
		String[] params = id.split(",");
		if (params.length == 3) {
			intent.putExtra("id", params[1]);  
			intent.putExtra("cityid", params[0]);
			intent.putExtra("setid", params[2]);
		}
		activity.startActivity(intent);
	}

    /**
     * 绑定优惠券
     */
    @JavascriptInterface
    public void BindCoupon(String code){
        // The coupon code is passed as it comes from the page, together with the activity, to
        // CouponRequest.bindCoupon.
        CouponRequest.bindCoupon(activity,code);
    }

    /**
     * 支付
     * @param orderId 订单Id
     */
    @JavascriptInterface
    public void Pay(String orderId){
    }

    /**
     * 支付成功
     */
    @JavascriptInterface
    public void PaySuccess(){

    }
}
