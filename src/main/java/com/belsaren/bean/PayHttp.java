package com.belsaren.bean;

/**
 * 
 * 类描述：支付信息bean，用于封装发送请求需要的参数。
 */
public class PayHttp {
	public String payChannels;//支付渠道
	public String payMethod;//支付方式
	public String bankCode; //银行编号
	public String orderIdStr;	//订单Id
	public String totalFee;	//总费用
	public String clientType; //客户端类型
	public String paymentChannels;	//支付渠道 
}
