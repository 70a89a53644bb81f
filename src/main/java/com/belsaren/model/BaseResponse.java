/*
 * Gson-mapped envelope: integer code, message text, and the "data" array read into managerList.
 */
package com.belsaren.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponse<T> {
	@SerializedName("code")
    public int code;
	
	@SerializedName("message")
    public String message;
	
	@SerializedName("data")
	public List<T> managerList;
	
}
