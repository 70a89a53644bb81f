/*
 * A package set with id, name, image url and the ishasson flag; ProductType_Left reuses it
 * unchanged. Only ishasson lacks a setter, so it stays false unless reflection sets it.
 */
package com.belsaren.bean;

public class Set {
	private String id;
	private String name;
	private String imageurl;
	private boolean ishasson;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public boolean ishasson() {
		return ishasson;
	}
}
