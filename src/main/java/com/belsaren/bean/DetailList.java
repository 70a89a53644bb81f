/*
 * Holds orderdetailtracellist of Detail entries; with no setter, only reflection fills it.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class DetailList {
	private ArrayList<Detail> orderdetailtracellist;

	public ArrayList<Detail> getOrderdetailtracellist() {
		return orderdetailtracellist;
	}
}
