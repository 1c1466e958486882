package com.jh.common.collect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The collected data: the database collect.db, whose location table holds one row a saved location. */
public class DBCollectOperation extends SQLiteOpenHelper {
	private static DBCollectOperation instance;
	private final Context context;

	private DBCollectOperation(Context context) {
		super(context, "collect.db", null, 1);
		this.context = context;
	}

	/** The helper for this application; a new application (another run) gets a new one. */
	public static synchronized DBCollectOperation getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			if (instance != null) {
				instance.close();
			}
			instance = new DBCollectOperation(application);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, sessionId TEXT,"
				+ " appId TEXT, accountId TEXT, latitude TEXT, longitude TEXT, localTime TEXT, provider TEXT,"
				+ " range TEXT, velocity TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveLocationInfo(BehaviourLocationDTO location) {
		getWritableDatabase().insert("location", null, location.getValues());
	}
}
