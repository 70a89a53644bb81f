/*
 * A coupon with only a name, null unless reflection fills it.
 */
package com.belsaren.bean;

public class CouponInfo {
	private String name;

	public String getName() {
		return name;
	}
}
