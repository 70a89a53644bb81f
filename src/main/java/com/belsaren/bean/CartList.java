/*
 * Wraps the list of Cart entries under data; it is null until set.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class CartList {
	private ArrayList<Cart> data;

	public ArrayList<Cart> getData() {
		return data;
	}

	public void setData(ArrayList<Cart> data) {
		this.data = data;
	}
}
