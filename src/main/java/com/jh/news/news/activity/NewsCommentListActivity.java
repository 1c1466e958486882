/*
 * Shows the comments of the article passed as the "news" extra. The article's ReturnCommentsDTO is
 * shared state: queryRefreshNewsCommentList fills it off the main thread, and its callback copies
 * the whole list into the adapter. A paging Runnable, guarded by a loading flag, asks for one page
 * after another. The scroll listener fires it when the last row is visible and the server's total
 * is not yet reached. The page counter advances only on a successful answer, so a failed page is
 * asked for again on the next scroll.
 */
package com.jh.news.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.com.model.SmileyParser;
import com.jh.news.news.model.ReturnCommentDTO;
import com.jh.news.news.model.ReturnCommentsDTO;
import com.jh.news.news.model.ReturnNewsDTO;

import java.text.SimpleDateFormat;

/**
 * The comments of an article, newest first, as the server holds them, a page at a time.
 */
public class NewsCommentListActivity extends BaseActivity {

	public static void startActivityWithName(Context context, ReturnNewsDTO news) {
		Intent intent = new Intent(context, NewsCommentListActivity.class);
		intent.putExtra("news", news);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment_list);
		final ListView listView = (ListView) findViewById(R.id.news_comment_list);
		// One formatter serves every row; comment times are Dates built from epoch milliseconds.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		final ReturnNewsDTO news = (ReturnNewsDTO) getIntent().getSerializableExtra("news");
		// The same holder the query writes into, so reading it inside the callback sees the new
		// page.
		final ReturnCommentsDTO comments = news.getReturnCommentsDTO();
		// Resource 0 is never used, because getView inflates its own row layout.
		final ArrayAdapter<ReturnCommentDTO> adapter = new ArrayAdapter<ReturnCommentDTO>(this, 0) {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled row is reused as is; only its texts are replaced below.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.news_comment_list_item, parent, false);
				}
				ReturnCommentDTO comment = getItem(position);
				// Like the article's preview: no name shows the location and the anonymous label.
				String name = comment.getUserName();
				if (TextUtils.isEmpty(name)) {
					// With a null location only the anonymous label shows.
					name = (comment.getLocation() == null ? "" : comment.getLocation())
							+ getString(R.string.none_name_person);
				}
				((TextView) view.findViewById(R.id.comment_item_name)).setText(name);
				((TextView) view.findViewById(R.id.comment_item_time)).setText(format.format(comment.getCommentTime()));
				((TextView) view.findViewById(R.id.comment_item_content))
						.setText(SmileyParser.getInstance().replace(comment.getContent()));
				return view;
			}
		};
		listView.setAdapter(adapter);
		// One page at a time: the first, then the next whenever the last row shows and the server holds more.
		final Runnable loadNextPage = new Runnable() {
			// Pages answered with result true; the next request asks for loadedPages + 1.
			private int loadedPages;
			private boolean loading;

			@Override
			public void run() {
				// onScroll fires many times while a request runs; these calls return here, so only
				// one page is ever in flight.
				if (loading) {
					return;
				}
				loading = true;
				news.queryRefreshNewsCommentList(NewsCommentListActivity.this, loadedPages + 1, new Runnable() {

					@Override
					public void run() {
						// Cleared even on failure, so a later scroll can retry the same page.
						loading = false;
						if (comments.isResult()) {
							loadedPages++;
							// The holder accumulates every page (page 1 clears it, later pages
							// append), so the adapter is replaced rather than appended to. After
							// pages 1 and 2 of 10 each, it holds 20 rows.
							adapter.clear();
							adapter.addAll(comments.getNewsInfoDTOs());
						}
					}
				});
			}
		};
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: 20 rows, first visible 12, 8 visible, server total 35: 12 + 8 >= 20 and
				// 20 < 35, so page 3 loads.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount < comments.getCommentCount()) {
					loadNextPage.run();
				}
			}
		});
		// Needed because an empty list with a count of 0 never passes the scroll test.
		loadNextPage.run();
	}
}
