/*
 * Feeds a two-page pager with two MsgFragment instances, built with arguments 1 and 2 when the
 * adapter is created.
 */
package com.belsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsaren.ui.fragment.MsgFragment;

public class MsgPagerAdapter extends FragmentPagerAdapter {

    private final MsgFragment msgFragment_1 = MsgFragment.newInstance(1);
    private final MsgFragment msgFragment_2 = MsgFragment.newInstance(2);

    public MsgPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MsgFragment msgFragment;
        switch (position) {
            case 0:
                msgFragment = msgFragment_1;
                break;
            case 1:
                msgFragment = msgFragment_2;
                break;
            // Any position other than 0 or 1 gets the first page's fragment instance.
            default:
                msgFragment = msgFragment_1;
        }
        return msgFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
