/*
 * One product of an order, with its service lines. It is Parcelable, and the parcel constructor
 * must read the fields in exactly the order writeToParcel writes them, or values land in the wrong
 * fields.
 */
package com.belsaren.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product of an order. Parcelable: it travels in an Intent to DetailInfoActivity.
 */
public class OrderDetail implements Parcelable {
	private String id;
	private String productname;
	private String imageurl;
	private String cityname;
	private String productprice;
	private ArrayList<DetailInfo> orderdetailitems;
	private ArrayList<DetailInfoFoyPay> sericepricelist;

	public OrderDetail() {
	}

	protected OrderDetail(Parcel in) {
		id = in.readString();
		productname = in.readString();
		imageurl = in.readString();
		cityname = in.readString();
		productprice = in.readString();
		// A null list written by writeTypedList reads back as null; each DetailInfo carries only
		// servicename, quantity, price and unitname through the parcel.
		orderdetailitems = in.createTypedArrayList(DetailInfo.CREATOR);
		// Read with DetailInfoFoyPay.CREATOR, so these lines come back as DetailInfoFoyPay,
		// matching the field's type.
		sericepricelist = in.createTypedArrayList(DetailInfoFoyPay.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(productname);
		dest.writeString(imageurl);
		dest.writeString(cityname);
		dest.writeString(productprice);
		// Written after the five strings and before sericepricelist; moving it breaks the matching
		// read in OrderDetail(Parcel).
		dest.writeTypedList(orderdetailitems);
		dest.writeTypedList(sericepricelist);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
		@Override
		public OrderDetail createFromParcel(Parcel in) {
			return new OrderDetail(in);
		}

		@Override
		public OrderDetail[] newArray(int size) {
			return new OrderDetail[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getProductname() {
		return productname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getCityname() {
		return cityname;
	}

	public String getProductprice() {
		return productprice;
	}

	public ArrayList<DetailInfo> getOrderdetailitems() {
		return orderdetailitems;
	}

	public ArrayList<DetailInfoFoyPay> getSericepricelist() {
		return sericepricelist;
	}
}
