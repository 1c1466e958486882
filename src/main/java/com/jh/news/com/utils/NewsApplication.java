package com.jh.news.com.utils;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.news.usercenter.model.User;

/**
 * The news app: reads the server URL from the settings file when it starts.
 */
public class NewsApplication extends PublicApplication {
	private static final User user = new User();

	@Override
	public void onCreate() {
		super.onCreate();
		HttpUtil.URL_BASE = AppSystem.getInstance().readXMLFromAssets("server", "url");
	}

	/** True when the settings file names a default news id. */
	public static boolean existDefaultNewsId() {
		return !TextUtils.isEmpty(AppSystem.getInstance().readXMLFromAssets("defaultNewsId", "newsId"));
	}

	public static User getUser_2() {
		return user;
	}
}
