/*
 * Base fragment that inflates its layout once and then returns the cached view. On first creation
 * it binds an AQuery to that view, calls editView, and registers itself on a bus named by the
 * activity's class name followed by the fragment's class name. onResume and onPause report page
 * start and end to Umeng under that same TAG. onDestroy unregisters the fragment, removes the bus
 * and hands the fragment to LeakCanary.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BaseApplication;
import com.androidquery.AQuery;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	public LayoutInflater inflater;
	public View viewGroup;
	protected AQuery aq;
	protected String TAG;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view means editView and bus registration run only once per fragment
		// instance.
		if (null != viewGroup) {
			return viewGroup;
		}

		setHasOptionsMenu(true);
		// With no container nothing is inflated, so TAG and the bus registration stay unset.
		if (container == null) {
			return null;
		}
		this.inflater = inflater;
		if (null == viewGroup) {
			viewGroup = inflater.inflate(getID(), null);
			aq = new AQuery(getActivity(), viewGroup);
		}
		TAG = getActivity().getClass().getName() + getClass().getName();
		editView();
		Logger.d(" (" + getClassName() + ".java:40" + ")");
		// addBus must come before getBus so that registration happens on the stored bus rather
		// than on a throwaway instance.
		getBaseApp().addBus(TAG);
		getBaseApp().getBus(TAG).register(this);
		return viewGroup;
	}

	@LayoutRes
	protected abstract int getID();

	protected abstract void editView();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	protected BaseApplication getBaseApp() {
		Activity activity = getActivity();
		return activity == null ? null : (BaseApplication) activity
				.getApplication();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception here, for example from getBaseApp returning null when the fragment has no
		// activity, is printed instead of thrown.
		try {
			getBaseApp().getBus(TAG).unregister(this);
			getBaseApp().delBus(TAG);
			RefWatcher refWatcher = BaseApplication
					.getRefWatcher(getActivity());
			refWatcher.watch(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getClassName() {
		// Example: for TAG com.a.MainActivitycom.b.HomeFragment the text after the last dot is
		// HomeFragment.
		int index = TAG.lastIndexOf(".");
		return TAG.substring(index + 1);
	}

}
