/*
 * Wraps a list of Serprice entries in a field of the same name, which is null until it is set.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class Serpricelist {
	private ArrayList<Serprice> serpricelist;

	public ArrayList<Serprice> getSerpricelist() {
		return serpricelist;
	}

	public void setSerpricelist(ArrayList<Serprice> serpricelist) {
		this.serpricelist = serpricelist;
	}

}
