/*
 * Callback interface passing a total count when data arrives.
 */
package com.belsaren.listener;

public interface OnDataArrivedListener {
	public void onDataArrived(int total);
}
