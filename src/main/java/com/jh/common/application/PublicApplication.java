package com.jh.common.application;

import android.app.Application;

import com.jh.common.app.application.AppSystem;

/**
 * The application shared by the app's parts: it hands itself to AppSystem when it starts.
 */
public class PublicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppSystem.getInstance().setContext(this);
	}

	/**
	 * Told when a screen closes itself. Nothing here needs it; an application that does overrides
	 * it.
	 */
	public void notifyActivityCancel() {
	}
}
