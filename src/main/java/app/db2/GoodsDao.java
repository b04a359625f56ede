/*
 * Gives access to the goods table through the shared helper; GoodsManager extends it with
 * operations on single goods.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local cart goods table: one row per user and goods id with its count and whether it is in
 * the cart ("true"/"false").
 */
public class GoodsDao {

	/**
	 * Package-visible so that GoodsManager can query through the same helper.
	 */
	final AppDbHelper helper;

	public GoodsDao(Context context) {
		helper = AppDbHelper.get(context);
	}

	/** Removes every row, as on logout. */
	public void clearAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("goods", null, null);
	}
}
