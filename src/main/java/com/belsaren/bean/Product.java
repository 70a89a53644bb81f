/*
 * A ProductType_Right item with detail info text and a purchasing notice.
 */
package com.belsaren.bean;

public class Product extends ProductType_Right {
	private String detailinfo;
	private String purchasingnotice;

	public String getDetailinfo() {
		return detailinfo;
	}

	public String getPurchasingnotice() {
		return purchasingnotice;
	}
}
