/*
 * Gson-mapped banner response whose data field carries a BannerBean; its code field hides the
 * parent's.
 */
package com.belsaren.HttpResult;

import com.belsaren.bean.BannerBean;
import com.google.gson.annotations.SerializedName;

public class HttpResultBannerRespone<T> extends HttpResultBaseRespone {
	@SerializedName("code")
	public String code;
	@SerializedName("data")
	public BannerBean data;
}
