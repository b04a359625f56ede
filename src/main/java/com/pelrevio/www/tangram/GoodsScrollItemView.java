/*
 * Item view for one product in the goods scroll row, built on MyCustomView.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelrevio.www.R;
import com.pelrevio.www.view.MyCustomView;

public class GoodsScrollItemView extends MyCustomView {
    public GoodsScrollItemView(Context context) {
        super(context);
    }

    /**
     * Inflates goods_scroll_item_view with attachToRoot true, so its views become children of this
     * view. GoodsScrollView calls findViewById on a new instance right after construction, so the
     * layout must be in place by then.
     */
    @Override
    public void initView(LayoutInflater layoutInflater) {
        layoutInflater.inflate(R.layout.goods_scroll_item_view, this, true);
    }

    public GoodsScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsScrollItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * XML attributes are ignored.
     */
    @Override
    public void setAttrs(AttributeSet attrs) {

    }

}
