package com.jh.common.collect;

import com.jh.common.app.application.AppSystem;

/** The collection settings: the settings file's collect element. */
public class CollectConfig {

	/** How many locations to save per hour. */
	public static int getLocationHourFrequence() {
		return Integer.parseInt(read("locationHourFrequence"));
	}

	public static boolean isUserDataCollectionEnabled() {
		return Boolean.parseBoolean(read("userDataCollectionEnabled"));
	}

	private static String read(String attribute) {
		return AppSystem.getInstance().readXMLFromAssets("collect", attribute);
	}
}
