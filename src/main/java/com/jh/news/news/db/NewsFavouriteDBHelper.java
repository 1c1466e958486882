package com.jh.news.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartListDBHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * The app's local database: each user's favourite articles, and the article lists' table that
 * PartListDBHelper works on. Opened on the running application, again when that changes.
 */
public class NewsFavouriteDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "favourite";
	private static final String[] COLUMNS = { "newsId", "title", "paperName", "partName", "newsUrlNew",
			"newsUrlWithAdd", "newsPhotoURL", "favoriteDate" };
	private static NewsFavouriteDBHelper instance;
	private final Context context;

	private NewsFavouriteDBHelper(Context context) {
		super(context, "news.db", null, 1);
		this.context = context;
	}

	public static synchronized NewsFavouriteDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext();
		if (instance == null || instance.context != context) {
			instance = new NewsFavouriteDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + " (newsId text, userId text, title text, paperName text, partName text,"
				+ " newsUrlNew text, newsUrlWithAdd text, newsPhotoURL text, favoriteDate integer,"
				+ " primary key (newsId, userId))");
		db.execSQL("create table " + PartListDBHelper.TABLE + " (newsId text primary key, status integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Keeps the article as the user's favourite, dated by its favoriteDate. */
	public void add(ReturnNewsDTO news, String userId) {
		ContentValues values = new ContentValues();
		values.put("newsId", news.getNewsId());
		values.put("userId", userId);
		values.put("title", news.getTitle());
		values.put("paperName", news.getPaperName());
		values.put("partName", news.getPartName());
		values.put("newsUrlNew", news.getNewsUrlNew());
		values.put("newsUrlWithAdd", news.getNewsUrlWithAdd());
		values.put("newsPhotoURL", news.getNewsPhotoURL());
		values.put("favoriteDate", news.getFavoriteDate().getTime());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The third argument of the callers is not used: a favourite is known by article and user. */
	public void delete(String newsId, String userId, Object unused) {
		getWritableDatabase().delete(TABLE, "newsId=? and userId=?", new String[] { newsId, userId });
	}

	/** Whether the user holds the article; nobody signed in (null) holds nothing. */
	public boolean holds(String newsId, String userId) {
		return userId != null && DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "newsId=? and userId=?",
				new String[] { newsId, userId }) > 0;
	}

	/** The user's favourites, newest first; nobody signed in (null) has none. */
	public ArrayList<ReturnNewsDTO> list(String userId) {
		ArrayList<ReturnNewsDTO> list = new ArrayList<ReturnNewsDTO>();
		if (userId == null) {
			return list;
		}
		Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "userId=?", new String[] { userId }, null, null,
				"favoriteDate desc");
		while (cursor.moveToNext()) {
			ReturnNewsDTO news = new ReturnNewsDTO();
			news.setNewsId(cursor.getString(0));
			news.setTitle(cursor.getString(1));
			news.setPaperName(cursor.getString(2));
			news.setPartName(cursor.getString(3));
			news.setNewsUrlNew(cursor.getString(4));
			news.setNewsUrlWithAdd(cursor.getString(5));
			news.setNewsPhotoURL(cursor.getString(6));
			news.setFavoriteDate(new Date(cursor.getLong(7)));
			list.add(news);
		}
		cursor.close();
		return list;
	}
}
