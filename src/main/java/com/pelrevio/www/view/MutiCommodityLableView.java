/*
 * Shows a horizontal row of product tags, one CommodityLabelView per tag. Each setter copies its
 * own tag type into a shared list of {name, text colour, border colour} string triples, and
 * initView rebuilds the row from that list. setStringList, setSousuoList and setDianPuSouSuoList
 * rebuild straight away. setList only stores the tags, so the caller must call initView
 * afterwards.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrevio.www.bean.SearchFoodBean;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.tangram.bean.TagBean;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品标签行：每个标签一个 {@link CommodityLabelView}（文字颜色、边框颜色来自标签数据）。
 * setList 只记下标签，调用 initView 后显示；其他 set 方法立即显示。
 */
public class MutiCommodityLableView extends LinearLayout {

    private static final String DEFAULT_COLOR = "#ff0033";

    /**
     * Each entry is a triple {name, text colour, border colour}, and either colour may be null.
     * Every setter replaces the whole list.
     */
    private final List<String[]> tags = new ArrayList<>();

    public MutiCommodityLableView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MutiCommodityLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MutiCommodityLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setList(List<TagBean> list) {
        tags.clear();
        // A null list leaves the stored tags empty, but the views already shown remain until
        // initView runs.
        if (list == null) return;
        for (TagBean tag : list) {
            tags.add(new String[]{tag.getTagName(), tag.getColor(), tag.getBorder()});
        }
    }

    public void setStringList(List<String> list) {
        tags.clear();
        if (list != null) {
            for (String name : list) {
                // Plain string tags carry no colours, so they are drawn in the default colour for
                // both text and border.
                tags.add(new String[]{name, null, null});
            }
        }
        initView();
    }

    public void setSousuoList(List<QCSSShangPinBean.MarketListBean.GoodsListBean.TagList> list) {
        tags.clear();
        if (list != null) {
            for (QCSSShangPinBean.MarketListBean.GoodsListBean.TagList tag : list) {
                tags.add(new String[]{tag.tagName, tag.color, tag.border});
            }
        }
        initView();
    }

    public void setDianPuSouSuoList(List<SearchFoodBean.ObjsBean.TagList> list) {
        tags.clear();
        if (list != null) {
            for (SearchFoodBean.ObjsBean.TagList tag : list) {
                tags.add(new String[]{tag.tagName, tag.color, tag.border});
            }
        }
        initView();
    }

    /** 按记下的标签重建标签行 */
    public void initView() {
        // Clears the old labels first, so repeated calls do not stack duplicate tags.
        removeAllViews();
        for (String[] tag : tags) {
            CommodityLabelView label = new CommodityLabelView(getContext());
            label.setText(TextUtils.isEmpty(tag[0]) ? "" : tag[0]);
            label.setTextSize(CommonUtils.dip2px(10));
            label.setTextColor(parse(tag[1]));
            // A null border colour falls back to the text colour. An empty border string is not
            // null, so it passes to parse and becomes DEFAULT_COLOR.
            label.setBorderColor(parse(tag[2] != null ? tag[2] : tag[1]));
            int pad = CommonUtils.dip2px(3);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = CommonUtils.dip2px(4);
            addView(label, lp);
        }
    }

    /**
     * An empty or null colour becomes DEFAULT_COLOR, and a missing leading '#' is added: "ff0033"
     * becomes "#ff0033". A string that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private static int parse(String color) {
        if (TextUtils.isEmpty(color)) color = DEFAULT_COLOR;
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
