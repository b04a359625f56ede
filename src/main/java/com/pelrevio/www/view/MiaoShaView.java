/*
 * A flash-sale list row built in code, with a white background. It shows an 80 dp product image, a
 * text column with name, specification, sale price and struck-through original price, and a
 * coloured state badge on the right. update is the showLoading entry point that fills the row from
 * a MyseckillBean. It also re-binds the click handler every time, so a recycled row always opens
 * the product it is currently showing.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.adapter.showLoading;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 秒杀列表的一行：商品图、名称、规格、秒杀价、原价和状态（抢购中 / 即将开始 / 已抢光），点击进商品详情。
 */
public class MiaoShaView extends LinearLayout implements showLoading {

    private final android.widget.ImageView image;
    private final TextView nameText;
    private final TextView specText;
    private final TextView priceText;
    private final TextView oldPriceText;
    private final TextView stateText;

    public MiaoShaView(Context context, String fromPage) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = GoodsRowBuilder.dp(context, 10);
        setPadding(pad, pad, pad, pad);
        image = new android.widget.ImageView(context);
        image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(GoodsRowBuilder.dp(context, 80), GoodsRowBuilder.dp(context, 80)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        nameText = new TextView(context);
        nameText.setTextColor(Color.parseColor("#333333"));
        specText = new TextView(context);
        specText.setTextColor(Color.parseColor("#999999"));
        priceText = new TextView(context);
        priceText.setTextColor(Color.parseColor("#ff0033"));
        oldPriceText = new TextView(context);
        oldPriceText.setTextColor(Color.parseColor("#999999"));
        // ORs the strike-through flag into the existing paint flags, so the other flags stay set
        // and the original price appears crossed out.
        oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        texts.addView(nameText);
        texts.addView(specText);
        texts.addView(priceText);
        texts.addView(oldPriceText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        // The state badge has white text. Its background colour is left unset here, because update
        // chooses it.
        stateText.setPadding(pad, pad / 2, pad, pad / 2);
        addView(stateText);
    }

    @Override
    public void update(final MyseckillBean bean) {
        GlideUtils.LoadGlideBitmap(getContext(), bean.goods_main_photo, image);
        nameText.setText(bean.goods_name);
        specText.setText(bean.goods_standard_description);
        priceText.setText("¥" + bean.goods_store_price);
        oldPriceText.setText("¥" + bean.goods_price);
        // Stock is checked before the start flag. A bean with goods_inventory "0" and startFlag
        // "1" therefore shows "已抢光" (grey). startFlag "1" with stock shows "即将开始" (green). Any
        // other case shows "马上抢" (red).
        if ("0".equals(bean.goods_inventory)) {
            stateText.setText("已抢光");
            stateText.setBackgroundColor(Color.parseColor("#cccccc"));
        } else if ("1".equals(bean.startFlag)) {
            stateText.setText("即将开始");
            stateText.setBackgroundColor(Color.parseColor("#33bb77"));
        } else {
            stateText.setText("马上抢");
            stateText.setBackgroundColor(Color.parseColor("#ff0033"));
        }
        // A new listener replaces the previous one on each update, and it captures this bean, so
        // the click always uses the latest data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started with the product id under "foodId" and the flash-sale
                // activity id under "activity_id".
                getContext().startActivity(new Intent(getContext(), CommonFoodActivity.class)
                        .putExtra("foodId", bean.goods_id)
                        .putExtra("activity_id", bean.activityId));
            }
        });
    }
}
