/*
 * A status flag and a message; status is false when never set.
 */
package com.belsaren.bean;

public class ErrorInfo {
	private boolean status;
	private String message;

	public boolean isStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
