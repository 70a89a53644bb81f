/*
 * A CityList that adds a second City list under data, kept apart from citylist.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class SetCityList extends CityList {
	private ArrayList<City> data;

	public ArrayList<City> getData() {
		return data;
	}

	public void setData(ArrayList<City> data) {
		this.data = data;
	}
}
