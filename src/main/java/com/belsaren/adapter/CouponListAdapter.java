/*
 * Coupon list built on BaseAdapter. Each row shows the discount, the names of the products the
 * coupon applies to, and its end date. The price background and the state badge come from one
 * adapter-wide state set through setState (0 unused, 1 used, 2 expired), so one adapter instance
 * shows a single category of coupons.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.Coupon;
import com.belsaren.bean.CouponInfo;
import com.belsaren.bean.CouponList;
import com.belsaren.ui.R;

public class CouponListAdapter extends BaseAdapter {

	private CouponList couponList;
	private final int COUPON_UNUSED = 0;
	private final int COUPON_EXPIRED = 2;
	private final int COUPON_USED = 1;

	private int state = COUPON_UNUSED;

	public CouponListAdapter(CouponList couponList, Activity activity) {
		super(activity);

		this.couponList = couponList;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean isNoData() {
		// A null list, null data or empty data all make BaseAdapter show its placeholder row.
		return couponList == null || couponList.getData() == null
				|| couponList.getData().size() == 0 ? true : false;
	}

	@Override
	public int getCount() {
		return couponList.getData().size();
	}

	@Override
	public BaseAdapter.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_coupon, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void bindHolder(
			com.belsaren.adapter.BaseAdapter.ViewHolder itemViewHolder, int i,
			AQuery aq) {
		Coupon coupon = couponList.getData().get(i);
		aq.id(R.id.tv_price).text(coupon.getPreferential());

		String products = "";

		// Example: products A and B build the string 、A、B, and dropping the leading separator
		// gives A、B; with no products the text becomes 全部产品 (all products).
		for (CouponInfo c : coupon.getProducts()) {
			products += String.format("、%s", c.getName());
		}
		if(!TextUtils.isEmpty(products)){
			products = products.substring(1);
		}else{
			products = "全部产品";
		}

		aq.id(R.id.tv_content).text(products);
		aq.id(R.id.tv_date).text(
				String.format("有效期至：%s", coupon.getEnddate()));
		
		// Any state other than 0, 1 or 2 matches no case, so a recycled row keeps its previous
		// background and badge.
		switch (state) {
		case COUPON_UNUSED:
			aq.id(R.id.tv_price).background(R.mipmap.g_20_youhuiquan_weishiyong_bj);
			// The badge is hidden for unused coupons because rows reused from another state may
			// still show it.
			aq.id(R.id.iv_state).gone();
			break;
		case COUPON_EXPIRED:
			aq.id(R.id.tv_price).background(R.mipmap.g_20_youhuiquan_yishiyong_bj);
			aq.id(R.id.iv_state).image(R.mipmap.g_20_youhuiquan_yiguoqi).visible();
			break;
		case COUPON_USED:
			aq.id(R.id.tv_price).background(R.mipmap.g_20_youhuiquan_yishiyong_bj);
			aq.id(R.id.iv_state).image(R.mipmap.g_20_youhuiquan_yishiyong).visible();
			break;
		}

	}

	@Override
	public int getViewType(int position) {
		return 0;
	}
}
