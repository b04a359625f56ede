/*
 * Binds home-page product cards. Tapping a card logs an analytics event and opens ShopActivity for
 * the product's store. Tapping the buy icon reports a buy-at-once behavior through MainActivity,
 * then adds the product to the cart unless its store is closed. The buy handler casts the stored
 * context to MainActivity and Activity, so this adapter must be created with a MainActivity.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;

import java.util.HashMap;
import java.util.List;

public class HomeFoodAdapter extends BaseQuickAdapter<Food, BaseViewHolder> {
    /**
     * Used for image loading, starting activities and the MainActivity casts in the buy handler.
     */
    private Context context;

    public HomeFoodAdapter(int layoutResId, List<Food> data, Context context) {
        super(R.layout.home_food_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Food item) {
        LinearLayout linear = helper.getView(R.id.ll_item_root);
        linear.setContentDescription(item.getGoods_name());
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap that isn't a rapid repeat opens the shop, so double taps do not start
                // two activities.
                if (!CommonUtils.isFastClick()) {
                    String Business_Name = item.getGoods_id();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("商品id", Business_Name);
                    // Records the goods id under a fixed key for the home single-product event.
                    AnalyticsUtils.onEvent("首页普通商品", map);
                    // The shop page gets the store id, store name and goods id, so it can open on
                    // this product's store.
                    Intent it = new Intent(context, ShopActivity.class);
                    it.putExtra("storeId", item.store_id);
                    it.putExtra("shopName", item.store_name);
                    it.putExtra("marketInfo", "");
                    it.putExtra("goods_id",item.goods_id);
                    context.startActivity(it);
                }
            }
        });
        GlideUtils.LoadGlideBitmap(context, item.getGoods_img_url(), (ImageView) helper.getView(R.id.iv_icon));
        ((TextView) helper.getView(R.id.tv_foodname)).setText(item.getGoods_name() + item.getStandard_description());
        ((TextView) helper.getView(R.id.tv_shop_name)).setText(item.getStore_name());
        ((TextView) helper.getView(R.id.tv_now_price)).setText(item.getStore_price());
        // 加入购物车的点击事件
        final View buyView = helper.getView(R.id.iv_buy);
        // The behavior report is sent first on every tap, whether or not the store turns out to be
        // closed.
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).postUserMessage(
                        ((MainActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce),
                        ((MainActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce),
                        ((MainActivity) context).pageId, ((MainActivity) context).pageTitle,
                        UserBehaviorBeanGlobal.UserBehavior_buyAtOnce,
                        ((MainActivity) context).app.userBehavior.buyAtOnce,
                        item.goods_id, "NA");
                String outBusiness = item.getOutBusiness();
                // Only the exact string "true" counts as closed; null or any other value goes on
                // to add the item to the cart.
                if ("true".equals(outBusiness)) {
                    CommonUtils.Toast(item.getStore_name() + "店铺已打烊");
                } else {
                    // Adds by goods id with a fixed source label and a null final argument.
                    CartUtils.addFood((Activity) context, item.goods_id, "首页单品", "", null);
                }
            }
        });
    }

    public void setCommon(boolean isCommon) {
    }
}
