/*
 * Bold title row for the star store section; the constructor sets all styling once and
 * postBindView only swaps the text.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Tangram 格子 "starStoreHeader"：明星店铺的标题行（格子的 "title"，默认“明星店铺”）。
 */
public class StarStoreHeader extends TextView implements ITangramViewLifeCycle {

    public StarStoreHeader(Context context) {
        // Delegates with null attrs so the styling in the two-argument constructor always runs.
        this(context, null);
    }

    public StarStoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.parseColor("#333333"));
        // 12dp converted to pixels with the screen density, e.g. 36px at density 3, then used on
        // all four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        getPaint().setFakeBoldText(true);
        // The default text shows before any bind; postBindView falls back to the same text when
        // title is null or empty.
        setText("明星店铺");
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        setText(TextUtils.isEmpty(title) ? "明星店铺" : title);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
