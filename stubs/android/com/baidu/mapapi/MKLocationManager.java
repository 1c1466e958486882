/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Passes on the host's locations from every enabled provider while its BMapManager runs. */
public class MKLocationManager {
	private final LocationManager host;
	private int seconds;
	private int metres;
	private LocationListener listener;
	private final android.location.LocationListener relay = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (listener != null) {
				listener.onLocationChanged(location);
			}
		}
	};

	MKLocationManager(Context context) {
		host = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setNotifyInternal(int seconds, int metres) {
		this.seconds = seconds;
		this.metres = metres;
	}

	public void requestLocationUpdates(LocationListener listener) {
		this.listener = listener;
	}

	void start() {
		for (String provider : host.getProviders(true)) {
			// The passive provider only repeats what the others find.
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				host.requestLocationUpdates(provider, seconds * 1000L, metres, relay);
			}
		}
	}

	void stop() {
		host.removeUpdates(relay);
	}
}
