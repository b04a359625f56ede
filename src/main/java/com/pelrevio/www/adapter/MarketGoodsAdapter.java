/*
 * Fills a grid with one SpecialView per item. Before updating each cell with the item at its
 * position, it passes the cell the adapter-wide special flag.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.view.SpecialView;

/**
 * 专区的商品网格：每格一个 {@link SpecialView}，特价专区显示特价标。
 */
public class MarketGoodsAdapter extends ListBaseAdapter {

    private boolean specialType;

    public MarketGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Takes effect for cells bound afterwards; cells already on screen keep the old flag until the
     * grid binds them again.
     */
    public void setSpecialType(boolean specialType) {
        this.specialType = specialType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialView view = convertView instanceof SpecialView ? (SpecialView) convertView : new SpecialView(context);
        view.setSpecialType(specialType);
        view.update(list.get(position));
        return view;
    }
}
