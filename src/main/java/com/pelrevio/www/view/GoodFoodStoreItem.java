/*
 * Builds the featured-stores section of the preferred-goods home page as a column of full-width
 * store banner images. initView inflates the section and caches the look-all link and the store
 * container. setList then adds one image per shown store, each opening that store's page by
 * supplierId, and wires look-all to the weex main screen.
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

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodYouPin;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.weex.MainWeexActivity;

import java.util.ArrayList;

/**
 * 功能描述:精选优品首页的加载item
 */


public class GoodFoodStoreItem extends MyCustomView {
    private TextView lookAllView;
    private LinearLayout storeLayout;
    private MyApp app;

    public GoodFoodStoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodFoodStoreItem(Context context) {
        super(context);
    }

    @Override
    public void initView(LayoutInflater inflater) {
        // The screen width from the application object sizes the banners in setList, so initView
        // must run first.
        app= (MyApp) context.getApplicationContext();
        inflater.inflate(R.layout.good_food_store_item, this, true);
        lookAllView = (TextView) findViewById(R.id.tv_look_all);
        storeLayout = (LinearLayout) findViewById(R.id.ll_store_item);

    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    /**
     * Lists with fewer than four entries show every entry and hide look-all; four or more show
     * only the first three and leave look-all as the layout sets it. An empty list adds nothing.
     * Images are appended after any already in the container.
     */
    public void setList(ArrayList<FoodYouPin> list) {
        if(list.size()<4){
            lookAllView.setVisibility(INVISIBLE);
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = null;
                LinearLayout.LayoutParams linearParams = null;
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Height keeps a 320:107 ratio to screen width: a 1080 px screen gives
                // 1080*107/320 = 361 px after integer division, with a bottom margin of 1080*5/320
                // = 16 px.
                linearParams = new LinearLayout.LayoutParams(app.screenWidth, app.screenWidth*107/320);
                linearParams.setMargins(0,0,0,app.screenWidth*5/320);
                GlideUtils.LoadGlide((Activity) context, list.get(i).storeBackground, imageView);
                imageView.setLayoutParams(linearParams);
                storeLayout.addView(imageView);
                // Copied to a final local so each click listener opens its own store.
                final String  supplierId=list.get(i).supplierId;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, YouPinDianPuActivity.class).putExtra("supplierId",supplierId));
                    }
                });
            }
            lookAllView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MainWeexActivity.class));//去weex
                }
            });

        }else{
            // Exactly three are shown; entries from index 3 on get no image.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = null;
                LinearLayout.LayoutParams linearParams = null;
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                linearParams = new LinearLayout.LayoutParams(app.screenWidth, app.screenWidth*107/320);
                linearParams.setMargins(0,0,0,app.screenWidth*5/320);
                GlideUtils.LoadGlide((Activity) context, list.get(i).storeBackground, imageView);
                imageView.setLayoutParams(linearParams);
                storeLayout.addView(imageView);
                final String supplierId=  list.get(i).supplierId;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, YouPinDianPuActivity.class).putExtra("supplierId",supplierId));
                    }
                });
            }
            lookAllView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MainWeexActivity.class));//去weex
                }
            });
        }

    }

    public void setChangeListener(OnChangeListener mListener) {
    }

    public interface OnChangeListener {
    }

}
