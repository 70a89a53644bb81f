/*
 * A product name with its list of Service lines; with no setters, only reflection fills both.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class ServiceList {
	private String productname;
	private ArrayList<Service> servicelist;

	public String getProductname() {
		return productname;
	}

	public ArrayList<Service> getServicelist() {
		return servicelist;
	}
}
