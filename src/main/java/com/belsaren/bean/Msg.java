/*
 * A message with id, title, settime and content text; with no setters, only reflection fills the
 * fields.
 */
package com.belsaren.bean;

public class Msg {
	private String id;
	private String title;
	private String settime;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSettime() {
		return settime;
	}

	public String getContent() {
		return content;
	}
}
