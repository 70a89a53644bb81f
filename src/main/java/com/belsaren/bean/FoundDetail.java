/*
 * A discovery detail's title and settime plus its content body.
 */
package com.belsaren.bean;

public class FoundDetail extends Discoverydetailsdata {
	private String content;

	public String getContent() {
		return content;
	}
}
