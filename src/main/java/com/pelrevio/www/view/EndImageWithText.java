/*
 * A bottom-bar tab: an icon over a title, plus a badge that can show a count or a small dot.
 * setAttrs reads the title, icons, text size and color from XML attributes, and initView applies
 * them, so setAttrs has to run first. choseImageWithTextStatus swaps the title color and icon
 * between the normal and selected looks. It draws either resource ids or the bitmaps fetched by
 * loadNetWorkIcon, depending on networkIcon.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.StyleableIds;
import app.event.SpareModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.AnimationHelper;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.ypy.eventbus.EventBus;

/**
 * 底部的自定义view.带文字
 */
public class EndImageWithText extends MyCustomView {
    private ImageView iconView;
    private TextView titleView;
    private String  titleText;
    private int     normalIconRes, selectedIconRes, textSize;
    private int  textColor;
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    private TextView buyNumberView;
    private FrameLayout iconContainer;
    /**
     * Set by loadNetWorkIcon for any non-blank URL and never cleared here; once true, state
     * changes draw the stored bitmaps instead of the resource ids.
     */
    private boolean networkIcon = false;//是否使用网络图标

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.end_image_with_text_view, this, true);
        iconView = (ImageView) findViewById(R.id.imageWithText_button);
        titleView = (TextView) findViewById(R.id.imageWithText_text);
        buyNumberView = (TextView) findViewById(R.id.tv_buy_number);
        iconContainer = (FrameLayout) findViewById(R.id.fl_content);
        // These values come from setAttrs; if it has not run, they are still null or 0.
        titleView.setText(titleText);
        titleView.setTextSize(textSize);
        titleView.setTextColor(textColor);
        iconView.setImageResource(normalIconRes);
        buyNumberView.setVisibility(View.GONE);// 默认隐藏

    }

    public void choseImageWithTextStatus(boolean select) {
        if (select) {
            titleView.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
            // The -1 check also gates network bitmaps: with no selected icon given in XML,
            // selecting changes only the text color and skips the icon and the scale animation.
            if (selectedIconRes != -1) {
                if (!networkIcon) {
                    iconView.setImageResource(selectedIconRes);
                } else {
                    // Still null until the selected URL has finished loading.
                    iconView.setImageBitmap(selectedBitmap);
                }
                iconContainer.startAnimation(AnimationHelper.getScaleBigSmall(100, iconContainer));
            }
        } else {
            titleView.setTextColor(getResources().getColor(R.color.second_text_color));
            if (normalIconRes != -1) {
                if (!networkIcon) {
                    iconView.setImageResource(normalIconRes);
                } else {
                    iconView.setImageBitmap(normalBitmap);
                }
            }
        }
    }

    @Override
    public void setAttrs(AttributeSet attr) {
        // Attribute indexes: 0 normal icon, 1 selected icon, 2 text size, 3 title, 4 text color; a
        // missing icon becomes -1 and a missing size becomes 12.
        TypedArray typeArray = context.obtainStyledAttributes(attr, StyleableIds.EndImageWithText);
        titleText = typeArray.getString(3);
        normalIconRes = typeArray.getResourceId(0, -1);
        selectedIconRes = typeArray.getResourceId(1, -1);
        textSize = typeArray.getInt(2, 12);
        textColor = typeArray.getColor(4, context.getResources().getColor(R.color.c_time0113_fff));
    }

    public EndImageWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndImageWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EndImageWithText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 设置文字 */
    public void setTitle(String buyNumber) {
        if (!StringUtils.isBlank(buyNumber)) {
            titleView.setText(buyNumber);
        }
    }

    /** 设置已购买数量 */
    public void setBuyNumber(int buyNumber) {
        // Zero hides the badge; any other value, negative included, is shown as its number.
        if (buyNumber != 0) {
            buyNumberView.setVisibility(View.VISIBLE);
            buyNumberView.setText(String.valueOf(buyNumber));
        } else {
            buyNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置小红点，当前布局适用此功能。其他布局如果要使用需要修改***
     *
     * @param show 是否显示小红点
     */
    public void setSmallBuyNumber(boolean show) {
        if (show) {
            // Turns the badge into a 10 dp square pinned right, with a 5 px right margin and empty
            // text, so it reads as a dot; these layout params stay in place for later setBuyNumber
            // calls.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonUtils.dip2px(10), CommonUtils.dip2px(10));
            lp.gravity = Gravity.RIGHT;
            lp.setMargins(0, 0, 5, 0);
            buyNumberView.setLayoutParams(lp);
            buyNumberView.setVisibility(View.VISIBLE);
            buyNumberView.setText("");
        } else {
            buyNumberView.setVisibility(View.GONE);
        }
    }

    public void loadNetWorkIcon(final String select, String normal) {
        if (!StringUtils.isBlank(select)) {
            networkIcon = true;
            // Loads run asynchronously with trimmed URLs, and each stored bitmap is filled only
            // when its load finishes.
            Glide.with(getContext()).load(select.trim()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    selectedBitmap = resource;
                    // Only a selected URL containing "tab1" is shown at once and announced with a
                    // SpareModel event; any other selected icon waits for the next state change.
                    if (select.contains("tab1")) {
                        iconView.setImageBitmap(resource);
                        EventBus.getDefault().post(new SpareModel());
                    }

                }
            });
        }
        if (!StringUtils.isBlank(normal)) {
            networkIcon = true;
            Glide.with(getContext()).load(normal.trim()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    normalBitmap = resource;
                }
            });
        }
    }
    /**
     * Shows the loaded bitmap directly without storing it, yet still sets networkIcon, so later
     * state changes use whatever selectedBitmap and normalBitmap hold from a two-URL call, which
     * are null if none was made.
     */
    public void loadNetWorkIcon(final String select) {
        if (!StringUtils.isBlank(select)) {
            networkIcon = true;
            Glide.with(getContext()).load(select.trim()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iconView.setImageBitmap(resource);
                }
            });
        }
        
    }
    
}
