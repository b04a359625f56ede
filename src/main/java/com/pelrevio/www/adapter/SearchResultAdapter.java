/*
 * Supplies list rows for search results. It reuses the recycled row when one is given, otherwise
 * builds a new SearchView, and then refreshes the row with the Food at that position. Items in the
 * list must be Food objects and recycled views must implement UpdatableItemView, because both are
 * cast.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.Food;
import com.pelrevio.www.view.SearchView;

/**
 * 搜索页的数据适配器
 */
public class SearchResultAdapter extends ListBaseAdapter {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpdatableItemView v;
        if (convertView == null) {
            v = new SearchView(context);
        } else {
            v = (UpdatableItemView) convertView;
        }

        v.update((Food) list.get(position));
        return (View) v;
    }
}
