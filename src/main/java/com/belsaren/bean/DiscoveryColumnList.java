/*
 * Wraps a list of DiscoveryColumnItem entries in a data field, which is null until setData stores
 * a list.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class DiscoveryColumnList {
	private ArrayList<DiscoveryColumnItem> data;

	public ArrayList<DiscoveryColumnItem> getData() {
		return data;
	}

	public void setData(ArrayList<DiscoveryColumnItem> data) {
		this.data = data;
	}

}
