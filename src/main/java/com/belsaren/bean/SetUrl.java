/*
 * Holds a single imageurl, null unless reflection sets it.
 */
package com.belsaren.bean;

public class SetUrl {
	private String imageurl;

	public String getImageurl() {
		return imageurl;
	}
}
