/*
 * Drives a search result list that mixes three row kinds, told apart only by each item's class:
 * market headers, superior goods and ordinary goods. getItemViewType maps the class to 1, 2 or 3.
 * onCreateViewHolder inflates the matching layout and looks up just the views that layout has, and
 * onBindViewHolder casts the item back by the same number and fills those views. Ordinary goods
 * rows get a CartCountListener that calls back into deleteGoods and into the callback set by
 * setmCallBack. deleteGoods removes the cart entry on the server and, on success, zeroes the count
 * in the goods, the app-wide params map and the local goods database before reporting the change.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CategorySearchChangeGoodsCountButton;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.weex.WXPageActivity;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySearchAdapter extends RecyclerView.Adapter<CategorySearchAdapter.GoodsViewHolder> {
    /**
     * Raw list holding MarketListBean, SuperiorListBean and GoodsListBean items; any other class
     * lands in the default branch of onBindViewHolder and fails its cast to GoodsListBean.
     */
    private ArrayList items;
    private Activity activity;
    /**
     * Only the value "caishi" matters: it makes a tap on an ordinary goods row return a result to
     * the calling screen instead of opening a new one.
     */
    private String fromWhere;

    /**
     * The list reference is kept as given, so later changes by the caller show up after the next
     * notify call.
     */
    public CategorySearchAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any item that is neither a MarketListBean nor a SuperiorListBean gets 3, which
     * onCreateViewHolder and onBindViewHolder both treat as an ordinary goods row.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof QCSSShangPinBean.MarketListBean) {
            return 1;
        }else if(items.get(position) instanceof QCSSShangPinBean.SuperiorListBean){
            return 2;
        }
        return 3;
    }

    public void setOnAddClickListener(OkListener<CategorySearchAdapter, ImageView> listener) {
    }
    public void setFromWhere(String fromWhere){
        this.fromWhere = fromWhere;
    }

    /** 同 {@link CountChangeCallback} */
    public interface GoodsCountCallback extends CountChangeCallback {
    }

    /**
     * Called by CartCountListener after a count goes up or down, and by deleteGoods after a cart
     * delete succeeds.
     */
    public interface CountChangeCallback {
        void changeGoodsCount();
    }

    public void setmCallBack(CountChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private so CartCountListener can reach it; it stays null until setmCallBack is
     * called, and both users call it without a null check.
     */
    CountChangeCallback callback;

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder,final int position) {
        // The view type is recomputed from the item rather than read from the holder; both come
        // from getItemViewType, so they agree.
        int itemViewType = getItemViewType(position);
        switch(itemViewType){
            case 1:
                final QCSSShangPinBean.MarketListBean marketListBean = (QCSSShangPinBean.MarketListBean) items.get(position);
                holder.titleView.setText(marketListBean.marketName);
                if(marketListBean.deliveryInfo != null){
                    holder.tagView.setText(marketListBean.deliveryInfo);
                }
                // Whether marketImgUrl is set chooses the tap target: the market screen for this
                // marketId, or the main Weex screen with no extras.
                if(marketListBean.marketImgUrl != null){
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, QualityMarketCaishiActivity.class);
                            // Appending "" turns marketId into a String extra whatever its
                            // declared type.
                            intent.putExtra("marketId", marketListBean.marketId + "");
                            activity.startActivity(intent);
                        }
                    });
                }else{
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, MainWeexActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            case 2:
                final QCSSShangPinBean.SuperiorListBean superiorListBean = (QCSSShangPinBean.SuperiorListBean) items.get(position);
                holder.nameView.setText(superiorListBean.supGoodsName);
                holder.weightView.setText(superiorListBean.supGoodsSpecs);
                // Prices are shown as the yuan sign followed by the raw value, e.g. 12.5 becomes
                // "¥12.5".
                holder.priceView.setText("¥"+superiorListBean.supStorePrice);
                holder.storeNameView.setText(superiorListBean.supplierName);
                GlideUtils.LoadGlide(activity, superiorListBean.goodsImgURLs,  holder.iconView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail page opens only when CommonUtils.isFastClick() returns false.
                        if (!CommonUtils.isFastClick()) {
                            WXStorageModule wStorage = new WXStorageModule();
                            // The "native" entry is written only for a logged-in user; the goods
                            // id is always written.
                            if(AppPreferences.getAppIsLogin()){
                                wStorage.setItem("native", "native", null);
                            }
                            // The goods id reaches the Weex detail page through storage, while the
                            // Intent carries just the PushBean with the script name and title.
                            wStorage.setItem("superior_goods_id", superiorListBean.supGoodsId, null);
                            PushBean pushBean = new PushBean();
                            pushBean.setUrl("goods_goodsDetail.js");
                            pushBean.setTitle("商品详情");
                            Intent intent = new Intent(activity,
                                    WXPageActivity.class).putExtra("PushBean",
                                    pushBean);
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                // Every item not matched above is taken to be a GoodsListBean.
                final QCSSShangPinBean.MarketListBean.GoodsListBean goods = (QCSSShangPinBean.MarketListBean.GoodsListBean) items.get(position);
                holder.nameView.setText(goods.goods_name);
                holder.storeNameView.setText(goods.store_name);
                holder.weightView.setText(goods.standard_description);
                // INVISIBLE rather than GONE keeps the label area's space, so rows with and
                // without tags keep the same layout.
                if(goods.tagList!=null&&goods.tagList.size()!=0){
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setSousuoList(goods.tagList);
                    holder.labelView.initView();
                }else{
                    holder.labelView.setVisibility(View.INVISIBLE);
                }
                if(goods.storeLabel!=null&&goods.storeLabel.size()>0){
                    // Each pass writes the first label again, so the text ends up as that label
                    // plus " | ": ["A", "B"] shows "A | ".
                    for (int i=0;i<goods.storeLabel.size();i++){
                        holder.storeLabelView.setText(goods.storeLabel.get(0)+" | ");
                    }
                }
                holder.priceView.setText("¥"+goods.goods_store_price);
                GlideUtils.LoadGlide(activity, goods.goods_img,  holder.iconView);
                holder.gofoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            // Comparing from the constant side means a null fromWhere just takes
                            // the else branch.
                            if ("caishi".equals(CategorySearchAdapter.this.fromWhere)) {
                                // Result code 666 carries market_id as a String and goods_id back
                                // to the caller, which is then closed.
                                CategorySearchAdapter.this.activity.setResult(666, new Intent().putExtra("market_id", goods.market_id + "").putExtra("goods_id", goods.goods_id));
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, QualityMarketCaishiActivity.class);
                                intent.putExtra("marketId", goods.market_id + "");
                                intent.putExtra("goods_id", goods.goods_id);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
                // The button gets this row's goods first; a fresh listener per bind then ties its
                // callbacks to this goods and holder, replacing the one a recycled holder had.
                holder.changeCountButton.setGoods(goods);//更新商品信息
                holder.changeCountButton.setBuyListener(new CartCountListener(this,goods,holder));
                break;
        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only the views of the inflated layout are looked up, so the other holder fields stay
        // null; type 1 binds titleView, tagView and rootLayout, and type 2 skips storeLabelView
        // and labelView.
        GoodsViewHolder holder = null;
        if(type == 1){
            holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_category_search_title, parent, false));
            holder.titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
            ImageView shopView = (ImageView) holder.itemView.findViewById(R.id.iv_shop);
            ImageView typeView = (ImageView) holder.itemView.findViewById(R.id.iv_type);
            holder.tagView = (TextView) holder.itemView.findViewById(R.id.tv_tag);
        }else if(type == 2){
            holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_category_search_content, parent, false));
            holder.nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
            holder.iconView = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
            holder.weightView = (TextView) holder.itemView.findViewById(R.id.tv_weight);
            holder.priceView = (TextView) holder.itemView.findViewById(R.id.tv_gridshopitem_current_price);
            TextView priceOriginView = (TextView) holder.itemView.findViewById(R.id.tv_gridshopitem_origin_price);
            holder.storeNameView = (TextView) holder.itemView.findViewById(R.id.tv_storename);
            holder.gofoodLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_gofood);
            holder.changeCountButton = (CategorySearchChangeGoodsCountButton) holder.itemView.findViewById(R.id.changeGoodsCountButton);
        }else{
            holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_category_search_normal_content, parent, false));
            holder.nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
            holder.iconView = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
            holder.weightView = (TextView) holder.itemView.findViewById(R.id.tv_weight);
            holder.priceView = (TextView) holder.itemView.findViewById(R.id.tv_gridshopitem_current_price);
            TextView priceOriginView = (TextView) holder.itemView.findViewById(R.id.tv_gridshopitem_origin_price);
            holder.storeNameView = (TextView) holder.itemView.findViewById(R.id.tv_storename);
            holder.storeLabelView = (TextView) holder.itemView.findViewById(R.id.tv_storelabel);
            holder.gofoodLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_gofood);
            holder.labelView = (MutiCommodityLableView) holder.itemView.findViewById(R.id.mv_food_label);
            holder.changeCountButton = (CategorySearchChangeGoodsCountButton) holder.itemView.findViewById(R.id.changeGoodsCountButton);
        }
        return holder;
    }

    /**
     * One holder class for all three layouts; each field is filled only by the onCreateViewHolder
     * branch whose layout has that view.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout gofoodLayout;
        LinearLayout rootLayout;
        TextView titleView;
        TextView nameView;
        ImageView iconView;
        TextView priceView;
        TextView weightView;
        TextView storeNameView;
        TextView storeLabelView;
        TextView tagView;
        MutiCommodityLableView labelView;
        CategorySearchChangeGoodsCountButton changeCountButton;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // rootLayout is looked up for every layout but used only when binding type 1 rows.
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
        }
    }

    /**
     * 从购物车删除商品
     */
    final void deleteGoods(QCSSShangPinBean.MarketListBean.GoodsListBean goods) {
        // Expects goods.goodsCartId to be filled; CartCountListener looks it up first when it is
        // blank.
        String url = ApiUrls.DELETE_CART_GOODS;
        Map<String, String> params = new HashMap<>();
        params.put("goods_cart_id", goods.goodsCartId);
        // activityId is sent only when the goods has a non-blank activity_id.
        if (!StringUtils.isBlank(goods.activity_id)) {
            params.put("activityId", goods.activity_id);
        }
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The parameter map is posted under the single key "requestmodel".
        httpHelp.setPostParams("requestmodel", params);
        // The loading dialog is dismissed in both onFail and onSuccess, each time only if it is
        // still showing.
        final Dialog loading = CommonUtils.getLoading(activity);
        HttpManager.httpPost(httpHelp, activity, new OkHttpListener() {

            @Override
            public void onFail(int resultCode, String result) {
                Logger.i("CategorySearchShangPinAdapter", "delete response-->" + result);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The base class's onFail still runs once the dialog is gone.
                super.onFail(resultCode, result);
            }

            @Override
            public void onSuccess(int resultCode, String result) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // 商品数设为0
                MyApp.getSingleInstance().params.put(goods.goods_id, "0");
                // A blank cart id makes the next delete from CartCountListener query the id again.
                goods.goodsCartId = "";
                goods.goods_count = "0";
                // The list is redrawn before the database row is removed and the callback fires;
                // the row then shows a count of "0".
                notifyDataSetChanged();
                Logger.i("CategorySearchShangPinAdapter", "delete response-->" + result);
                GoodsManager manage = new GoodsManager(activity);
                // The local row is keyed by the current user id and goods_id.
                manage.deleteGoodDb(new Good(AppPreferences.getUserId(), goods.goods_id));
                callback.changeGoodsCount();
            }
        });
    }

}
