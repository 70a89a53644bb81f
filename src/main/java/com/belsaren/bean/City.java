/*
 * A city with its id, short and full name, the ishasson flag and its Serprice list; only id and
 * fullname can be set in code, and the rest need reflection.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class City {
	private String id;
	private String name;
	private String fullname;
	private boolean ishasson;
	private ArrayList<Serprice> serpricelist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public boolean ishasson() {
		return ishasson;
	}

	public ArrayList<Serprice> getSerpricelist() {
		return serpricelist;
	}
}
