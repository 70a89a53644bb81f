/*
 * Wraps the list of Product entries under data; it is null until set.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class ProductList {
	private ArrayList<Product> data;

	public ArrayList<Product> getData() {
		return data;
	}

	public void setData(ArrayList<Product> data) {
		this.data = data;
	}
}
