package com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.BaseApplication;
import com.androidquery.AQuery;
import com.belsaren.ui.R;
import com.prinoro.ActionBarSet;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: aq, toolbar from @ActionBarSet, the screen's own Otto bus (key = class
 * name, the key the requests post to) and initView() once the subclass's onCreate has returned.
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected AQuery aq;
	protected Toolbar toolbar;
	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		aq = new AQuery(this);
		getBaseApp().addBus(TAG);
		getBaseApp().getBus(TAG).register(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Subclasses set the content view and read their extras in onCreate, so the view work waits
		// until here.
		initToolbar();
		initView();
	}

	protected abstract void initView();

	public String getABTitle() {
		return "";
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar == null) {
			return;
		}
		ActionBarSet set = getClass().getAnnotation(ActionBarSet.class);
		if (set != null) {
			toolbar.setTitle(set.way() == ActionBarSet.WAY.METHOD ? getABTitle() : set.title());
		}
		setSupportActionBar(toolbar);
		if (set != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(set.homeAsUpEnabled());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected BaseApplication getBaseApp() {
		return (BaseApplication) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			getBaseApp().getBus(TAG).unregister(this);
			getBaseApp().delBus(TAG);
			RefWatcher refWatcher = BaseApplication.getRefWatcher(this);
			refWatcher.watch(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
