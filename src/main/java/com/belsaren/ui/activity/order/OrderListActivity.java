/*
 * Shows the orders in a ViewPager whose pages come from OrderListPagerAdapter, with the same tab
 * and pager pairing as the coupon list. Tapping a tab moves the pager, and each page change
 * restyles the tabs in onPageSelected. The button handlers read the Order stored as the view's
 * tag. pay opens ConfirmActivity with the order id, del sends a delete request by id, and detail
 * opens OrderDetailActivity with a copy trimmed to id and sid.
 */
package com.belsaren.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.OrderListPagerAdapter;
import com.belsaren.bean.Order;
import com.belsaren.http.OrderRequest;
import com.belsaren.ui.R;

/**
 * Four order tabs. The pay, cancel and detail buttons of the list rows (tagged with their Order)
 * call pay, del and detail here.
 */
@ActionBarSet(title = "我的订单", homeAsUpEnabled = true)
public class OrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager_order);
        viewPager.setAdapter(new OrderListPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // Adding the listener does not report the starting page, so tab 0 is styled by hand.
        onPageSelected(0);
    }

    /**
     * Tabs are tagged "0" to "3", their page numbers.
     */
    public void changePage(View view) {
        viewPager.setCurrentItem(Integer.parseInt(view.getTag().toString()));
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            boolean selected = i == position;
            // Tabs are found by their tag "0" to "3", so each tag must equal the page it opens.
            aq.id(ll_tabs.findViewWithTag("" + i)).textColorId(selected ? R.color.c444444 : R.color.c999999)
                    .compoundDrawables(null, null, null, getResources().getDrawable(selected ? R.drawable.redline : R.drawable.transparentline));
        }
    }

    public void pay(View view) {
        Order order = (Order) view.getTag();
        Intent intent = new Intent(this, ConfirmActivity.class);
        // Only the id is passed, under "orderid", the same key ProductActivity uses after placing
        // an order.
        intent.putExtra("orderid", order.getId());
        startActivity(intent);
    }

    public void del(View view) {
        Order order = (Order) view.getTag();
        // The delete request goes out straight from the tap, with no confirmation step on this
        // screen.
        OrderRequest.delOrderfinal(this, order.getId());
    }

    public void detail(View view) {
        Order tag = (Order) view.getTag();
        // Only id and sid go on, as the other callers pass them; the detail screen loads the rest.
        Order order = new Order();
        order.setId(tag.getId());
        order.setSid(tag.getSid());
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
