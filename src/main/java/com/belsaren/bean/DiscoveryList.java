/*
 * Wraps a list of Discovery entries in a data field, which is null until it is set.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class DiscoveryList {
	private ArrayList<Discovery> data;

	public ArrayList<Discovery> getData() {
		return data;
	}

	public void setData(ArrayList<Discovery> data) {
		this.data = data;
	}

}
