/*
 * Shows one goods item with image, name plus specs, supplier name and price, and reacts to two
 * taps. Tapping the row writes the goods id, plus a flag when the user is logged in, into weex
 * storage, then opens the weex goods-detail page. Tapping the buy icon checks the item's inventory
 * and a cart count kept on the application object before adding the item to the cart. initView
 * must run before setData, because setData uses the views it finds.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppPreferences;

import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.SingleSuperGoods;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.weex.WXPageActivity;

/**
 * 优品单个商品View
 */
public class YouPinSingleView extends MyCustomView {
    private ImageView iconView;
    /** 商品描述 */
    private TextView foodNameText;
    /** 店名 */
    private TextView shopNameText;
    private TextView priceText;
    private TextView yangText;
    private ImageView buyView;
    private LinearLayout rootLayout;

    public YouPinSingleView(Context context) {
        super(context);
    }

    public YouPinSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.home_food_view, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        foodNameText = (TextView) findViewById(R.id.tv_foodname);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        priceText = (TextView) findViewById(R.id.tv_now_price);
        yangText = (TextView) findViewById(R.id.tv_yang);
        // The tv_yang view is hidden as soon as it is found, so this item never shows it.
        yangText.setVisibility(GONE);
        buyView = (ImageView) findViewById(R.id.iv_buy);

        rootLayout = (LinearLayout) findViewById(R.id.ll_item_root);
    }

    /**
     * num is accepted but not read here. The goods bean is captured by both click listeners.
     */
    public void setData(final SingleSuperGoods.ObjsBean goods, final int num) {
        GlideUtils.LoadGlideBitmap((Activity) context, goods.getGoodsImgURLs(), iconView);
        // Name and specs are joined with no separator, e.g. "Milk" and "250ml" show as
        // "Milk250ml".
        foodNameText.setText(goods.getSupGoodsName() + goods.getSupGoodsSpecs());
        priceText.setText("¥" + goods.getSupStorePrice());
        shopNameText.setText(goods.supSupplierName);

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转weex商品详情页
                WXStorageModule weexModule =new WXStorageModule();
                // The "native" key is written only for a logged-in user. The goods id below is
                // written in every case.
                if(AppPreferences.getAppIsLogin()){
                    weexModule.setItem("native","native",null);
                }
                // The detail page gets the goods id through storage, not through the intent.
                weexModule.setItem("superior_goods_id",goods.getSupGoodsId(),null);

                // The PushBean names the weex script and page title, and goes to WXPageActivity as
                // the "PushBean" extra.
                PushBean bean = new PushBean();
                bean.setUrl("goods_goodsDetail.js");
                bean.setTitle("商品详情");

                Intent intent = new Intent(context, WXPageActivity.class).putExtra("PushBean",bean);

                context.startActivity(intent);
            }
        });

        buyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inventory arrives as a string, and Integer.parseInt throws on anything that is
                // not a decimal integer. Zero or a negative count shows the out-of-stock toast.
                if (Integer.parseInt(goods.getSupGoodsInventory()) > 0) {
                    // 有库存
                    if(CommonUtils.isFastClick()){
                        // A tap that isFastClick reports as too soon after the last one is
                        // ignored.
                        return;//防止快速点击
                    }
                    // Entries are keyed by goods id followed by "true", e.g. id "42" uses key
                    // "42true".
                    CheckFood checkFood = MyApp.getSingleInstance().checkFoodMap.get(goods.getSupGoodsId() + "true");
                    // When the recorded number has reached count, the same out-of-stock toast is
                    // shown. A missing entry lets the add go ahead.
                    if (checkFood != null && checkFood.number >= checkFood.count) {
                        CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
                    } else {
                        CartUtils.addYouPin((Activity) context, goods.getSupGoodsId(), "首页", null);
                    }

                } else {
                    // 无库存
                    CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
                }
            }
        });

    }
}
