/*
 * Stores a list of Order objects in a field named data, exposed through getOrders and setOrders
 * instead of getData and setData.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class OrderList {
	private ArrayList<Order> data;

	public ArrayList<Order> getOrders() {
		return data;
	}

	public void setOrders(ArrayList<Order> orders) {
		this.data = orders;
	}
}
