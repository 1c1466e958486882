package com.jh.news.com.activity;

import android.widget.Toast;

import com.jh.net.NetworkUtils;
import com.jh.news.R;

/**
 * Base of the news screens: toasts and the network check.
 */
public class BaseActivity extends com.jh.app.util.BaseActivity {

	public void showToast(String message) {
		showToastShort(message);
	}

	public void showToastShort(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/** True when online; offline it shows web_error first when asked to. */
	public boolean checkNewWork(boolean toastWhenOffline) {
		boolean online = NetworkUtils.isNetworkAvailable(this);
		if (!online && toastWhenOffline) {
			showToastShort(getString(R.string.web_error));
		}
		return online;
	}
}
