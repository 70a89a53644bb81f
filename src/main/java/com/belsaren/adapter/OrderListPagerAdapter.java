/*
 * Feeds a four-page pager with four OrderListFragment instances created with the adapter. Pages 0
 * to 3 get fragments built with arguments 2, 1, 3 and 0 in that order, so the page index and the
 * argument differ. getItem returns the same instance for a position on every call instead of
 * building a new fragment.
 */
package com.belsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsaren.ui.fragment.OrderListFragment;

public class OrderListPagerAdapter extends FragmentPagerAdapter{

    private final OrderListFragment orderListFragment_1 = OrderListFragment.newInstance(2);
    private final OrderListFragment orderListFragment_2 = OrderListFragment.newInstance(1);
    private final OrderListFragment orderListFragment_3 = OrderListFragment.newInstance(3);
    private final OrderListFragment orderListFragment_4 = OrderListFragment.newInstance(0);
    public OrderListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        OrderListFragment orderListFragment;
        switch (position){
            case 0:
                orderListFragment=orderListFragment_1;
                break;
            case 1:
                orderListFragment=orderListFragment_2;
                break;
            case 2:
                orderListFragment=orderListFragment_3;
                break;
            case 3:
                orderListFragment=orderListFragment_4;
                break;
            // Any position outside 0–3 gets the first page's fragment.
            default:
                orderListFragment=orderListFragment_1;
        }
        return orderListFragment;
    }

    @Override
    public int getCount() {
        // Matches the four cases handled in getItem.
        return 4;
    }

}
