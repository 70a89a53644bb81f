/*
 * Initializes Fresco and LeakCanary when the process starts, exposes the leak watcher through a
 * static lookup, and keeps one process-wide map of named Otto event buses. Posts and registrations
 * reach each other only when both sides use the same bus name and addBus was called for it first.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;

public class BaseApplication extends Application {
	private RefWatcher refWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		refWatcher = LeakCanary.install(this);

	}

	/**
	 * The cast needs the application context to be a BaseApplication; any other Application
	 * subclass throws ClassCastException.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		BaseApplication application = (BaseApplication) context
				.getApplicationContext();
		return application.refWatcher;
	}

	private final static ArrayMap<String, Bus> busMap = new ArrayMap<String, Bus>();

	public Bus getBus(String busName) {
		// An unknown name gets a new Bus on every call, so posting on it reaches no subscriber.
		return busMap.containsKey(busName) ? busMap.get(busName) : new Bus();
	}

	public Bus getBus(Object owner) {
		return getBus(owner.getClass().getName());
	}

	public void addBus(String busName) {
		if (!busMap.containsKey(busName)) {
			busMap.put(busName, new Bus());
		}
	}

	public void delBus(String busName) {
		if (busMap.containsKey(busName)) {
			busMap.remove(busName);
		}
	}
}
