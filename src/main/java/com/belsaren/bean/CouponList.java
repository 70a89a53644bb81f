/*
 * Wraps a list of Coupon objects in one data field, which stays null until setData is called.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class CouponList {

	private ArrayList<Coupon> data;

	public ArrayList<Coupon> getData() {
		return data;
	}

	public void setData(ArrayList<Coupon> data) {
		this.data = data;
	}

}
