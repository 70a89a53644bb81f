/*
 * Gson-mapped response header with an integer status code and a message.
 */
package com.belsaren.HttpResult;

import com.google.gson.annotations.SerializedName;

public class HttpResultBaRespone<T> {
	@SerializedName("code")
	public int code;
	@SerializedName("msg")
	public String msg;
}
