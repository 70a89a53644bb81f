/*
 * Declares an empty abstract subclass of BaseActivity that adds no members.
 */
package com.belsaren.ui.activity;

import com.activity.BaseActivity;

public abstract class GSBActivity extends BaseActivity  {
}
