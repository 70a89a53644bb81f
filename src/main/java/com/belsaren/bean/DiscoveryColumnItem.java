/*
 * A MainInfo item with an added description text.
 */
package com.belsaren.bean;

public class DiscoveryColumnItem extends MainInfo {
	private String description;

	public String getDescription() {
		return description;
	}
}
