/*
 * Holds a list of Set entries together with a selection name and a link to a parent SetList, so
 * instances can chain from a child selection back to the ones above it.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class SetList {
	private ArrayList<Set> data;
	private String selectName;// 选择名称
	/**
	 * A parent of null marks the top of the chain, and walking up through parentlist stops only
	 * there.
	 */
	private SetList parentlist;

	public ArrayList<Set> getData() {
		return data;
	}

	public void setData(ArrayList<Set> data) {
		this.data = data;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public SetList getParentlist() {
		return parentlist;
	}

	public void setParentlist(SetList parentlist) {
		this.parentlist = parentlist;
	}

}
