/*
 * Keeps a static handle to the running application, set in onCreate and cleared by onDestroy;
 * subclasses supply applicationName and may override two no-op callbacks.
 */
package com.ixderex.commons;

import android.app.Application;

public abstract class IxderexApplication extends Application {
	private static IxderexApplication instance;

	public static IxderexApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	protected void onDestroy() {
		instance = null;
	}

	public void onAgreementNotAccepted(String currentAgreement) {}

	public void onSessionExpired(String message) {}

	public abstract String applicationName();
}
