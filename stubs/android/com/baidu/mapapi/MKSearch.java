/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class MKSearch {
	/** The error code sent with a null result when no address is found. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	private BMapManager manager;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	/** Asks the host's geocoder in the background; the answer comes on the main thread. */
	public void reverseGeocode(final GeoPoint point) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				MKAddrInfo found = null;
				try {
					List<Address> addresses = new Geocoder(manager.context).getFromLocation(
							point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						found = new MKAddrInfo();
						found.geoPt = point;
						found.strAddr = address.getAddressLine(0);
						found.addressComponents.city = address.getLocality();
						found.addressComponents.province = address.getAdminArea();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final MKAddrInfo info = found;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
					}
				});
			}
		}.start();
	}
}
