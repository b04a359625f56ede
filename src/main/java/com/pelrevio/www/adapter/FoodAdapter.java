/*
 * Fills the traceability list with SpecialTraceView rows, reusing a recycled row when it is one
 * and otherwise creating a new one, then binding that row to its item.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.view.SpecialTraceView;

/**
 * 溯源专区的商品列表：每行一个 {@link SpecialTraceView}。
 */
public class FoodAdapter extends ListBaseAdapter {

    public FoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialTraceView view = convertView instanceof SpecialTraceView
                ? (SpecialTraceView) convertView : new SpecialTraceView(context, null, 0);
        view.update(list.get(position));
        return view;
    }
}
