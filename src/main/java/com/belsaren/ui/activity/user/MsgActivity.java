/*
 * Hosts a two-page ViewPager of notices and messages under a pair of text tabs. The tab click
 * handlers noti and msg switch pages, and every page change, whether from a tab or a swipe,
 * arrives in onPageSelected. That method restyles both tabs, giving the current one dark text and
 * a red underline while the other gets grey text and a transparent line.
 */
package com.belsaren.ui.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinoro.ActionBarSet;
import com.belsaren.adapter.MsgPagerAdapter;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.GSBActivity;

@ActionBarSet(title = "消息", homeAsUpEnabled = true)
public class MsgActivity extends GSBActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager_msg);
        viewPager.setAdapter(new MsgPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * Click handler for the notices tab. It has a View parameter so a layout can bind it by name,
     * and it selects page 0.
     */
    public void noti(View view) {
        viewPager.setCurrentItem(0);
    }

    /**
     * Click handler for the messages tab, which selects page 1.
     */
    public void msg(View view) {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each branch sets both tabs, so styling stays consistent whichever page was shown before.
        if (position == 0) {
            Drawable drawable_noti = this.getResources().getDrawable(R.drawable.redline);
            aq.id(R.id.tv_noti).textColorId(R.color.c444444).compoundDrawables(null, null, null, drawable_noti);
            Drawable drawable_msg = this.getResources().getDrawable(R.drawable.transparentline);
            aq.id(R.id.tv_msg).textColorId(R.color.c999999).compoundDrawables(null, null, null, drawable_msg);
        }
        if (position == 1) {
            Drawable drawable_msg = this.getResources().getDrawable(R.drawable.redline);
            aq.id(R.id.tv_msg).textColorId(R.color.c444444).compoundDrawables(null, null, null, drawable_msg);
            Drawable drawable_noti = this.getResources().getDrawable(R.drawable.transparentline);
            aq.id(R.id.tv_noti).textColorId(R.color.c999999).compoundDrawables(null, null, null, drawable_noti);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
