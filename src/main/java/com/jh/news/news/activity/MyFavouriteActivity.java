package com.jh.news.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jh.common.bean.ContextDTO;
import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.news.adapter.MyFavouriteAdapter;
import com.jh.news.news.db.NewsFavouriteDBHelper;

/**
 * The signed-in user's favourites from the local table, newest first; reloaded when an article
 * opened from the list (request 5000) returns, without the article when that screen found it deleted.
 */
public class MyFavouriteActivity extends BaseActivity {
	public static final int REQUEST_NEWS = 5000;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favourite);
		listView = (ListView) findViewById(R.id.activity_my_favourite_list);
		showFavourites();
	}

	private void showFavourites() {
		listView.setAdapter(new MyFavouriteAdapter(this, NewsFavouriteDBHelper.getInstance().list(ContextDTO.getUserId())));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NEWS) {
			// The article screen found the article deleted on the server: it leaves the favourites too.
			if ((data != null) && (data.getIntExtra(NewsContentActivity.STATE_DELETED, 0) == 1)) {
				NewsFavouriteDBHelper.getInstance().delete(data.getStringExtra("newsID"), ContextDTO.getUserId(), null);
			}
			showFavourites();
		}
	}
}
