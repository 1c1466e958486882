package com.jh.common.bean;

import com.jh.common.login.ILoginService;

import java.util.UUID;

/**
 * Who is using the app now: the signed-in user and this run's session.
 */
public class ContextDTO {
	private static final String sessionId = UUID.randomUUID().toString();

	public static String getCurrentSessionId() {
		return sessionId;
	}

	/** The signed-in user's id, or null when nobody is signed in. */
	public static String getCurrentUserId() {
		return ILoginService.getIntance().getAccount();
	}

	public static String getUserId() {
		return getCurrentUserId();
	}
}
