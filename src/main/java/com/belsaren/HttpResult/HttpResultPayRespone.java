/*
 * Pay-side Gson response carrying a typed data payload; its own code and msg fields hide the
 * parent's.
 */
package com.belsaren.HttpResult;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述：支付系 http 返回通用类
 */
public class HttpResultPayRespone<T> extends HttpResultBaRespone{
	@SerializedName("data")
	public T data;
	/**
	 * 请求是否成功返回
	 */
	public int code ;
	/**
	 * 错误的信息
	 */
	public String msg;	
	

}
