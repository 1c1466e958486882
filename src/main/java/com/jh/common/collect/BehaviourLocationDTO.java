/*
 * Collects one location's column values under the location table's column names, so that
 * DBCollectOperation can insert them as a row; a setter called twice keeps only the last value.
 */
package com.jh.common.collect;

import android.content.ContentValues;

/** One collected location: the columns of its row in the location table. */
public class BehaviourLocationDTO {
	private final ContentValues values = new ContentValues();

	public void setLatitude(String latitude) {
		values.put("latitude", latitude);
	}

	public void setLongitude(String longitude) {
		values.put("longitude", longitude);
	}

	public void setLocalTime(String localTime) {
		values.put("localTime", localTime);
	}

	public void setProvider(String provider) {
		values.put("provider", provider);
	}

	public void setRange(String range) {
		values.put("range", range);
	}

	public void setSessionId(String sessionId) {
		values.put("sessionId", sessionId);
	}

	public void setUserId(String userId) {
		values.put("userId", userId);
	}

	public void setVelocity(String velocity) {
		values.put("velocity", velocity);
	}

	public void setAppId(String appId) {
		values.put("appId", appId);
	}

	public void setAccountId(String accountId) {
		values.put("accountId", accountId);
	}

	/**
	 * Gives the live map itself, not a copy; a column that was never set is absent from the map
	 * and so is left out of the insert.
	 */
	ContentValues getValues() {
		return values;
	}
}
