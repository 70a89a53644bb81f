/*
 * Each page is a fresh view from newView(position), added to the pager's container and returned as
 * its own page key, so isViewFromObject is an identity check; subclasses still supply getCount.
 */
package com.belsaren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are plain views made by newView(position).
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

    protected Context context;

    public AbstractViewPagerAdapter(Context context) {
        this.context = context;
    }

    public abstract View newView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made on every call and nothing is cached, so a page that scrolls back into
        // range is rebuilt.
        View view = newView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
