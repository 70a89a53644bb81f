/*
 * Generic payload holder with a result code and message, all package-private.
 */
package com.belsaren.model;

public class Result<T> {
	T Data;
	int ResultCode;
	String ResultMessage;
}
