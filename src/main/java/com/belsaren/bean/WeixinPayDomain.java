/*
 * WeChat payment parameters held as plain strings, from app id and nonce to signature and
 * timestamp.
 */
package com.belsaren.bean;

import java.io.Serializable;

//微信支付
public class WeixinPayDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String appid;//微信分配的公众账号ID
	public String noncestr;//随机字符串
	/**
	 * Named package_ since package is a reserved word in Java.
	 */
	public String package_;//订单详情
	public String partnerId;
	public String prepayid;//微信生成的预支付会话标识
	public String sign;//签名
	public String timestamp;//当前的时间
}
