/*
 * Gives a ViewPager three coupon list fragments, created once per adapter instance and returned by
 * position. The pages pass 0, 2 and 1 to newInstance in that order, so page 1 gets argument 2 and
 * page 2 gets argument 1. Any other position falls back to the first fragment.
 */
package com.belsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsaren.ui.fragment.CouponListFragment;

public class CouponListPagerAdapter extends FragmentPagerAdapter {
	private final CouponListFragment couponListFragment_1 = CouponListFragment
			.newInstance(0);
	private final CouponListFragment couponListFragment_2 = CouponListFragment
			.newInstance(2);
	private final CouponListFragment couponListFragment_3 = CouponListFragment
			.newInstance(1);

	public CouponListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = this.couponListFragment_1;
			break;
		case 1:
			fragment = this.couponListFragment_2;
			break;
		case 2:
			fragment = this.couponListFragment_3;
			break;
		default:
			fragment = this.couponListFragment_1;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The fixed count must match the three cases in getItem.
		return 3;
	}
}
