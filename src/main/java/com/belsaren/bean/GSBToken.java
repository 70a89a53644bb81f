/*
 * An access_token and openid pair, both null unless reflection fills them.
 */
package com.belsaren.bean;

public class GSBToken {
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
