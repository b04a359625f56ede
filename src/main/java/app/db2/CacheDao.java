/*
 * Reads and writes the cache table of the shared database, keyed by uuid. Writes go through
 * values, which maps a Cache to columns, and updatedAt is stamped separately. Every read goes
 * through query, which maps the six listed columns back by position, so updatedAt is stored but
 * never read back. addGood replaces any row with the same uuid, while update only changes an
 * existing row and bumps its counter first.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevio.www.bean.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached server responses, one row per uuid (the md5 of the address): the answer, the
 * request, how long it took and how often it was refreshed.
 */
public class CacheDao {

	/**
	 * query reads the columns by index in this order, 0 for uuid through 5 for updateCount, so
	 * changing one means changing the other.
	 */
	private static final String COLUMNS = "uuid, content, requestUrl, requestParam, requestTime, updateCount";

	private final AppDbHelper helper;

	public CacheDao(Context context) {
		helper = AppDbHelper.get(context);
	}

	public void addGood(Cache cache) {
		ContentValues values = values(cache);
		values.put("updatedAt", System.currentTimeMillis());
		// With CONFLICT_REPLACE, adding an existing uuid overwrites the whole row, including its
		// updateCount, with the values of this Cache.
		helper.getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Stores the new answer of an existing row and counts the refresh. */
	public void update(Cache cache) {
		// The increment is also written back to the passed object, so calling update twice with
		// the same Cache adds 2, e.g. a count of 3 becomes 5.
		cache.setUpdateCount(cache.getUpdateCount() + 1);
		ContentValues values = values(cache);
		values.put("updatedAt", System.currentTimeMillis());
		// Only an existing row changes; when no row has this uuid, nothing is inserted.
		helper.getWritableDatabase().update("cache", values, "uuid = ?", new String[]{cache.getUuid()});
	}

	/** Whether a row with this uuid exists. */
	public boolean findById(String uuid) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT 1 FROM cache WHERE uuid = ?", new String[]{uuid});
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** The row with this uuid, or null. */
	public Cache find(String uuid) {
		List<Cache> list = query("SELECT " + COLUMNS + " FROM cache WHERE uuid = ?", new String[]{uuid});
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Cache> findAll() {
		return query("SELECT " + COLUMNS + " FROM cache", null);
	}

	/** Rows by request time, slowest first. */
	public List<Cache> findByTimeDES() {
		return query("SELECT " + COLUMNS + " FROM cache ORDER BY requestTime DESC", null);
	}

	/** Rows by refresh count, most refreshed first. */
	public List<Cache> findByCountDES() {
		return query("SELECT " + COLUMNS + " FROM cache ORDER BY updateCount DESC", null);
	}

	/** Rows whose address contains the text. */
	public List<Cache> findLikeUrlName(String text) {
		// The text is wrapped in % wildcards, so "item" matches any address that contains it
		// anywhere.
		return query("SELECT " + COLUMNS + " FROM cache WHERE requestUrl LIKE ?", new String[]{"%" + text + "%"});
	}

	public void clearAll() {
		helper.getWritableDatabase().delete("cache", null, null);
	}

	private static ContentValues values(Cache cache) {
		ContentValues values = new ContentValues();
		values.put("uuid", cache.getUuid());
		values.put("content", cache.getContent());
		values.put("requestUrl", cache.getRequestUrl());
		values.put("requestParam", cache.getRequestParam());
		values.put("requestTime", cache.getRequestTime());
		values.put("updateCount", cache.getUpdateCount());
		return values;
	}

	private List<Cache> query(String sql, String[] args) {
		List<Cache> list = new ArrayList<Cache>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Column 4, requestTime, is read as a long for the constructor, and updateCount is
				// set separately just after.
				Cache cache = new Cache(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4));
				cache.setUpdateCount(cursor.getInt(5));
				list.add(cache);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
