/*
 * Describes an available app version: its version number, a download path, release notes and a
 * forced-update flag.
 */
package com.belsaren.bean;

public class Version {
	/**
	 * Kept as a String, so comparing versions needs the caller to parse it.
	 */
	private String versionno;// 版本号
	private String apkpath;// 下载路径
	private String content;// 说明
	/**
	 * Defaults to false when it is not set, and it is read through isforcedtoupdate().
	 */
	private boolean isforcedtoupdate;// 是否强制更新

	public String getVersionno() {
		return versionno;
	}

	public void setVersionno(String versionno) {
		this.versionno = versionno;
	}

	public String getApkpath() {
		return apkpath;
	}

	public void setApkpath(String apkpath) {
		this.apkpath = apkpath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isforcedtoupdate() {
		return isforcedtoupdate;
	}

	public void setIsforcedtoupdate(boolean isforcedtoupdate) {
		this.isforcedtoupdate = isforcedtoupdate;
	}

}
