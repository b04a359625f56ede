/*
 * Binds one product card in a Tangram list. postBindView parses the cell's "data" parameter into
 * the shared shouyeBean1 holder, then picks a branch by goods_id: a regular product or a superior
 * good. Both branches fill the same image, name, price and label views from different fields and
 * install new buy and whole-item click listeners. The listeners read shouyeBean1 when clicked, so
 * they always act on the latest bound item. The click handlers cast mContext to MainActivity or
 * Activity, so the view must be created with such a context.
 */
package com.pelrevio.www.tangram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.tangram.bean.CommonSingleGoodBean;
import com.pelrevio.www.tangram.bean.TagBean;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.weex.WXPageActivity;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonGoodsBodyTangramView extends DesignBaseView implements ITangramViewLifeCycle {

    Context mContext;
    TextView tv_foodname;
    TextView tv_shop_name;
    TextView tv_now_price;
    TextView tv_privious_price;
    ImageView iv_hot;
    ImageView iv_icon;
    ImageView iv_buy;
    /**
     * Holder reused across binds; only its data field is replaced, and both fill methods need that
     * field to be non-null.
     */
    CommonSingleGoodBean.CardsBean.BodyBean shouyeBean1;
    private LinearLayout ll_all;
    private MutiCommodityLableView mutiCommodityLableView;

    public CommonGoodsBodyTangramView(Context context) {
        this(context, null);
    }

    public CommonGoodsBodyTangramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonGoodsBodyTangramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        //初始化布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_commongoods_body_tangram, this);
        tv_foodname = view.findViewById(R.id.tv_foodname);
        tv_shop_name = view.findViewById(R.id.tv_shop_name);
        tv_now_price = view.findViewById(R.id.tv_now_price);
        tv_privious_price = view.findViewById(R.id.tv_privious_price);
        iv_hot = view.findViewById(R.id.iv_hot);
        iv_icon = view.findViewById(R.id.iv_icon);
        iv_buy = view.findViewById(R.id.iv_buy);
        ll_all = findViewById(R.id.ll_item_root);
        mutiCommodityLableView = view.findViewById(R.id.mutiCommodityLableView);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }


    /**
     * Regular-product branch; it uses the goods_* and store_* fields of the parsed item.
     */
    private void setCommonGoodData() {
        GlideUtils.LoadGlideBitmap(mContext, shouyeBean1.data.goods_img_url, iv_icon);
        tv_foodname.setText(shouyeBean1.data.goods_name);
        tv_shop_name.setText(shouyeBean1.data.standard_description);
        tv_now_price.setText(shouyeBean1.data.store_price);
        // tv_privious_price shows the store name here, not a price, and the tag-image check below
        // may hide it again.
        tv_privious_price.setVisibility(View.VISIBLE);
        tv_privious_price.setText(shouyeBean1.data.store_name);
        // A tag image swaps the store-name line for the hot badge; with no tag image the badge is
        // hidden and the store name shows.
        if (!StringUtils.isEmpty(shouyeBean1.data.tagImgUrl)) {
            iv_hot.setVisibility(View.VISIBLE);
            tv_privious_price.setVisibility(View.GONE);
            GlideUtils.LoadGlideBitmap(mContext, shouyeBean1.data.tagImgUrl, iv_hot);
        } else {
            iv_hot.setVisibility(View.GONE);
            tv_privious_price.setVisibility(View.VISIBLE);
        }
        // Each buy click first reports a buy-at-once user behaviour through the hosting
        // MainActivity, passing its page id and title and the goods id. The store-closed check
        // comes after this report.
        iv_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).postUserMessage(((MainActivity) mContext).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), ((MainActivity) mContext).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), ((MainActivity) mContext).pageId, ((MainActivity) mContext).pageTitle, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, ((MainActivity) mContext).app.userBehavior.buyAtOnce, shouyeBean1.data.goods_id, "NA");
                // outBusiness is compared with the string "true". A closed store gets a toast and
                // no cart add.
                if ("true".equals(shouyeBean1.data.outBusiness)) {
                    CommonUtils.Toast(shouyeBean1.data.store_name + "店铺已打烊");
                    return;
                }
                CartUtils.addFood((Activity) mContext, shouyeBean1.data.goods_id, "首页单品", "", null);
            }
        });
        ll_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the market detail screen with the item's market id and goods id as extras.
                Intent intent = new Intent(mContext, QualityMarketCaishiActivity.class)
                        .putExtra("marketId", shouyeBean1.data.market_id)
                        .putExtra("goods_id", shouyeBean1.data.goods_id);
                mContext.startActivity(intent);
            }
        });
        // A non-empty tag list replaces the tv_shop_name line with the label view; a null or empty
        // list shows tv_shop_name and hides the labels.
        List<TagBean> tagList = shouyeBean1.data.tagList;
        if (tagList != null && tagList.size() != 0) {
            mutiCommodityLableView.setVisibility(View.VISIBLE);
            tv_shop_name.setVisibility(View.GONE);
            mutiCommodityLableView.setList(shouyeBean1.data.tagList);
            mutiCommodityLableView.initView();
        } else {
            mutiCommodityLableView.setVisibility(View.GONE);
            tv_shop_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Superior-goods branch; it reads the sup* fields, always hides the hot badge and puts the
     * description into tv_privious_price.
     */
    private void setSupGoodData() {
        GlideUtils.LoadGlideBitmap(mContext, shouyeBean1.data.goodsImgURLs, iv_icon);
        tv_foodname.setText(shouyeBean1.data.supGoodsName);
        String supGoodsDescribe = shouyeBean1.data.supGoodsDescribe;
        tv_privious_price.setText(supGoodsDescribe);
        tv_now_price.setText(shouyeBean1.data.supStorePrice);
        tv_privious_price.setVisibility(View.VISIBLE);
        iv_hot.setVisibility(View.GONE);
        tv_shop_name.setText(shouyeBean1.data.supGoodsSpecs);
        ll_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before the Weex detail page opens, the goods id is stored under
                // "superior_goods_id" through WXStorageModule, and the "native" item is set only
                // for a logged-in user.
                WXStorageModule wxst = new WXStorageModule();
                if (AppPreferences.getAppIsLogin()) {
                    wxst.setItem("native", "native", null);
                }
                wxst.setItem("superior_goods_id", shouyeBean1.data.supGoodsId, null);

                // The PushBean carries the Weex script name and the page title to WXPageActivity.
                PushBean pb = new PushBean();
                pb.setUrl("goods_goodsDetail.js");
                pb.setTitle("商品详情");
                Intent intent = new Intent(mContext, WXPageActivity.class).putExtra("PushBean", pb);
                mContext.startActivity(intent);
            }
        });
        iv_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // supGoodsInventory is parsed on every click and must be an integer string. For
                // example, "0" shows the out-of-stock toast, while "3" goes on to the checks
                // below.
                if (Integer.parseInt(shouyeBean1.data.supGoodsInventory) > 0) {
                    // The fast-click guard runs only for in-stock items and ends the click without
                    // feedback.
                    if (CommonUtils.isFastClick()) return;
                    // The map key is the goods id with "true" appended, so id "88" looks up
                    // "88true". An entry whose number has reached its count, such as 5 of 5,
                    // counts as out of stock.
                    CheckFood checkFood = MyApp.getSingleInstance().checkFoodMap.get(shouyeBean1.data.supGoodsId + "true");
                    if (checkFood != null && checkFood.number >= checkFood.count) {
                        CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
                    } else {
                        // Adds the superior good to the cart only after passing the stock and
                        // count checks.
                        CartUtils.addYouPin((Activity) mContext, shouyeBean1.data.supGoodsId, "首页", null);
                    }
                } else {
                    CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
                }
            }
        });
        // Same tag and label switching as the regular branch, applied to the superior item's tag
        // list.
        List<TagBean> tagList = shouyeBean1.data.tagList;
        if (tagList != null && tagList.size() != 0) {
            mutiCommodityLableView.setVisibility(View.VISIBLE);
            tv_shop_name.setVisibility(View.GONE);
            mutiCommodityLableView.setList(shouyeBean1.data.tagList);
            mutiCommodityLableView.initView();
        } else {
            mutiCommodityLableView.setVisibility(View.GONE);
            tv_shop_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        String data = "";
        // Looks for the "data" key among all business parameters; data stays "" when it is absent.
        Set<Map.Entry<String, Object>> entries = cell.getAllBizParams().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if ("data".equals(entry.getKey())) data = entry.getValue().toString();
        }
        // The holder is created lazily on the first bind and kept for later binds.
        if (shouyeBean1 == null) shouyeBean1 = new CommonSingleGoodBean.CardsBean.BodyBean();
        shouyeBean1.data = JSON.parseObject(data, CommonSingleGoodBean.CardsBean.BodyBean.BodyItemBean.class);

        // items without a goods_id are superior (supplier) goods
        if (!StringUtils.isEmpty(shouyeBean1.data.goods_id)) {
            // A non-empty goods_id selects the regular-product layout and listeners.
            setCommonGoodData();
        } else {
            setSupGoodData();
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
