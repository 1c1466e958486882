/*
 * Reads and writes three settings in the private preferences file mesReceiveControl. Each
 * getInstance call makes a new wrapper, but all of them share that one file, so a value written
 * through one wrapper is read by the others.
 */
package com.jh.common.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which messages the reader receives and the daily window ("HH:mm-HH:mm") for notifications.
 */
public class MesReceiveControlPre {
	private static final String PUSH = "pushMessageEnable";
	private static final String FEEDBACK = "feedbackMessageEnable";
	private static final String TIME = "notificationTime";
	private final SharedPreferences pre;

	private MesReceiveControlPre(Context context) {
		pre = context.getSharedPreferences("mesReceiveControl", Context.MODE_PRIVATE);
	}

	public static MesReceiveControlPre getInstance(Context context) {
		return new MesReceiveControlPre(context);
	}

	public boolean isPushMessageEnable() {
		// Both message kinds count as enabled until a setter stores false.
		return pre.getBoolean(PUSH, true);
	}

	public void setPushMessageEnable(boolean enable) {
		// commit writes to disk before it returns; its success result is not passed on.
		pre.edit().putBoolean(PUSH, enable).commit();
	}

	public boolean isFeedbackMessageEnable() {
		return pre.getBoolean(FEEDBACK, true);
	}

	public void setFeedbackMessageEnable(boolean enable) {
		pre.edit().putBoolean(FEEDBACK, enable).commit();
	}

	/** The stored window, or null when none is stored. */
	public String getNotificationTime() {
		return pre.getString(TIME, null);
	}

	public void setNotificationTime(String time) {
		pre.edit().putString(TIME, time).commit();
	}
}
