/*
 * Plain holder pairing a numeric Id with a UserName string.
 */
package com.belsaren.model;

public class Manager {
	public int Id;
	public String UserName;
}
