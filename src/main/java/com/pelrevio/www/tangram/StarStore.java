/*
 * Card view for one star store: postBindView parses the cell's "data" JSON into a store bean and
 * passes it to initData, and the click listener set in cellInited opens ShopActivity with the
 * "storeId" extra for whichever store was bound last.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.StarStoreBean;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.view.CardsLayout;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Tangram 格子 "starStore"：明星店铺卡片（{@link CardsLayout}），数据取自格子的 "data"，点击进店铺。
 */
public class StarStore extends CardsLayout implements ITangramViewLifeCycle {

    /**
     * Last bound store; null until a bind parses data, and clicks do nothing while it is null.
     */
    private StarStoreBean.ObjsBean store;

    public StarStore(Context context) {
        super(context);
    }

    public StarStore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarStore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(new OnClickListener() {
            // Reads store at click time, so this one listener serves every later bind.
            @Override
            public void onClick(View v) {
                if (store != null) {
                    getContext().startActivity(new Intent(getContext(), ShopActivity.class).putExtra("storeId", store.store_id));
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        String data = cell.optStringParam("data");
        // Null or empty data returns early and keeps any store from an earlier bind.
        if (data == null || data.length() == 0) return;
        store = JSON.parseObject(data, StarStoreBean.ObjsBean.class);
        if (store != null) initData(store);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
