/*
 * Builds one activity block for the home page entirely in code: an optional spacer, a hidden
 * title, a full-width banner and a horizontally scrolling row of goods cards. The constructor lays
 * out empty views, and initDatas then fills them from an ObjsBean and its goods list. It also
 * wires the clicks: the banner opens NewActionMarketActivity and each card opens
 * CommonFoodActivity. initData only toggles visibility.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.ActionOne;
import com.pelrevio.www.bean.ActivityMarketBean;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.GlideUtils;

import java.util.List;

/**
 * 首页的一个限时活动块：活动大图（点开活动页）和横向滑动的活动商品（点开商品详情）。
 */
public class ActionView extends LinearLayout {

    private final ImageView bannerImage;
    private final TextView titleText;
    private final LinearLayout goodsLayout;

    public ActionView(Context context) {
        // The defaults describe a single first block with nothing above it, so no spacer is added.
        this(context, 1, 0, false);
    }

    /**
     * @param count      活动块总数
     * @param index      本块的序号
     * @param hasAbove   上面是否已有内容（如秒杀），有则与上面留出间隔
     */
    public ActionView(Context context, int count, int index, boolean hasAbove) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The gray 8dp spacer separates blocks: for example, index 0 with hasAbove false gets
        // none, while index 1 always gets one.
        if (index > 0 || hasAbove) {
            View space = new View(context);
            space.setBackgroundColor(Color.parseColor("#f2f2f2"));
            addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));
        }
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setPadding(dp(12), dp(8), dp(12), dp(8));
        // The title stays hidden until initDatas receives a non-empty ac_title.
        titleText.setVisibility(GONE);
        addView(titleText);
        bannerImage = new ImageView(context);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // adjustViewBounds with a wrap_content height lets the banner take its height from the
        // image's aspect ratio at full width.
        bannerImage.setAdjustViewBounds(true);
        addView(bannerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        goodsLayout = new LinearLayout(context);
        goodsLayout.setOrientation(HORIZONTAL);
        scroll.addView(goodsLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        // Converts dp to px and truncates: 12dp at density 2.625 is 31.5, giving 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** 显示一个活动和它的商品 */
    public void initDatas(List<ActivityMarketBean.ObjsBean.GoodstBean> goods, final ActivityMarketBean.ObjsBean activity) {
        // A null or empty title leaves the title view in whatever state it already had.
        if (activity.ac_title != null && activity.ac_title.length() > 0) {
            titleText.setText(activity.ac_title);
            titleText.setVisibility(VISIBLE);
        }
        GlideUtils.LoadGlideBitmap(getContext(), activity.imageUrl, bannerImage);
        // The listener captures activity, so the banner opens the activity page with that
        // activity's id and image URL.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), NewActionMarketActivity.class)
                        .putExtra("activityId", activity.activityId)
                        .putExtra("imageUrl", activity.imageUrl));
            }
        });
        // Clearing first makes repeated calls replace the goods cards instead of appending
        // duplicates; a null list then leaves the row empty.
        goodsLayout.removeAllViews();
        if (goods == null) return;
        for (final ActivityMarketBean.ObjsBean.GoodstBean g : goods) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dp(6), dp(8), dp(6), dp(8));
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.LoadGlideBitmap(getContext(), g.img, image);
            // Images are a fixed 90dp square, and names are limited to one line of that width.
            item.addView(image, new LayoutParams(dp(90), dp(90)));
            TextView name = new TextView(getContext());
            name.setSingleLine(true);
            name.setMaxWidth(dp(90));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setText(g.goods_name);
            item.addView(name);
            TextView price = new TextView(getContext());
            price.setTextColor(Color.parseColor("#ff0033"));
            price.setText("¥" + g.goods_current_price);
            item.addView(price);
            // The struck-through original price is added only when one is present.
            if (g.goods_original_price != null) {
                TextView old = new TextView(getContext());
                old.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                old.setTextColor(Color.parseColor("#999999"));
                old.getPaint().setFlags(old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                old.setText("¥" + g.goods_original_price);
                item.addView(old);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each card's click carries its goods id as foodId and the enclosing
                    // activity's id as activity_id.
                    getContext().startActivity(new Intent(getContext(), CommonFoodActivity.class)
                            .putExtra("foodId", g.id)
                            .putExtra("activity_id", activity.activityId));
                }
            });
            goodsLayout.addView(item);
        }
    }

    /** 旧版活动数据：没有内容时不显示 */
    public void initData(ActionOne action) {
        // A null ActionOne hides the whole block; any other value shows it without reading its
        // contents.
        setVisibility(action == null ? GONE : VISIBLE);
    }
}
