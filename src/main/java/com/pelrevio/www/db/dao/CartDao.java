/*
 * Adds no behaviour; the constructor only passes the context on to GoodsManager.
 */
package com.pelrevio.www.db.dao;

import android.content.Context;

import app.db2.GoodsManager;

/**
 * The local cart goods as the older goods pages keep them; the same as GoodsManager.
 */
public class CartDao extends GoodsManager {

	public CartDao(Context context) {
		super(context);
	}
}
