/*
 * One row in the list of a user's evaluations, built entirely in code. On the left is a 60 dp
 * product image. Beside it, a weighted column stacks a read-only five-star bar, the review text,
 * and then the store name and time in smaller grey text. Callers fill the row through the three
 * setters, which only write into the views created by the constructor.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevio.www.utils.GlideUtils;


/**
 * 查看评价里的一条：商品图、星级、评价内容、店名和时间。
 */
public class LookEstimateView extends LinearLayout {

    private final ImageView goodsImage;
    private final RatingBar ratingBar;
    private final TextView contentText;
    private final TextView storeText;
    private final TextView timeText;

    public LookEstimateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // A single padding value from GoodsRowBuilder.dp is used both around the row and between
        // the image and the text column.
        int pad = GoodsRowBuilder.dp(context, 10);
        setPadding(pad, pad, pad, pad);
        goodsImage = new ImageView(context);
        goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(goodsImage, new LayoutParams(GoodsRowBuilder.dp(context, 60), GoodsRowBuilder.dp(context, 60)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        // The small rating style gives compact stars, and setIsIndicator(true) stops the user from
        // changing the rating by touch.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        texts.addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#333333"));
        texts.addView(contentText);
        storeText = new TextView(context);
        storeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        storeText.setTextColor(Color.parseColor("#999999"));
        texts.addView(storeText);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(Color.parseColor("#999999"));
        texts.addView(timeText);
        // A width of 0 with weight 1 lets the text column take all the width left after the image
        // and the padding.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** 显示评价商品的图片（第一张） */
    public void setImageView(String url) {
        // The URL and the target ImageView are handed to GlideUtils.LoadGlideBitmap, which fills
        // the image.
        GlideUtils.LoadGlideBitmap(getContext(), url, goodsImage);
    }

    public void setEvaluateContent(String content, String storeName, String time) {
        contentText.setText(content);
        storeText.setText(storeName);
        timeText.setText(time);
    }

    /** 评价星级（如 "4"、"4.5"） */
    public void setEvaluateLevel(String level) {
        // A null or empty level shows 0 stars. Otherwise the string must parse as a float, so
        // "4.5" gives four and a half of the five stars.
        ratingBar.setRating(TextUtils.isEmpty(level) ? 0 : Float.parseFloat(level));
    }
}
