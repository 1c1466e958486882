/*
 * Reads and writes the reader's per-device settings in a private SharedPreferences file named
 * userSetting, with each value kept under its own key. Every method reopens the preferences
 * through pre. Writes use commit, so a value is on disk before the setter returns.
 */
package com.jh.news.usercenter.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings on this device: font size and which messages to receive.
 */
public class UserSettingHelper {
	private static final String FONT = "font";
	private static final String SOCIAL = "socialMessageEnable";
	private static final String DISCLOSE = "discloseMessageEnable";

	private static SharedPreferences pre(Context context) {
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
	}

	/** 1 small, 2 normal, 3 big; 0 when none is stored. */
	public static int getFont(Context context) {
		return pre(context).getInt(FONT, 0);
	}

	public static void setFont(Context context, int font) {
		pre(context).edit().putInt(FONT, font).commit();
	}

	public static boolean isSocialMessageEnable(Context context) {
		// Both message switches read as on until a value has been stored.
		return pre(context).getBoolean(SOCIAL, true);
	}

	public static boolean isDiscloseMessageEnable(Context context) {
		return pre(context).getBoolean(DISCLOSE, true);
	}

	public static void setDiscloseMessageEnable(Context context, boolean enable) {
		pre(context).edit().putBoolean(DISCLOSE, enable).commit();
	}
}
