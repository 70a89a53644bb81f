package com.belsaren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order: id, sid, totalprice and orderdetaillist as in OrderFoyPay, plus its name, status,
 * amounts and date. Parcelable because it is sent as the Intent extra "order" and holds
 * Parcelable OrderDetails; the pay-only fields of OrderFoyPay are not parcelled.
 */
public class Order extends OrderFoyPay implements Parcelable {
	private String ordername;
	private String statusid;
	private String statusname;
	private String totalpriceproduct;// 商品总价
	private String preferentialprice;// 优惠金额
	private String settime;

	public Order() {
	}

	protected Order(Parcel in) {
		setId(in.readString());
		setSid(in.readString());
		setTotalprice(in.readString());
		setOrderdetaillist(in.createTypedArrayList(OrderDetail.CREATOR));
		ordername = in.readString();
		statusid = in.readString();
		statusname = in.readString();
		totalpriceproduct = in.readString();
		preferentialprice = in.readString();
		settime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getSid());
		dest.writeString(getTotalprice());
		dest.writeTypedList(getOrderdetaillist());
		dest.writeString(ordername);
		dest.writeString(statusid);
		dest.writeString(statusname);
		dest.writeString(totalpriceproduct);
		dest.writeString(preferentialprice);
		dest.writeString(settime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Order> CREATOR = new Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};

	public String getOrdername() {
		return ordername;
	}

	public String getStatusid() {
		return statusid;
	}

	public String getStatusname() {
		return statusname;
	}

	public String getTotalpriceproduct() {
		return totalpriceproduct;
	}

	public String getPreferentialprice() {
		return preferentialprice;
	}

	public String getSettime() {
		return settime;
	}
}
