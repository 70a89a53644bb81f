/*
 * Base Gson-mapped response holding a string status code and a message.
 */
package com.belsaren.HttpResult;

import com.google.gson.annotations.SerializedName;

public class HttpResultBaseRespone<T> {	
	@SerializedName("code")
	public String code;
	@SerializedName("msg")
	public String msg;	
	/**
	 * Success means the code is exactly "0"; a null code gives false rather than an exception.
	 */
	public boolean isHttpSuccess(){
		return "0".equals(this.code);
		}
}
