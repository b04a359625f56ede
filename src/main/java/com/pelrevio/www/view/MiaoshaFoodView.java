/*
 * One product cell in a horizontal flash-sale strip, built in code as a RelativeLayout tree. The
 * tree holds a picture area (image, corner hot badge, centred sold-out cover text) with an info
 * column beneath it (title, name, labels, prices, add buttons). This class fills in no data. Every
 * view the caller touches gets a fixed R.id, so callers find the parts with findViewById, fill
 * them and toggle their visibility. The hot badge, cover, title, labels and second add button all
 * start GONE.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * 秒杀横排里的一个商品格：图片（角上热卖标、售完遮罩文字）、名称、标签、现价、原价和加购按钮。
 * 调用方按 id 找到各子控件填数据。
 */
public class MiaoshaFoodView extends LinearLayout {

    public MiaoshaFoodView(Context context) {
        super(context);
        init(context);
    }

    public MiaoshaFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Text helper: sets the id, the size in sp and the colour, and forces a single line so that
     * long names cannot change the cell's height.
     */
    private TextView text(Context context, int id, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        RelativeLayout item = new RelativeLayout(context);
        // The root item and most children use fixed R.id values, because callers locate them by id
        // rather than through fields.
        item.setId(R.id.rl_item_miaosha);
        item.setPadding(dp(4), dp(4), dp(4), dp(4));

        RelativeLayout picture = new RelativeLayout(context);
        // The picture container needs some id only so that the info block can be placed BELOW it.
        // A generated id is enough, because callers never look it up.
        picture.setId(View.generateViewId());
        ImageView image = new ImageView(context);
        image.setId(R.id.iv_food_picture);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the cell's width at a fixed height of 80 dp, and CENTER_CROP fills that
        // box.
        picture.addView(image, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(80)));
        ImageView hot = new ImageView(context);
        hot.setId(R.id.iv_hot);
        hot.setVisibility(GONE);
        // Added after the image, so the 24 dp hot badge draws over the image's top-left corner.
        picture.addView(hot, new RelativeLayout.LayoutParams(dp(24), dp(24)));
        TextView cover = text(context, R.id.tv_food_picture, 12, Color.WHITE);
        cover.setGravity(Gravity.CENTER);
        // A semi-transparent black square with white text, centred over the image, shown when the
        // caller needs it (the sold-out text).
        cover.setBackgroundColor(Color.parseColor("#80000000"));
        cover.setVisibility(GONE);
        RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(dp(56), dp(56));
        coverLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        picture.addView(cover, coverLp);
        item.addView(picture, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        TextView title = text(context, R.id.tv_title, 11, Color.parseColor("#ff0033"));
        title.setVisibility(GONE);
        info.addView(title);
        info.addView(text(context, R.id.tv_food_name, 12, Color.parseColor("#333333")));
        // The labels row starts hidden; callers give it tags and then make it visible.
        MutiCommodityLableView labels = new MutiCommodityLableView(context);
        labels.setId(R.id.mutiCommodityLableView);
        labels.setVisibility(GONE);
        info.addView(labels);

        RelativeLayout priceRow = new RelativeLayout(context);
        LinearLayout prices = new LinearLayout(context);
        prices.setOrientation(VERTICAL);
        LinearLayout now = new LinearLayout(context);
        now.setGravity(Gravity.BOTTOM);
        now.addView(text(context, R.id.tv_now_price_text, 10, Color.parseColor("#ff0033")));
        now.addView(text(context, R.id.tv_now_price, 14, Color.parseColor("#ff0033")));
        prices.addView(now);
        LinearLayout previous = new LinearLayout(context);
        previous.setId(R.id.ll_privious_price);
        TextView previousPrice = text(context, R.id.tv_privious_price, 10, Color.parseColor("#999999"));
        // ORs in the strike-through flag so that the previous price appears crossed out.
        previousPrice.getPaint().setFlags(previousPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        previous.addView(previousPrice);
        prices.addView(previous);
        priceRow.addView(prices);
        ImageView add = new ImageView(context);
        add.setId(R.id.iv_add);
        RelativeLayout.LayoutParams addLp = new RelativeLayout.LayoutParams(dp(24), dp(24));
        // The add button is pinned to the right of the price row and centred vertically, so the
        // price column on the left can grow without moving it.
        addLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addLp.addRule(RelativeLayout.CENTER_VERTICAL);
        priceRow.addView(add, addLp);
        ImageView add2 = new ImageView(context);
        add2.setId(R.id.iv_add2);
        add2.setVisibility(GONE);
        // The second add button reuses the same layout params, so it sits in exactly the same
        // place as the first. Only one of the two is meant to be visible at a time, and it starts
        // hidden.
        priceRow.addView(add2, addLp);
        info.addView(priceRow);

        RelativeLayout.LayoutParams infoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the info column under the picture container, whose generated id is set above.
        infoLp.addRule(RelativeLayout.BELOW, picture.getId());
        item.addView(info, infoLp);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
