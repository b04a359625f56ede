/*
 * Shows one product line of an order, with image, name, spec, price and count, from a
 * SupGoodsListBean. initView inflates item_youpin_orderinfo and caches the child views, and
 * setData fills them, so setData needs initView to have run first.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.YouPinOrderInfo;
import com.pelrevio.www.utils.ImageLoader;

public class YouPinOrderItemView extends MyCustomView {

    private ImageView foodImage;
    private TextView nameText;
    private TextView descText;
    private TextView priceText;
    private TextView countText;

    public YouPinOrderItemView(Context context) {
        super(context);
    }

    public YouPinOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouPinOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouPinOrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        // attachToRoot is true, so the layout becomes a child of this view and the lookups below
        // search it.
        inflater.inflate(R.layout.item_youpin_orderinfo, this, true);
        foodImage = (ImageView) findViewById(R.id.iv_food);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_des);
        priceText = (TextView) findViewById(R.id.tv_price);
        countText = (TextView) findViewById(R.id.tv_num);
    }

    public void setData(YouPinOrderInfo.OrderInfoBean.SupGoodsListBean data) {
        // The loader call casts context to Activity, so this view must be created inside an
        // Activity.
        ImageLoader.LoadGlide((Activity) context, data.getMainImgURL(), foodImage);
        nameText.setText(data.getSupGoodsName());
        descText.setText(data.getSupGoodsSpecs());
        // The price string is shown with a "￥" prefix and no formatting.
        priceText.setText("￥" + data.getSupStorePrice());
        countText.setText(data.getCount());
    }
}
