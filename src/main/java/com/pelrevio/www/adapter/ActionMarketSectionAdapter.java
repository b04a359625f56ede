/*
 * Binds a sectioned market list: convertHead writes each section's header text, and convert binds
 * each product row. convert looks up the row's views into shared adapter fields and then calls
 * bindFood, which fills them from the Food in item.t and calls bindGift and bindStoreLabel.
 * Because those fields are overwritten on every convert, the bind helpers only act on the row
 * currently being converted. Click listeners capture the food or gift object itself rather than
 * the fields, so each row opens its own item.
 */
package com.pelrevio.www.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ActionMarketSectionBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.MarketUtils;

import java.util.List;

/**
 * 功能描述：市场页面的商品列表页面
 */

public class ActionMarketSectionAdapter extends BaseSectionQuickAdapter<ActionMarketSectionBean, BaseViewHolder> {
    /**
     * Passed unchanged to MarketUtils.initMarket whenever a row's product area is tapped.
     */
    private String source;
    /**
     * A value of 1 hides the gift panel on every row; any other value shows it for foods that
     * carry a gift.
     */
    public int listType;
    private FrameLayout addLayout;
    private LinearLayout specialView;

    public ActionMarketSectionAdapter(int layoutResId, int sectionHeadResId, List data, int type, String source) {
        super(layoutResId, sectionHeadResId, data);
        listType = type;
        this.source = source;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ActionMarketSectionBean item) {
        helper.setText(R.id.tv_market_name, item.header);
    }

    /**
     * Relies on convert having just assigned every view field for this row; calling it at any
     * other time would write into whichever row was bound last.
     */
    private void bindFood(final Food food) {
        rootLayout.setContentDescription(food.getGoods_name());
        String status = food.getOutBusiness();
        currentPriceText.setText(food.getGoods_current_price());
        salesText.setText("已售:" + food.getGoods_salenum());
        // 专区列表不显示赠品
        if (listType == 1) {
            addLayout.setVisibility(View.GONE);
        } else {
            // Outside listType 1, the gift panel appears only when the food has a non-null gift,
            // and only then is bindGift run.
            if (food.getGifts() == null) {
                addLayout.setVisibility(View.GONE);
            } else {
                addLayout.setVisibility(View.VISIBLE);
                bindGift(food);
            }
        }
        // The label list must be non-null, because bindStoreLabel reads its size directly.
        bindStoreLabel(food.getStoreLabel(), food.store_name);
        String name = food.getGoods_name();
        String des = food.getStandard_description();
        // Name and description are joined with no separator, so "Apple" and "500g" show as
        // "Apple500g".
        nameText.setText(name + des);
        // The special marker only appears when the field equals exactly "special_price"; null or
        // any other value hides it.
        if ("special_price".equals(food.getSpecial_price())) {
            specialImage.setVisibility(View.VISIBLE);
        } else {
            specialImage.setVisibility(View.GONE);
        }
        GlideUtils.LoadGlideBitmap(mContext, food.getImg(), foodImage);
        // Both the special view and the add-food area open the same market page with the same
        // market id, food id and source.
        specialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.initMarket(mContext, food.getGoods_market_id(), food.getId(), source);
            }
        });

        addFoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.initMarket(mContext, food.getGoods_market_id(), food.getId(), source);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionMarketSectionBean item) {
        // For non-header rows, item.t holds the Food for this position.
        Food food = item.t;
        rootLayout = helper.getView(R.id.ll_item_root);
        foodImage = helper.getView(R.id.image_special_food);
        specialImage = helper.getView(R.id.image_special);
        nameText = helper.getView(R.id.tv_special_name);
        currentPriceText = helper.getView(R.id.tv_special_current_price);
        TextView originPriceText = helper.getView(R.id.tv_special_oringe_price);
        TextView specialaText = helper.getView(R.id.tv_special_info);
        TextView gridViewItem = helper.getView(R.id.tv_gridshopitem_touming);
        specialView = helper.getView(R.id.relative_special_view);
        addFoodLayout = helper.getView(R.id.line_add_food);
        salesText = helper.getView(R.id.tv_special_sales);
        shopNameText = helper.getView(R.id.tv_special_shop_name);
        addLayout = helper.getView(R.id.fl_special_add);
        addNameText = helper.getView(R.id.tv_special_add_name);
        addOriginalPriceText = helper.getView(R.id.tv_special_add_oringe_price);
        addImage = helper.getView(R.id.iv_special_food);
        // Must run after all lookups above, since bindFood and its helpers read only the fields.
        bindFood(food);
        rootLayout.setContentDescription(food.getGoods_name());
    }

    /**
     * Views of the row being bound; reassigned on each convert call and shared by bindFood,
     * bindGift and bindStoreLabel.
     */
    private LinearLayout rootLayout;
    private ImageView foodImage;
    private ImageView specialImage;
    private TextView nameText;
    private TextView currentPriceText;
    private LinearLayout addFoodLayout;
    private TextView salesText;
    private TextView shopNameText;
    private TextView addNameText;
    private TextView addOriginalPriceText;
    private ImageView addImage;

    /**
     * A non-empty label list is handed to MarketUtils.shopLabel together with the store name; an
     * empty list shows just the plain store name.
     */
    private void bindStoreLabel(List<String> storeLabel, String storeName) {
        if (storeLabel.size() > 0) {
            MarketUtils.shopLabel(storeLabel, storeName, shopNameText);
        } else {
            shopNameText.setText(storeName);
        }
    }

    public void setNotify() {
    }

    // 赠品
    private void bindGift(final Food food) {
        final Gifts gift = food.getGifts();
        addNameText.setText(gift.getGoods_name() + " " + gift.getStandard_description());
        addOriginalPriceText.setText("¥" + gift.getGoods_original_price());
        GlideUtils.LoadGlideBitmap(mContext, gift.getImg(), addImage);
        // setFlags replaces all paint flags, so after the second call the original price is drawn
        // with strikethrough plus anti-aliasing.
        addOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        addOriginalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 赠品开启
                if (gift.getStatus().equals("0")) {
                    Logger.info(TAG, "special view click-->" + gift.getId());
                    // Opens the gift's detail page with its id, the zhuanqu flag set to true and
                    // gift_key 1.
                    Intent intent = new Intent(mContext, CommonFoodActivity.class);
                    intent.putExtra("foodId", gift.getId());
                    intent.putExtra("zhuanqu", true);
                    intent.putExtra("gift_key", 1);
                    mContext.startActivity(intent);
                } else {
                    // Any status other than "0" only shows a sold-out toast and does not navigate.
                    CommonUtils.Toast("赠品已抢完");
                }
            }
        });
    }

}
