package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrevio.www.bean.FoodFragYouPinBean;

/**
 * 优品订单确认页的商品：按商家分组，列出勾选的商品。
 */
public class PayGoodGoodsMarket extends LinearLayout {

    public PayGoodGoodsMarket(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public PayGoodGoodsMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void initData(FoodFragYouPinBean bean) {
        removeAllViews();
        if (bean == null || bean.bgcs == null) return;
        for (FoodFragYouPinBean.BgcsBean bgc : bean.bgcs) {
            if (!bgc.isChecked) continue;
            addView(GoodsRowBuilder.title(getContext(), bgc.name));
            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean goods : bgc.supGoodsList) {
                if (!goods.isChecked) continue;
                addView(GoodsRowBuilder.row(getContext(), goods.mainImgURL, goods.supGoodsName,
                        goods.supGoodsSpecs, goods.supStorePrice, String.valueOf(goods.count)));
            }
        }
    }
}
