package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A piece of work that runs off the main thread. Its outcome, success() or fail(message), is
 * reported on the main thread unless the task was cancelled first.
 */
public abstract class BaseTask {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private volatile boolean cancelled;

	/** The work; an exception makes the task fail with its message. */
	public abstract void doTask() throws Exception;

	public void success() {
	}

	public void fail(String errorMessage) {
	}

	public void cancelTask() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void execute() {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try {
					doTask();
				} catch (Exception e) {
					error = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final String message = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							return;
						}
						if (message == null) {
							success();
						} else {
							fail(message);
						}
					}
				});
			}
		});
	}
}
