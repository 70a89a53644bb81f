/*
 * Payment summary for one order. It holds the ids, the total, paid and pending amounts as Strings,
 * the order's detail lines, the Coupon entries that apply, and a full-payment flag.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class OrderFoyPay {
	private String id;
	private String sid;// 本系统订单编号
	/**
	 * Amounts are Strings, so nothing here does arithmetic or checks that paid plus pending equals
	 * the total; callers must parse them.
	 */
	private String totalprice;// 总费用
	private String accountpaid;// 已支付
	private String nonpayment;// 待支付
	private ArrayList<OrderDetail> orderdetaillist;
	/**
	 * Holds the same Coupon type defined in this package, and each entry carries its own code,
	 * limit and dates.
	 */
	private ArrayList<Coupon> preferentialcodelist;
	/**
	 * Defaults to false until setIsfullpay is called, and it is read through isfullpay().
	 */
	private boolean isfullpay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getAccountpaid() {
		return accountpaid;
	}

	public void setAccountpaid(String accountpaid) {
		this.accountpaid = accountpaid;
	}

	public String getNonpayment() {
		return nonpayment;
	}

	public void setNonpayment(String nonpayment) {
		this.nonpayment = nonpayment;
	}

	public ArrayList<OrderDetail> getOrderdetaillist() {
		return orderdetaillist;
	}

	public void setOrderdetaillist(ArrayList<OrderDetail> orderdetaillist) {
		this.orderdetaillist = orderdetaillist;
	}

	public ArrayList<Coupon> getPreferentialcodelist() {
		return preferentialcodelist;
	}

	public void setPreferentialcodelist(ArrayList<Coupon> preferentialcodelist) {
		this.preferentialcodelist = preferentialcodelist;
	}

	public boolean isfullpay() {

		return isfullpay;
	}

	public void setIsfullpay(boolean isfullpay) {
		this.isfullpay = isfullpay;
	}
}
