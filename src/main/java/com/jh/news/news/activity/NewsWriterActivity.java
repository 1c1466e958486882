package com.jh.news.news.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.com.utils.PostTask;

/**
 * Shows a writer (extra NewsWriterID) as the server holds them: name and introduction. The
 * server finds a writer by id alone, so NewsOrgID is not needed.
 */
public class NewsWriterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_writer);
		excuteTask(new PostTask("/writer/info", "writerId", getIntent().getStringExtra("NewsWriterID")) {

			@Override
			public void success() {
				((TextView) findViewById(R.id.news_writer_name)).setText(answer.optString("name"));
				((TextView) findViewById(R.id.news_writer_intro)).setText(answer.optString("intro"));
			}

			@Override
			public void fail(String errorMessage) {
				showToast(getString(R.string.writer_failed));
			}
		});
	}
}
