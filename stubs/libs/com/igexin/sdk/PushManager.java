// Stand-in for the Getui push SDK's PushManager: no push service; initialize gives this install a client id.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private String clientId;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	public void initialize(Context context, Class<?> userServiceClass) {
		initialize(context);
	}

	public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
	}

	/** null until initialize, as with the real SDK before registration. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}
}
