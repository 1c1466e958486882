package com.jh.app.util;

import android.app.Activity;

/**
 * Base of the app's screens: runs tasks in the background and reports them on the main thread.
 */
public class BaseActivity extends Activity {

	public void excuteTask(BaseTask task) {
		task.execute();
	}
}
