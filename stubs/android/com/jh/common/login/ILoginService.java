/*
 * Stand-in for the sign-in service, which is not part of this app. A name signed in on
 * LoginActivity is kept on this device; no password is checked and no server is asked.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;

public class ILoginService {
	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return AppSystem.getInstance().getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public boolean isUserLogin() {
		return !TextUtils.isEmpty(getAccount());
	}

	/** The signed-in name, or null when nobody is signed in. */
	public String getAccount() {
		return preferences().getString("account", null);
	}

	public void login(String account) {
		preferences().edit().putString("account", account).commit();
	}
}
