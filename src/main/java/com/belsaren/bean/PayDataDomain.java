/*
 * Gson-mapped WeChat payment reply: a nested WeixinPayDomain under the JSON key result and the
 * payIdStr string, with getters and setters.
 */
package com.belsaren.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayDataDomain implements Serializable {
	@SerializedName("result")
	WeixinPayDomain result ;//微信结果
	@SerializedName("payIdStr")
	String payIdStr ;
	
	
	public WeixinPayDomain getResult() {
		return result;
	}
	public void setResult(WeixinPayDomain result) {
		this.result = result;
	}
	public String getPayIdStr() {
		return payIdStr;
	}
	public void setPayIdStr(String payIdStr) {
		this.payIdStr = payIdStr;
	}
	
	
	
}
