/*
 * Shows the coupons in a ViewPager whose pages come from CouponListPagerAdapter, with a row of tab
 * views above it. Tapping a tab calls changePage, which moves the pager, and every page change
 * calls back into onPageSelected, which restyles the tabs. So the tabs follow the pager whether
 * the user taps or swipes.
 */
package com.belsaren.ui.activity.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.CouponListPagerAdapter;
import com.belsaren.ui.R;

/**
 * Three coupon tabs (unused, expired, used).
 */
@ActionBarSet(title = "优惠券", homeAsUpEnabled = true)
public class CouponListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager_coupon);
        viewPager.setAdapter(new CouponListPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // Adding the listener does not report the page already shown, so the first tab is styled
        // here by hand.
        onPageSelected(0);
    }

    /**
     * Tabs are tagged "0" to "2", their page numbers.
     */
    public void changePage(View view) {
        // The tag is parsed as an int, so a tab without a numeric tag would throw
        // NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(view.getTag().toString()));
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            boolean selected = i == position;
            // Tab i is looked up by its tag "i", not by child index. The selected tab gets the
            // darker colour and the red bottom line; the others get grey and the transparent line.
            aq.id(ll_tabs.findViewWithTag("" + i)).textColorId(selected ? R.color.c444444 : R.color.c999999)
                    .compoundDrawables(null, null, null, getResources().getDrawable(selected ? R.drawable.redline : R.drawable.transparentline));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
