/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
		locationManager = new MKLocationManager(context);
	}

	/** No key is checked here, and the host reports nothing to the listener. */
	public void init(String key, MKGeneralListener listener) {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public void start() {
		locationManager.start();
	}

	public void stop() {
		locationManager.stop();
	}
}
