/*
 * Carries payment details for one order: a pay-info number, the order number, a flag for whether
 * payment is needed, and an alipaytxt string.
 */
package com.belsaren.bean;

public class PayInfo {
	private String payinfono;
	private String orderno;
	/**
	 * The field name starts with a capital letter; isNeedPay and setIsNeedPay read and write it,
	 * and it defaults to false.
	 */
	private boolean IsNeedPay;
	private String alipaytxt;

	public String getPayinfono() {
		return payinfono;
	}

	public void setPayinfono(String payinfono) {
		this.payinfono = payinfono;
	}

	public String getAlipaytxt() {
		return alipaytxt;
	}

	public void setAlipaytxt(String alipaytxt) {
		this.alipaytxt = alipaytxt;
	}

	public boolean isNeedPay() {
		return IsNeedPay;
	}

	public void setIsNeedPay(boolean isNeedPay) {
		IsNeedPay = isNeedPay;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * Lists all four fields for logging, with the Strings quoted and the flag unquoted; a null
	 * field prints as null.
	 */
	@Override
	public String toString() {
		return "PayInfo{" +
				"payinfono='" + payinfono + '\'' +
				", orderno='" + orderno + '\'' +
				", IsNeedPay=" + IsNeedPay +
				", alipaytxt='" + alipaytxt + '\'' +
				'}';
	}
}
