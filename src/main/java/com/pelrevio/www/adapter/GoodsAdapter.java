/*
 * Renders goods rows by handing all binding to a GoodGoodsView, which is both the row view and an
 * Updater. The specialType set through setSpecialType is pushed into each row just before update,
 * so a change reaches a row the next time it is bound.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.SupGoodsListBean;
import com.pelrevio.www.view.GoodGoodsView;

public class GoodsAdapter extends ListBaseAdapter {

    private String specialType;

    public GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Updater layout = null;
        SupGoodsListBean supGoodsList = (SupGoodsListBean) list.get(position);// 取出指定位置的item对象
        // A recycled view is reused only when it is already a GoodGoodsView; anything else leads
        // to inflating a fresh row.
        if (convertView != null && convertView instanceof GoodGoodsView) {
            layout = (Updater) convertView;
        } else {
            layout = (Updater) LayoutInflater
                    .from(context).inflate(R.layout.good_goods_view, parent, false);
        }
        // Both casts rely on good_goods_view inflating to a GoodGoodsView.
        GoodGoodsView ggv = (GoodGoodsView) layout;
        ggv.setSpecialType(specialType);
        layout.update(supGoodsList);
        return (View) layout;
    }

    /**
     * Only stored here; rows already on screen keep the old type until getView runs for them
     * again.
     */
    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
