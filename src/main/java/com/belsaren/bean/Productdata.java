/*
 * Holds display data for one product: a name, a showprice kept as a String rather than a number,
 * and an image URL.
 */
package com.belsaren.bean;

public class Productdata {
	private String name;
	private String showprice;
	private String imageurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowprice() {
		return showprice;
	}

	public void setShowprice(String showprice) {
		this.showprice = showprice;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}
