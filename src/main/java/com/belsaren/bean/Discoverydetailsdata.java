/*
 * Title and settime text of a discovery detail; FoundDetail adds content.
 */
package com.belsaren.bean;

public class Discoverydetailsdata {
	private String title;
	private String settime;

	public String getTitle() {
		return title;
	}

	public String getSettime() {
		return settime;
	}
}
