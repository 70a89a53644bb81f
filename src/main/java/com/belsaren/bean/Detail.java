/*
 * Holds one status entry as two plain Strings, an info text and its settime, with no parsing or
 * checks.
 */
package com.belsaren.bean;

public class Detail {
	private String info;// 状态信息
	private String settime;// 添加日期

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSettime() {
		return settime;
	}

	public void setSettime(String settime) {
		this.settime = settime;
	}

}
