/*
 * A user's token and openid with the profile fields realname, mobilephone, photourl, sex and
 * servername. Every field has a getter and setter, so code can build or update a user without
 * reflection.
 */
package com.belsaren.bean;

public class User {
	private String token;
	private String openid;
	private String realname;
	private String mobilephone;
	private String photourl;
	/**
	 * An int code that is 0 when never set; its values are not interpreted here.
	 */
	private int sex;
	private String servername;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}
}
