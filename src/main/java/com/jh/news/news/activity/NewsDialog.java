package com.jh.news.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jh.news.R;

/**
 * A message with a left (confirm) and a right (cancel) button; the flag says whether back may
 * cancel it.
 */
public class NewsDialog extends Dialog {

	public NewsDialog(Context context, String message, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_dialog);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.news_dialog_message)).setText(message);
	}

	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.news_dialog_left).setOnClickListener(listener);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.news_dialog_right).setOnClickListener(listener);
	}
}
