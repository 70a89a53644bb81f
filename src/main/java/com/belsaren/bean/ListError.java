/*
 * Holds one int state, 0 until set, which code can change.
 */
package com.belsaren.bean;

public class ListError {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
