/*
 * Gson-mapped Alipay payment reply: a result string and payIdStr, with getters, setters and a
 * readable toString.
 */
package com.belsaren.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayDataAliPayDomain implements  Serializable{
	@SerializedName("result")
	String result ;//支付宝结果
	@SerializedName("payIdStr")
	String payIdStr ;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getPayIdStr() {
		return payIdStr;
	}
	public void setPayIdStr(String payIdStr) {
		this.payIdStr = payIdStr;
	}
	/**
	 * Null fields print as the text null, e.g. PayDataAliPayDomain{result='null', payIdStr='7'}.
	 */
	@Override
	public String toString() {
		return "PayDataAliPayDomain{" +
				"result='" + result + '\'' +
				", payIdStr='" + payIdStr + '\'' +
				'}';
	}
}
