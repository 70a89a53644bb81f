/*
 * A discovery column with id, title and the int flags isdefault and ishot, each 0 when absent.
 */
package com.belsaren.bean;

public class Discovery {
	private String id;
	private String title;
	private int isdefault;
	private int ishot;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public int getIshot() {
		return ishot;
	}
}
