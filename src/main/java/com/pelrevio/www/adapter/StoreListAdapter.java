/*
 * Fills nearby-shop list rows. Each row is a RowViews with a 60dp logo and three text lines
 * holding the name, info and market name of the Store at that position.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.Store;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 首页的附近店铺列表：店铺图标、店名、简介和所属菜市场。
 */
public class StoreListAdapter extends ListBaseAdapter {

    public StoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row = RowViews.of(convertView, context, 60, 3);
        Store store = (Store) list.get(position);
        GlideUtils.LoadGlideBitmap(context, store.getStore_logo(), row.image);
        row.texts[0].setText(store.getStore_name());
        row.texts[1].setText(store.getStore_info());
        row.texts[2].setText(store.market_name);
        return row.root;
    }
}
