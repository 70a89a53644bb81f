/*
 * One cart entry: id, image url, product name, price and city. With no setters, only reflection
 * fills these fields.
 */
package com.belsaren.bean;

public class Cart {
	private String id;
	private String imageurl;
	private String productname;
	private double price;
	private String cityname;

	public String getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getProductname() {
		return productname;
	}

	public double getPrice() {
		return price;
	}

	public String getCityname() {
		return cityname;
	}
}
