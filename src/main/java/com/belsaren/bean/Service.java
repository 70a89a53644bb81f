/*
 * Describes one service line: price, service, unit and address ids, a quantity, two taxis fields,
 * display names and a price. Every field is stored as given, with no validation.
 */
package com.belsaren.bean;

public class Service {
	private String serpriceid;// 服务的价格编号
	private String serviceid; // 服务编号
	private String unitid;// 公司的编号
	private String addressid;// 地址编号
	/**
	 * Defaults to 0 and has no range check, so a zero or negative quantity is accepted.
	 */
	private int quantity; // 数量
	/**
	 * Kept as separate Strings next to serviceid and unitid, and nothing here keeps these pairs
	 * matched.
	 */
	private String productservicetaxis; // 服务ID
	private String productunittaxis;// 公司编号，
	private String servicename;// 服务名称
	private String unitname;// 公司字号
	/**
	 * Only a display name; no type id is stored next to it in this class.
	 */
	private String servicetypename;// 服务类型
	/**
	 * A unit price as a double. No line total is computed from price and quantity here, so callers
	 * must multiply them.
	 */
	private double price;// 服务价格

	public String getSerpriceid() {
		return serpriceid;
	}

	public void setSerpriceid(String serpriceid) {
		this.serpriceid = serpriceid;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getProductservicetaxis() {
		return productservicetaxis;
	}

	public void setProductservicetaxis(String productservicetaxis) {
		this.productservicetaxis = productservicetaxis;
	}

	public String getProductunittaxis() {
		return productunittaxis;
	}

	public void setProductunittaxis(String productunittaxis) {
		this.productunittaxis = productunittaxis;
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

	public String getServicetypename() {
		return servicetypename;
	}

	public void setServicetypename(String servicetypename) {
		this.servicetypename = servicetypename;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
