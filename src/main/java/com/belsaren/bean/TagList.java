/*
 * Holds the data list of Tag entries; it has no setter.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class TagList {
	private ArrayList<Tag> data;

	public ArrayList<Tag> getData() {
		return data;
	}
}
