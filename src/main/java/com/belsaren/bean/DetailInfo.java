package com.belsaren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service line of an order detail: servicename, quantity, price and unitname, the same fields
 * as a Service. Parcelable because OrderDetail is; only these four travel in the parcel.
 */
public class DetailInfo extends Service implements Parcelable {

	public DetailInfo() {
	}

	protected DetailInfo(Parcel in) {
		setServicename(in.readString());
		setQuantity(in.readInt());
		setPrice(in.readDouble());
		setUnitname(in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getServicename());
		dest.writeInt(getQuantity());
		dest.writeDouble(getPrice());
		dest.writeString(getUnitname());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
		@Override
		public DetailInfo createFromParcel(Parcel in) {
			return new DetailInfo(in);
		}

		@Override
		public DetailInfo[] newArray(int size) {
			return new DetailInfo[size];
		}
	};
}
