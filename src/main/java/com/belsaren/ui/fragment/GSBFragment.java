/*
 * Adds nothing to BaseFragment; the coupon, column and home fragments extend it.
 */
package com.belsaren.ui.fragment;

import com.quarevex.BaseFragment;

public abstract class GSBFragment extends BaseFragment {
}
