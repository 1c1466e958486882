package com.pelmedor.gold.dialog;

import android.content.Context;

/** The gold part's progress dialog: the news one under this name. */
public class ProgressDialog extends com.jh.news.com.view.ProgressDialog {

	public ProgressDialog(Context context, boolean cancelable) {
		super(context, cancelable);
	}
}
