/*
 * Inflates the store-detail layout into itself when initView runs and keeps no state of its own.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.PayTypeBean;

/**
 * 功能描述:精选优品首店铺的详情detail
 */


public class GoodFoodStoreItemDetail extends MyCustomView  {
    public GoodFoodStoreItemDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public GoodFoodStoreItemDetail(Context context) {
        super(context);
    }
    @Override
    public void initView(LayoutInflater inflater) {
        // Attached with this view as root, so the inflated children become its children.
        inflater.inflate(R.layout.good_food_store_item_detail, this, true);
        TextView lookAllView = (TextView) findViewById(R.id.tv_look_all);
        LinearLayout storeLayout = (LinearLayout) findViewById(R.id.ll_store_item);
    }
    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    public void setTextTitle(PayTypeBean.ObjsBean obj){
    }
}
