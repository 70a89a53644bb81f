/*
 * Describes one priced service from a company unit: service, price and unit ids, display names, a
 * double price, a required flag, a buy-more setting and a count.
 */
package com.belsaren.bean;

public class Serprice {

	private String serviceid;// 服务编号
	private String priceid;// 服务价格编号
	private String unitid;// 公司服务主体编号
	private String servicename;// 服务名称
	private String unitname;// 公司字号
	/**
	 * A double, so sums of decimal prices can carry binary rounding error.
	 */
	private double price; // 价格
	/**
	 * Defaults to false, and it is read through ismust().
	 */
	private boolean ismust;
	/**
	 * An int rather than a boolean, and its values are not limited here.
	 */
	private int isbuymore;
	/**
	 * Defaults to 0 and has no range check, so zero or negative counts are stored as given.
	 */
	private int num;

	

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean ismust() {
		return ismust;
	}

	public void setIsmust(boolean ismust) {
		this.ismust = ismust;
	}

	public int getIsbuymore() {
		return isbuymore;
	}

	public void setIsbuymore(int isbuymore) {
		this.isbuymore = isbuymore;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
