/*
 * An item of the right column: id, name, image url and a price kept as text.
 */
package com.belsaren.bean;

public class ProductType_Right {
	private String id;
	private String name;
	private String imageurl;
	private String price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getPrice() {
		return price;
	}
}
