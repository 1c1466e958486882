package com.jh.news.v4;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jh.news.news.db.NewsFavouriteDBHelper;

/**
 * The article lists' local table (one row per article: newsId, status), kept in the database that
 * NewsFavouriteDBHelper opens.
 */
public class PartListDBHelper {
	public static final String TABLE = "part_news";
	private static final PartListDBHelper instance = new PartListDBHelper();

	public static PartListDBHelper getInstance() {
		return instance;
	}

	private SQLiteDatabase database() {
		return NewsFavouriteDBHelper.getInstance().getWritableDatabase();
	}

	public void deleteNewsById(String newsId) {
		database().delete(TABLE, "newsId=?", new String[] { newsId });
	}

	/** Marks the article's row read (status 4, as the article screen sets on the article). */
	public void updateNewsStatusType(String newsId) {
		ContentValues values = new ContentValues();
		values.put("status", 4);
		database().update(TABLE, values, "newsId=?", new String[] { newsId });
	}
}
