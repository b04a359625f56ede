package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevio.www.bean.Good;

import java.util.List;

/**
 * Keeps the local copy of the cart goods in step with the server's cart: adding a goods, a count
 * change, a removal, or removing several goods at once.
 */
public class GoodsManager extends GoodsDao {

	public GoodsManager(Context context) {
		super(context);
	}

	private static String user(Good good) {
		return good.getUserId() == null ? "" : good.getUserId();
	}

	/** The stored count of the goods, 0 when it has no row. */
	public int getCountByDb(Good good) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT count FROM goods WHERE userId = ? AND goodId = ?",
				new String[]{user(good), good.getGoodId()});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Marks the goods as in the cart, adding its row (with its count, at least 1) when missing. */
	public void saveGoodDb(Good good) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", user(good));
		values.put("goodId", good.getGoodId());
		values.put("count", Math.max(good.getCount(), 1));
		values.put("state", "true");
		db.insertWithOnConflict("goods", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		ContentValues state = new ContentValues();
		state.put("state", "true");
		db.update("goods", state, "userId = ? AND goodId = ?", new String[]{user(good), good.getGoodId()});
	}

	/** Stores the goods' count; a count of zero or less marks it out of the cart. */
	public void updateGoodDb(Good good) {
		ContentValues values = new ContentValues();
		values.put("userId", user(good));
		values.put("goodId", good.getGoodId());
		values.put("count", good.getCount());
		values.put("state", good.getCount() > 0 ? "true" : "false");
		helper.getWritableDatabase().insertWithOnConflict("goods", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Removes the goods' row. */
	public void deleteGoodDb(Good good) {
		helper.getWritableDatabase().delete("goods", "userId = ? AND goodId = ?", new String[]{user(good), good.getGoodId()});
	}

	/** Removes the rows of all the given goods in one transaction. */
	public void clearGoodDb(List<Good> goods) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Good good : goods) {
				db.delete("goods", "userId = ? AND goodId = ?", new String[]{user(good), good.getGoodId()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
