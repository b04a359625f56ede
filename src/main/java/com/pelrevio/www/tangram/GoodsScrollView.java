/*
 * Shows a horizontally scrolling strip of goods for a Tangram cell. postBindView reads the "datas"
 * JSON and stores the parsed list in scrollGoodsBean when isDataChanged reports new data.
 * setGoodData then rebuilds one GoodsScrollItemView per product in mll_miaosha_shouye_contain.
 * Tapping a product, or lifting off the scroll through the onUp callback, hands a DesignGoodsBean
 * to setOnClickIntent from DesignBaseView. Whether the footer and a container-wide filter link
 * appear depends on how many products were added.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;
import com.pelrevio.www.tangram.bean.DesignScrollGoodsBean;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;

public class GoodsScrollView extends DesignBaseView implements ITangramViewLifeCycle {

    private XHorizontalScrollView mHorizongtal_scrollview_miaosha;
    private LinearLayout mll_miaoshafood_scroll;
    private LinearLayout mll_miaosha_shouye_contain;
    private LinearLayout ll_zhuanqutuijian;
    private LinearLayout mLl_miaosha_foot;
    private TextView mTv_miaosha_foot;
    /**
     * Kept across binds; the onUp and item listeners read its list when they fire.
     */
    DesignScrollGoodsBean scrollGoodsBean;


    private final static String GOODS_SCROLL = "goodsScroll";

    public GoodsScrollView(Context context) {
        this(context, null);
    }

    public GoodsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_scroll, this);
        mHorizongtal_scrollview_miaosha = (XHorizontalScrollView) findViewById(R.id.horizongtal_scrollview_miaosha);
        mll_miaoshafood_scroll = (LinearLayout) findViewById(R.id.ll_miaosha_scroll);
        mll_miaosha_shouye_contain = (LinearLayout) findViewById(R.id.ll_miaosha_shouye_contain);
        ll_zhuanqutuijian = (LinearLayout) findViewById(R.id.ll_zhuanqutuijian);
        mLl_miaosha_foot = (LinearLayout) findViewById(R.id.ll_miaosha_foot);
        mTv_miaosha_foot = (TextView) findViewById(R.id.tv_miaosha_foot);
    }


    @Override
    public void postBindView(BaseCell cell) {

        String jsonArray = "";
        Map<String, Object> jsonElement = cell.getAllBizParams();
        for (Map.Entry<String, Object> entry : jsonElement.entrySet()) {
            if ("datas".equals(entry.getKey())) {
                jsonArray = entry.getValue().toString();
            }
        }

        // Created before the change check so that setGoodData finds a holder. An unchanged payload
        // returns without touching the views.
        if (scrollGoodsBean == null) {
            scrollGoodsBean = new DesignScrollGoodsBean();
        }
        if (!isDataChanged(jsonArray)) return;
        // If "datas" is absent, the empty string parses to a null list, which setGoodData turns
        // into a hidden cell.
        scrollGoodsBean.datas = JSON.parseArray(jsonArray, DesignGoodsBean.class);
        setGoodData();
    }


    private void setGoodData() {
        List<DesignGoodsBean> lists = scrollGoodsBean.datas;
        // An empty or null list hides the whole cell. A later non-empty bind makes it visible
        // again.
        if (lists == null || lists.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mHorizongtal_scrollview_miaosha.setVisibility(View.VISIBLE);
        mHorizongtal_scrollview_miaosha.setFlag(GOODS_SCROLL, "", "", "");
        // Lifting off the scroll opens the first product's target. Element 0 exists here because
        // empty lists have already returned above.
        mHorizongtal_scrollview_miaosha.setOnUpListner(new XHorizontalScrollView.OnUpListener() {
            @Override
            public void onUp() {
                setOnClickIntent(scrollGoodsBean.datas.get(0));
            }
        });
        // Children are cleared here rather than at the start of the bind, so an empty list keeps
        // the old items, but the whole cell is hidden anyway.
        mll_miaosha_shouye_contain.removeAllViews();
        for (int j = 0; j < scrollGoodsBean.datas.size(); j++) {

            // Both locals refer to the same element. designItemBean is the one the click listener
            // captures, and it also supplies the spec text.
            DesignGoodsBean designItemBean = scrollGoodsBean.datas.get(j);
            DesignGoodsBean itemBean = scrollGoodsBean.datas.get(j);

            // A new item view is made for each product. Its child views are looked up on it at
            // once, and then it is appended to the container.
            LinearLayout mItemView = new GoodsScrollItemView(mContext);
            TextView tv_biaoqian_name = (TextView) mItemView.findViewById(R.id.tv_biaoqian_name);
            TextView tv_biaoqian_des = (TextView) mItemView.findViewById(R.id.tv_biaoqian_des);
            TextView tv_privious_price = (TextView) mItemView.findViewById(R.id.tv_privious_price);
            TextView tv_title = (TextView) mItemView.findViewById(R.id.tv_title);
            LinearLayout ll_privious_price = (LinearLayout) mItemView.findViewById(R.id.ll_privious_price);
            MutiCommodityLableView mutiCommodityLableView = (MutiCommodityLableView) mItemView.findViewById(R.id.mutiCommodityLableView);

            ImageView iv_icon = (ImageView) mItemView.findViewById(R.id.iv_food_picture);
            GlideUtils.LoadGlideBitmap(mContext, itemBean.goodsImg, iv_icon);
            ((TextView) mItemView.findViewById(R.id.tv_now_price)).setText(StringUtils.isBlank(itemBean.currentPrice) ? "" : itemBean.currentPrice);
            // A blank supplier name removes the title line entirely instead of leaving an empty
            // gap.
            if (StringUtils.isBlank(itemBean.getSupplierName())) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(itemBean.getSupplierName());
            }
            tv_privious_price.setText(designItemBean.goodsSpecs);
            ImageView iv_hot = (ImageView) mItemView.findViewById(R.id.iv_hot);
            TextView tv_food_name = (TextView) mItemView.findViewById(R.id.tv_food_name);
            tv_food_name.setText(StringUtils.isBlank(itemBean.goodsName) ? "" : itemBean.goodsName);
            mll_miaosha_shouye_contain.addView(mItemView);
            mItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickIntent(designItemBean);
                }
            });

            // Tags and spec text share one slot. With no tags the spec text shows; otherwise the
            // label view gets the list, builds its labels via initView, and the spec text is
            // hidden.
            if (itemBean.tagList == null || itemBean.tagList.size() == 0) {
                mutiCommodityLableView.setVisibility(View.GONE);
                tv_privious_price.setVisibility(View.VISIBLE);
            } else {
                mutiCommodityLableView.setVisibility(View.VISIBLE);
                tv_privious_price.setVisibility(View.GONE);
                mutiCommodityLableView.setList(itemBean.tagList);
                mutiCommodityLableView.initView();
            }
        }
        // With two or fewer items, both footer views are hidden and tapping the container opens
        // the filter screen. For example, 2 products hide the footer and 3 show it.
        if (mll_miaosha_shouye_contain.getChildCount() <= 2) {  //说明商品不足以支撑屏幕宽展示
            Logger.e(" tv_hscroll_foot gone");
            mTv_miaosha_foot.setVisibility(GONE);
            mLl_miaosha_foot.setVisibility(GONE);
            mll_miaosha_shouye_contain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MenuFoodFilterActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            mTv_miaosha_foot.setVisibility(VISIBLE);
            mLl_miaosha_foot.setVisibility(VISIBLE);
        }
        mHorizongtal_scrollview_miaosha.setFootView();
    }


    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
