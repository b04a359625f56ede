/*
 * Draws one goods tile in code: a full-width image of fixed height above the name, the spec and a
 * price row. The price row holds the sale price, the struck-through original price and the sold
 * count. update fills these views from a SupGoodsListBean and installs a click listener that opens
 * YouPinShangPinActivity for that goods. The subject id comes from setSpecialType and is read only
 * when the tile is clicked, so it can be set before or after update.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.bean.SupGoodsListBean;
import com.pelrevio.www.ui.other.YouPinShangPinActivity;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 优品专题里的一格商品：图、名称、规格、售价、原价和销量，点击进优品商品详情（带专题 id）。
 */
public class GoodGoodsView extends LinearLayout implements Updater<SupGoodsListBean> {

    private String specialType;
    private ImageView image;
    private TextView nameText;
    private TextView specText;
    private TextView priceText;
    private TextView oldPriceText;
    private TextView saleText;

    public GoodGoodsView(Context context) {
        super(context);
        build(context);
    }

    public GoodGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public GoodGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = GoodsRowBuilder.dp(context, 6);
        setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        // The image is always 150 dp high and crops from the center, so tiles line up whatever the
        // source size.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, GoodsRowBuilder.dp(context, 150)));
        nameText = new TextView(context);
        nameText.setTextColor(Color.parseColor("#333333"));
        nameText.setMaxLines(2);
        addView(nameText);
        specText = new TextView(context);
        specText.setTextColor(Color.parseColor("#999999"));
        addView(specText);
        LinearLayout prices = new LinearLayout(context);
        priceText = new TextView(context);
        priceText.setTextColor(Color.parseColor("#ff0033"));
        oldPriceText = new TextView(context);
        oldPriceText.setTextColor(Color.parseColor("#999999"));
        oldPriceText.setPadding(pad, 0, 0, 0);
        // OR-ing keeps the paint's existing flags and only adds strike-through.
        oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        saleText = new TextView(context);
        saleText.setTextColor(Color.parseColor("#999999"));
        saleText.setPadding(pad, 0, 0, 0);
        prices.addView(priceText);
        prices.addView(oldPriceText);
        prices.addView(saleText);
        addView(prices);
    }

    /** 所在专题的 id，打开详情时带上 */
    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    @Override
    public <T> void update(T t) {
        // The cast throws ClassCastException for any object that is not a SupGoodsListBean.
        final SupGoodsListBean goods = (SupGoodsListBean) t;
        GlideUtils.LoadGlideBitmap(getContext(), goods.mainImgURL, image);
        nameText.setText(goods.supGoodsName);
        specText.setText(goods.supGoodsSpecs);
        priceText.setText("¥" + goods.supStorePrice);
        oldPriceText.setText("¥" + goods.supGoodsPrice);
        // A null sold count leaves the text empty instead of showing the prefix alone.
        saleText.setText(goods.supGoodsSaleNum == null ? "" : "已售" + goods.supGoodsSaleNum);
        // Each update replaces the listener, so a reused tile opens the goods it last showed; the
        // bean is captured as final for this.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // specialType is read at click time, so a later setSpecialType call still takes
                // effect.
                getContext().startActivity(new Intent(getContext(), YouPinShangPinActivity.class)
                        .putExtra("supGoodsId", goods.supGoodsId)
                        .putExtra("supSubjectId", specialType));
            }
        });
    }
}
