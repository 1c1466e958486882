/*
 * Callback that receives each new location as a LocationInfo.
 */
package com.jh.common.location;

public interface JHLocationListener {
	void onLocationChanged(LocationInfo info);
}
