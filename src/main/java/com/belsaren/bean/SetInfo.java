/*
 * Describes one package offer: its id and type, the city it applies to, an address flag, a display
 * price and the ServiceList entries it contains.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class SetInfo {
	private String id;// 套餐编号
	private String packagetypeid;// 套餐类型编号
	private String packagetypename;// 套餐类型名称
	private String cityid;// 城市编号
	private String cityname; // 城市名称
	/**
	 * Defaults to false, and it is read through isselfhasaddress().
	 */
	private boolean isselfhasaddress; // 是否有地址
	/**
	 * A display price as a double. It is not derived from productlist here, so it can differ from
	 * the sum of the services.
	 */
	private double showprice; // 套餐价格
	/**
	 * The getter returns this stored list itself, so changes made by callers show up in this
	 * package.
	 */
	private ArrayList<ServiceList> productlist;// 服务集合

	public String getPackagetypename() {
		return packagetypename;
	}

	public void setPackagetypename(String packagetypename) {
		this.packagetypename = packagetypename;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackagetypeid() {
		return packagetypeid;
	}

	public void setPackagetypeid(String packagetypeid) {
		this.packagetypeid = packagetypeid;
	}

	public double getShowprice() {
		return showprice;
	}

	public void setShowprice(double showprice) {
		this.showprice = showprice;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public boolean isselfhasaddress() {
		return isselfhasaddress;
	}

	public void setIsselfhasaddress(boolean isselfhasaddress) {
		this.isselfhasaddress = isselfhasaddress;
	}

	public ArrayList<ServiceList> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<ServiceList> productlist) {
		this.productlist = productlist;
	}
}
