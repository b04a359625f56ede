package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 支付方式的一行：图标、名称和右侧箭头；点击由页面处理。
 */
public class PayLineView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;

    public PayLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        int pad = GoodsRowBuilder.dp(context, 12);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(GoodsRowBuilder.dp(context, 24), GoodsRowBuilder.dp(context, 24)));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setPadding(pad, 0, pad, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.parseColor("#999999"));
        addView(arrow);
    }

    /** 显示支付方式的名称和图标 */
    public void setTextTitle(PayTypeBean.ObjsBean bean) {
        nameView.setText(bean.payTypeName);
        if (bean.iconUrl != null && bean.iconUrl.length() > 0) {
            GlideUtils.LoadGlideBitmap(getContext(), bean.iconUrl, iconView);
        }
    }
}
