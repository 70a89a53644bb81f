/*
 * Shows the guide pager. onCreate sets the layout, and BaseActivity calls initView later from
 * onPostCreate, so the viewPager lookup finds the inflated view and hands it a GuideAdapter.
 */
package com.belsaren.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.activity.BaseActivity;
import com.belsaren.adapter.GuideAdapter;
import com.belsaren.ui.R;

/**
 * 引导页. GuideAdapter's last page passes jumpType/jumpparam on to MainActivity.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuideAdapter(this));
    }
}
