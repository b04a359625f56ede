/*
 * initData rebuilds the block from a Store on every call. It clears the old rows, adds a title
 * with the store name, then adds one GoodsRowBuilder row per listed goods item.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Store;

/**
 * 订单确认页里的一个店铺：店名和要买的商品（只列勾选购买、数量不为 0 的商品）。
 */
public class PayFoodShopName extends LinearLayout {

    public PayFoodShopName(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public PayFoodShopName(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void initData(Store store) {
        removeAllViews();
        addView(GoodsRowBuilder.title(getContext(), store.getStore_name()));
        if (store.getGoods() == null) return;
        for (Food food : store.getGoods()) {
            // Skips items not marked for buying and those whose count string is exactly "0". A
            // store whose goods list is null shows only its title.
            if (!food.isBuy() || "0".equals(food.getGoods_count())) continue;
            addView(GoodsRowBuilder.row(getContext(), food.getImg(), food.getGoods_name(),
                    food.getStandard_description(), food.getGoods_current_price(), food.getGoods_count()));
        }
    }
}
