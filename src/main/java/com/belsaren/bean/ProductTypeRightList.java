/*
 * Wraps a list of ProductType_Right entries in a data field, which is null until setData is
 * called.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class ProductTypeRightList {
	private ArrayList<ProductType_Right> data;

	public ArrayList<ProductType_Right> getData() {
		return data;
	}

	public void setData(ArrayList<ProductType_Right> data) {
		this.data = data;
	}

}
