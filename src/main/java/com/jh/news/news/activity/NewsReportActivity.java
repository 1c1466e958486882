/*
 * Shows the title from the NewsTitle extra above a text box for the reason. Tapping send posts the
 * article id, the signed-in user and the reason to /report/add through PostTask. Success toasts
 * and closes the screen; failure toasts and keeps it open, so the report can be sent again.
 */
package com.jh.news.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.com.utils.PostTask;

/**
 * Reports an article (extras NewsID, NewsTitle): the reader's reason goes to the server, then the
 * screen closes.
 */
public class NewsReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_report);
		((TextView) findViewById(R.id.news_report_title)).setText(getIntent().getStringExtra("NewsTitle"));
		final EditText reason = (EditText) findViewById(R.id.news_report_reason);
		findViewById(R.id.news_report_send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both extras and the reason are read at tap time; the reason goes as typed, even
				// empty.
				excuteTask(new PostTask("/report/add", "newsId", getIntent().getStringExtra("NewsID"), "userId",
						ContextDTO.getUserId(), "reason", reason.getText().toString()) {

					@Override
					public void success() {
						showToast(getString(R.string.report_success));
						finish();
					}

					@Override
					public void fail(String errorMessage) {
						// The typed reason stays in the box for another try.
						showToast(getString(R.string.report_failed));
					}
				});
			}
		});
	}
}
