/*
 * Wraps Android's Log: error writes at error level under the caller's tag, and println writes at
 * info level under LogUtil.
 */
package com.jh.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	private static final String TAG = "LogUtil";

	public static LogUtil newInstance(Context context) {
		return new LogUtil();
	}

	public void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void println(String message) {
		Log.i(TAG, message);
	}
}
