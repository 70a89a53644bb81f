/*
 * Gives a pager one FoundFragment per discovery, each created from that discovery's id, with one
 * page per list entry. As a state pager adapter it may destroy pages far from view and recreate
 * them later through getItem.
 */
package com.belsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belsaren.bean.Discovery;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.ui.fragment.FoundFragment;

public class FoundPagerAdapter extends FragmentStatePagerAdapter {

  private DiscoveryList discoveryList;

  public FoundPagerAdapter(FragmentManager fm, DiscoveryList discoveryList) {
    super(fm);
    this.discoveryList = discoveryList;
  }

  @Override
  public Fragment getItem(int position) {
    return FoundFragment.newInstance(discoveryList.getData().get(position).getId());
  }

  @Override
  public int getCount() {
    return discoveryList.getData().size();
  }
}
