/*
 * Opens the market screen for a goods item and builds a store title with tag badges in front.
 * shopLabel appends each non-blank tag, padded with spaces, as a span with the given background
 * color, white text and 80% size, then a plain space, and finally the store name.
 */
package com.pelrevio.www.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;

import java.util.List;

/**
 * 市场相关: 打开市场页、店铺名前的标签
 */
public class MarketUtils {

    /** 打开市场页并定位到商品 */
    public static void initMarket(Context context, String marketId, String goodsId, String source) {
        Intent intent = new Intent(context, QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", marketId);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("from", source);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // Android throws without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 在店铺名前显示标签(红底白字) */
    public static void shopLabel(List<String> tags, String storeName, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                if (StringUtils.isBlank(tag)) continue;
                // Example: tags ["新"] and store "A" give " 新 " styled over [0,3), then a space,
                // then "A". The spans are exclusive, so text appended later does not take their
                // style.
                int start = builder.length();
                builder.append(" ").append(tag).append(" ");
                int end = builder.length();
                builder.setSpan(new BackgroundColorSpan(Color.parseColor("#ff0033")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }
        // A null tag list or null store name simply leaves that part out.
        builder.append(storeName == null ? "" : storeName);
        textView.setText(builder);
    }
}
