/*
 * One record: photo url, name and settime, all text, with no setters.
 */
package com.belsaren.bean;

public class Record {
	private String photourl;
	private String name;
	private String settime;

	public String getPhotourl() {
		return photourl;
	}

	public String getName() {
		return name;
	}

	public String getSettime() {
		return settime;
	}
}
