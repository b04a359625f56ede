/*
 * Shows one gift or trade-in goods item of a spend-threshold offer and reports its subtotal. init
 * inflates the item layout and caches its views for each constructor. initData binds a
 * LowPriceActivityGoods and stores its current price in money, and getNowMyMoney multiplies that
 * price by the goods count. initData must run before getNowMyMoney, which reads the bound goods.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.utils.GlideUtils;

import java.math.BigDecimal;

/**
 * 功能描述:满减换购礼品item
 */

public class FullGiftReplacementView extends RelativeLayout {
    Context context;
    private TextView nameText;
    private TextView countText;
    private TextView priceText;
    private ImageView imageView;
    private ImageView tagView;
    private TextView tipsText;
    private PriceTextView strikePriceView;

    private TextView numberText;
    /**
     * Unit current price, replaced on each initData and zero until then.
     */
    public BigDecimal money = new BigDecimal(0);
    private LowPriceActivityGoods goods;

    public FullGiftReplacementView(Context context) {
        super(context);
        init(context);
    }

    public FullGiftReplacementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        MyApp app = (MyApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.item_gif_good, this, true);
        RelativeLayout fl_invaid = (RelativeLayout) findViewById(R.id.fl_invaid);
        CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
        nameText = (TextView) findViewById(R.id.food_name);
        numberText = (TextView) findViewById(R.id.food_number);
        priceText = (TextView) findViewById(R.id.food_price);
        imageView = (ImageView) findViewById(R.id.image_food);
        findViewById(R.id.tv_foodview_beijing);
        tagView = (ImageView) findViewById(R.id.iv_tag);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        numberText = (TextView) findViewById(R.id.food_number);
        countText = (TextView) findViewById(R.id.iv_goodsCount);
        strikePriceView = (PriceTextView) findViewById(R.id.priceTextView);
    }


    /**
     * Invalid items count as zero; otherwise, for example, a price of 2.50 times a count of 3
     * gives 7.50.
     */
    public BigDecimal getNowMyMoney() {
        if ("true".equals(goods.getInvaidStatus())) {
            return new BigDecimal(0);
        }
        return money.multiply(new BigDecimal(goods.getGoods_count()));
    }

    public void initData(LowPriceActivityGoods value) {
        money = new BigDecimal(value.getGoods_current_price());
        goods = value;
        nameText.setText(value.getGoods_name());
        GlideUtils.LoadGlideBitmap(context, value.getImg(), imageView);
        // Strikes through the original price so it reads as the pre-discount amount.
        strikePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        strikePriceView.setText(value.getGoods_price());
        numberText.setText(value.getStandard_description());
        // The count label reads, for example, "X3" for a count of 3.
        countText.setText("X" + value.getGoods_count());
        priceText.setText(value.getGoods_current_price());
        // An inventory of "0" shows the tip; INVISIBLE otherwise keeps the tip's space in the
        // layout.
        if ("0".equals(value.getGoods_inventory())) {
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.INVISIBLE);
        }
        // The goods price must parse as a double here.
        if (Double.parseDouble(value.getGoods_price()) == 0 ) {
            tagView.setImageDrawable(context.getResources().getDrawable(R.drawable.back));
        } else {
            tagView.setImageDrawable(context.getResources().getDrawable(R.drawable.back));
        }
    }

    public FullGiftReplacementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FullGiftReplacementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

}
