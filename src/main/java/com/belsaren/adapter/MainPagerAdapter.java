/*
 * Supplies the five tab pages of the main screen. Each fragment is built once, when the adapter is
 * created, and getItem returns those same instances. Positions outside 0 to 4 fall back to the
 * home fragment.
 */
package com.belsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsaren.ui.fragment.FoundFragment;
import com.belsaren.ui.fragment.MainFragment;
import com.belsaren.ui.fragment.MyFragment;
import com.belsaren.ui.fragment.SortFragment;
import com.belsaren.ui.fragment.WebFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

  private final Fragment mainFragment = new MainFragment();
  private final Fragment sortFragment = new SortFragment();
  private final Fragment foundFragment = new FoundFragment();
  /**
   * The web tab is a WebFragment opened on a fixed page address.
   */
  private final Fragment webFragment = WebFragment.newInstance("http://m.service.example/?a=page&template=service");
  private final Fragment myFragment = new MyFragment();

  public MainPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = null;
    switch (position) {
      case 0:
        fragment = mainFragment;
        break;
      case 1:
        fragment = sortFragment;
        break;
      case 2:
        fragment = foundFragment;
        break;
      case 3:
        fragment = webFragment;
        break;
      case 4:
        fragment = myFragment;
        break;
      default:
        fragment = mainFragment;
        break;
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // Must match the five cases handled in getItem.
    return 5;
  }
}
