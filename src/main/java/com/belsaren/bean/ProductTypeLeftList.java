/*
 * Wraps a list of ProductType_Left entries in a data field, which is null until setData is called.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class ProductTypeLeftList {
	private ArrayList<ProductType_Left> data;

	public ArrayList<ProductType_Left> getData() {
		return data;
	}

	public void setData(ArrayList<ProductType_Left> data) {
		this.data = data;
	}

}
