/*
 * Mutable holder for one coupon entry; each field has a matching getter and setter with no
 * validation, so values come back exactly as stored.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class Coupon {
	private String no;// 优惠链接编号
	private String codeno; // 优惠码
	private String sid; // 订单id
	private String preferential; // 优惠信息
	/**
	 * The limit is kept as a String, so any numeric comparison needs the caller to parse it.
	 */
	private String amountlimit; // 上限额度
	private ArrayList<CouponInfo> products;
	/**
	 * An int code that defaults to 0 until it is set; no allowed values are enforced here.
	 */
	private int preferentialcodecype;
	/**
	 * Start and end dates are plain Strings, and nothing checks their format or that the start
	 * comes before the end.
	 */
	private String startdate;
	private String enddate;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getCodeno() {
		return codeno;
	}

	public void setCodeno(String codeno) {
		this.codeno = codeno;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public String getAmountlimit() {
		return amountlimit;
	}

	public void setAmountlimit(String amountlimit) {
		this.amountlimit = amountlimit;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it also changes this coupon's
	 * products.
	 */
	public ArrayList<CouponInfo> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<CouponInfo> products) {
		this.products = products;
	}

	public int getPreferentialcodecype() {
		return preferentialcodecype;
	}

	public void setPreferentialcodecype(int preferentialcodecype) {
		this.preferentialcodecype = preferentialcodecype;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

}
