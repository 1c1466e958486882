/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
