/*
 * Holds the data list of Record entries; it has no setter.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class RecordList {
	private ArrayList<Record> data;

	public ArrayList<Record> getData() {
		return data;
	}
}
