/*
 * Fills a store list row from a Store passed to update, which implements Updater so an adapter can
 * bind rows generically. initView inflates the row layout and caches its children, and update then
 * sets the text, badge icons, sales label, discount label and image. Most fields are set on both
 * branches, so a reused row takes on the new store's state. The exceptions are the deposit badge
 * and sales label when their values fail to parse, and the image when the URL is blank; these keep
 * whatever the row showed before.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

public class CollectView extends RelativeLayout implements Updater<Store> {
    private Context context;
    private SelectableRoundedImageView circleImage;
    private TextView nameText;
    private TextView areaText;
    private TextView levelText;
    private TextView salesText;
    private ImageView baoImage;
    private ImageView teImage;
    private ImageView suImage;
    private TextView discountText;


    public CollectView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        MyApp app = (MyApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.collect_tiem_view, this, true);
        circleImage = findViewById(R.id.image_circle);
        nameText = findViewById(R.id.tv_name);
        areaText = findViewById(R.id.tv_area_name);
        salesText = findViewById(R.id.tv_sell_number);
        baoImage = findViewById(R.id.image_bao);
        teImage = findViewById(R.id.image_te);
        suImage = findViewById(R.id.image_su);
        discountText = findViewById(R.id.tv_shop_discount);
        levelText = findViewById(R.id.tv_level);
    }

    @Override
    public <T> void update(T data) {
        // The cast is unchecked, so data that is not a Store throws ClassCastException here.
        Store s = (Store) data;
        String store_id = s.getStore_id();
        nameText.setText(s.getStore_name());
        areaText.setText(s.getStore_dynamic());
        String newLevel = s.getStore_evaluate1();
        // A blank value clears the label instead of leaving the previous store's text.
        if (!StringUtils.isBlank(newLevel)) {
            levelText.setText("新鲜度:" + newLevel);
        } else {
            levelText.setText("");
        }
        try {
            // The deposit badge is shown only for an amount above zero: "50" shows it and "0.00"
            // hides it. A null or unparseable amount leaves the badge as it was.
            Double dep = Double.valueOf(Double.parseDouble(s.getDeposit_amount()));
            if (dep>0) {
                baoImage.setVisibility(View.VISIBLE);
            } else {
                baoImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.toString();
        }
        // 判断有没有特
        String promote = s.getStore_promotional();
        // Only the exact string "1" shows the promotion badge.
        if ("1".equals(promote)) {
            teImage.setVisibility(View.VISIBLE);
        } else
            teImage.setVisibility(View.GONE);
        // 判断有没有溯源
        String isTrace = s.getHasTraceGoods();
        // Only the exact lowercase string "true" shows the trace badge.
        if (!StringUtils.isBlank(isTrace) && "true".equals(isTrace))
            suImage.setVisibility(View.VISIBLE);
        else
            suImage.setVisibility(View.GONE);
        try {
            String salesString = s.getStore_salenum(); // 销售数量
            int sales = Integer.parseInt(salesString);
            // Sales below 10 hide the label; "12" shows 已售12份. A parse failure leaves both
            // visibility and text unchanged.
            if (sales >= 10) {
                salesText.setVisibility(View.VISIBLE);
                salesText.setText("已售" + salesString + "份");
            } else {
                salesText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.toString();
        }

        String discount = s.getStore_minDiscount();
        // "10" is treated like a blank value and clears the label, while any other value such as
        // "8.5" shows "8.5折起".
        if (StringUtils.isBlank(discount) || "10".equals(discount))
            discountText.setText("");
        else if (!StringUtils.isBlank(discount)) {
            discountText.setText(discount + "折起");
        }
        // Loads the image at 80dp square converted to pixels; a blank URL leaves the previously
        // loaded image in place.
        if (!StringUtils.isBlank(s.getClassNameImg())) {
            GlideUtils.loadImageWitdSize(context, circleImage, s.getClassNameImg(), CommonUtils.dip2px(80.0f), CommonUtils.dip2px(80.0f));
        }
    }


    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
