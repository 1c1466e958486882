package com.jh.news.usercenter.model;

import android.app.Activity;
import android.content.Intent;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;

/**
 * The reader, as the sign-in service knows them.
 */
public class User {
	public static final int REQUEST_LOGIN = 1005;

	public static boolean isLogined() {
		return ILoginService.getIntance().isUserLogin();
	}

	/** Opens the sign-in screen; it answers request 1005 with result 2000. */
	public static void login(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
	}

	public ReturnUserDTO getReturnUserDTO() {
		return new ReturnUserDTO(ILoginService.getIntance().getAccount());
	}

	public static class ReturnUserDTO {
		private final String userName;

		ReturnUserDTO(String userName) {
			this.userName = userName;
		}

		public String getUserName() {
			return userName;
		}

		/** The sign-in service keeps no photo, so there is none. */
		public String getPhoto() {
			return null;
		}
	}
}
