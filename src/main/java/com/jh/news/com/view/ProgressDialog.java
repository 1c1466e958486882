/*
 * Builds a title-less dialog in code: a LinearLayout, horizontal by default, holds a spinner and
 * then a message to its right, padded 20 pixels on each side. After construction the message can
 * be changed, the spinner hidden and the outer padding reset.
 */
package com.jh.news.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message. The flag says whether back may cancel it.
 */
public class ProgressDialog extends Dialog {
	private final LinearLayout layout;
	private final ProgressBar progressBar;
	private final TextView messageView;

	public ProgressDialog(Context context, boolean cancelable) {
		// A null message reaches setMessage, which leaves the text view empty.
		this(context, null, cancelable);
	}

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		// Android requires this before setContentView, so it must stay ahead of the layout being
		// attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(cancelable);
		layout = new LinearLayout(context);
		layout.setPadding(20, 20, 20, 20);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		// Left padding only, so the text keeps a gap from the spinner.
		messageView.setPadding(20, 0, 0, 0);
		layout.addView(progressBar);
		layout.addView(messageView);
		setContentView(layout);
		// Runs last because messageView must already be assigned.
		setMessage(message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; with GONE the message moves into the spinner's place.
	 */
	public void setProgressBarVisible(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setProgressDialogLLPadding(int left, int top, int right, int bottom) {
		layout.setPadding(left, top, right, bottom);
	}
}
