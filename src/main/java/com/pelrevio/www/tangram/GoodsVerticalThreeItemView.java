/*
 * Inflates one fixed goods-item layout into itself as child content and reads no custom
 * attributes; the four constructors only pass their arguments to the parent class.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelrevio.www.R;
import com.pelrevio.www.view.MyCustomView;

public class GoodsVerticalThreeItemView extends MyCustomView {

    public GoodsVerticalThreeItemView(Context context) {
        super(context);
    }

    public GoodsVerticalThreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsVerticalThreeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsVerticalThreeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView(LayoutInflater from) {
        // attachToRoot is true, so the inflated widgets become children of this view and a holder
        // can find them with findViewById on this instance.
        from.inflate(R.layout.goods_vertucal_three_item_view, this, true);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

}
