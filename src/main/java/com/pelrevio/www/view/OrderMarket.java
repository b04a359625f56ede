/*
 * Base for one store block in an order list. Every constructor runs init, which builds the layout
 * in code: a header row with the store checkbox and name, then an empty vertical goodsLayout.
 * Subclasses implement setData and fill the protected views. They decide what goes into
 * goodsLayout and what the checkbox does.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.Store;

/**
 * 订单里一个店铺的块：店铺勾选框、店名，下面的 goodsLayout 放店里的商品行。子类用 setData 填店铺。
 */
public abstract class OrderMarket extends LinearLayout {

    protected Context context;
    protected CheckBox storeCheckBox;
    protected TextView storeNameView;
    protected LinearLayout goodsLayout;

    public OrderMarket(Context context) {
        super(context);
        init(context);
    }

    public OrderMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists from API 21.
     */
    @TargetApi(21)
    public OrderMarket(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 10 dp to pixels for the screen density. The header gets 10 dp of side padding
        // and half that on top and bottom, using integer division, so 25 px gives 12.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        header.setPadding(pad, pad / 2, pad, pad / 2);
        storeCheckBox = new CheckBox(context);
        header.addView(storeCheckBox);
        storeNameView = new TextView(context);
        storeNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        storeNameView.setTextColor(Color.parseColor("#333333"));
        header.addView(storeNameView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Left empty here. A subclass's setData adds the goods rows, stacked at full width.
        goodsLayout = new LinearLayout(context);
        goodsLayout.setOrientation(VERTICAL);
        addView(goodsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 显示一个店铺及其商品 */
    public abstract void setData(Store store);
}
