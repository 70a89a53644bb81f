/*
 * A tag that has only a name.
 */
package com.belsaren.bean;

public class Tag {
	private String name;

	public String getName() {
		return name;
	}
}
