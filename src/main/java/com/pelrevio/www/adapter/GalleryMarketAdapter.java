/*
 * Supplies the horizontal Gallery with one centred TextView per market, showing the market name of
 * the AddressFive at each position.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.pelrevio.www.bean.AddressFive;

/**
 * 首页横向滑动的菜市场名称（Gallery）。
 */
public class GalleryMarketAdapter extends ListBaseAdapter {

    public GalleryMarketAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, but every style property is set again below, so a reused
        // view never keeps settings from another position.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        // Horizontal padding is 12dp and vertical padding is half of it, 6dp; RowViews.dp turns
        // both into pixels for the screen density.
        int pad = RowViews.dp(context, 12);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        // Gallery.LayoutParams are needed because a Gallery is the parent; the cell is as wide as
        // its text and as tall as the Gallery.
        tv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(((AddressFive) list.get(position)).getMarket_name());
        return tv;
    }
}
