/*
 * Pairs a Discoverydetailsdata object with a Productdata object. Each is set on its own, so either
 * one may be null when it is read.
 */
package com.belsaren.bean;

public class DiscoveryColumnDetails {
	private Discoverydetailsdata discoverydetailsdata;
	private Productdata productdata;

	public Discoverydetailsdata getDiscoverydetailsdata() {
		return discoverydetailsdata;
	}

	public void setDiscoverydetailsdata(Discoverydetailsdata discoverydetailsdata) {
		this.discoverydetailsdata = discoverydetailsdata;
	}

	public Productdata getProductdata() {
		return productdata;
	}

	public void setProductdata(Productdata productdata) {
		this.productdata = productdata;
	}

}
