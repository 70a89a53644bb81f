/*
 * Holds the citylist of City entries plus selectName, which code can set alongside the list; both
 * are null until set.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class CityList {
	private ArrayList<City> citylist;
	private String selectName;

	public ArrayList<City> getCitylist() {
		return citylist;
	}

	public void setCitylist(ArrayList<City> citylist) {
		this.citylist = citylist;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}
}
