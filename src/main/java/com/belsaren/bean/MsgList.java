/*
 * Wraps a list of Msg entries in a data field, which is null until setData is called.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class MsgList {
	private ArrayList<Msg> data;

	public ArrayList<Msg> getData() {
		return data;
	}

	public void setData(ArrayList<Msg> data) {
		this.data = data;
	}

}
