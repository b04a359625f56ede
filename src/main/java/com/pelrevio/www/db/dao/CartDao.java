package com.pelrevio.www.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevio.www.bean.Good;

import app.db2.GoodsManager;

/**
 * The local cart goods as the older goods pages keep them; the same table as GoodsManager.
 */
public class CartDao extends GoodsManager {

	public CartDao(Context context) {
		super(context);
	}

	/** Marks the goods as in the cart, adding its row (with its count, at least 1) when missing. */
	public void saveGoodDb(Good good) {
		String userId = good.getUserId() == null ? "" : good.getUserId();
		SQLiteDatabase db = database();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("goodId", good.getGoodId());
		values.put("count", Math.max(good.getCount(), 1));
		values.put("state", "true");
		db.insertWithOnConflict("goods", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		ContentValues state = new ContentValues();
		state.put("state", "true");
		db.update("goods", state, "userId = ? AND goodId = ?", new String[]{userId, good.getGoodId()});
	}
}
