/*
 * Opens one shared SQLite database file and creates its three tables the first time it is opened.
 * Every DAO in this package gets it through get, so they all share one helper and one connection.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database: the local cart goods (goods), the cached responses (cache) and
 * the user-behaviour events waiting for upload (catchmessage).
 */
class AppDbHelper extends SQLiteOpenHelper {

	private static final String NAME = "app.db";
	private static final int VERSION = 1;

	private static AppDbHelper instance;

	/**
	 * Builds the single helper lazily. It is synchronized so two threads can't create two helpers,
	 * and it keeps the application context so no activity is retained.
	 */
	static synchronized AppDbHelper get(Context context) {
		if (instance == null) {
			instance = new AppDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private AppDbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key allows one row per user and goods id, which the insert-with-conflict
		// calls in GoodsManager rely on.
		db.execSQL("CREATE TABLE goods (userId TEXT, goodId TEXT, count INTEGER, state TEXT, PRIMARY KEY (userId, goodId))");
		db.execSQL("CREATE TABLE cache (uuid TEXT PRIMARY KEY, content TEXT, requestUrl TEXT, requestParam TEXT,"
				+ " requestTime INTEGER, updateCount INTEGER, updatedAt INTEGER)");
		// The catchmessage columns are built by reflection from the annotated fields of
		// CatchMessage.
		db.execSQL(CatchMessageDao.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
