package com.belsaren.bean;

import android.os.Parcel;

/**
 * A service line as the pay view of an order lists it (OrderDetail.sericepricelist): a DetailInfo.
 */
public class DetailInfoFoyPay extends DetailInfo {

	public DetailInfoFoyPay() {
	}

	protected DetailInfoFoyPay(Parcel in) {
		super(in);
	}

	public static final Creator<DetailInfoFoyPay> CREATOR = new Creator<DetailInfoFoyPay>() {
		@Override
		public DetailInfoFoyPay createFromParcel(Parcel in) {
			return new DetailInfoFoyPay(in);
		}

		@Override
		public DetailInfoFoyPay[] newArray(int size) {
			return new DetailInfoFoyPay[size];
		}
	};
}
