/*
 * Displays a mixed RecyclerView list of markets, superior goods and ordinary goods, choosing the
 * row type from each item's class. onCreateViewHolder inflates a different layout per type and
 * fills only the holder fields that layout has. onBindViewHolder casts the item back and writes to
 * those same fields, so the two switches must stay in step. Market rows open either a native
 * market page or a Weex page. Superior goods rows store the goods id in Weex storage and open a
 * Weex detail page. Ordinary goods rows either return the choice to the calling screen or open the
 * market page, depending on setFromWhere.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.AppPreferences;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.weex.WXPageActivity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodAdapter extends RecyclerView.Adapter<NewFoodAdapter.NewFoodViewHolder> {

    private Activity activity;
    /**
     * Raw list holding instances of the item classes; any item that is neither a market nor a
     * superior entry is cast to GoodsListBean when bound.
     */
    private ArrayList items;
    /**
     * When this equals "caishi", ordinary goods taps finish the activity with a result instead of
     * opening a new screen.
     */
    private String fromWhere;

    public NewFoodAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Fields stay null unless the layout for the holder's type assigns them; rootLayout is looked
     * up for every type but read only by market rows.
     */
    class NewFoodViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView weightText;
        TextView priceText;
        TextView titleText;
        TextView tagText;
        TextView storeNameText;
        TextView storeLabelText;
        ImageView iconView;
        LinearLayout rootLayout;
        RelativeLayout goFoodLayout;
        MutiCommodityLableView labelView;

        public NewFoodViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_item_root);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a market, type 2 a superior goods entry, and type 3 everything else, which the
        // bind step treats as ordinary goods.
        if (items.get(position) instanceof QCSSShangPinBean.MarketListBean) {
            return 1;
        } else if (items.get(position) instanceof QCSSShangPinBean.SuperiorListBean) {
            return 2;
        } else {
            return 3;
        }
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public void onBindViewHolder(NewFoodViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                final QCSSShangPinBean.MarketListBean market = (QCSSShangPinBean.MarketListBean) items.get(position);
                holder.titleText.setText(market.marketName);
                String deliveryInfo = market.deliveryInfo;
                // Only non-null delivery text is written to the tag view.
                if (deliveryInfo != null) {
                    holder.tagText.setText(deliveryInfo);
                }
                if (market.marketImgUrl != null) {//包含图片地址，跳原生详情页面
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, QualityMarketCaishiActivity.class);
                            // The numeric market id is turned into a string by concatenation
                            // before it is put in the extra.
                            intent.putExtra("marketId", "" + market.marketId);
                            activity.startActivity(intent);
                        }
                    });
                } else {//不包含则跳weex详情页面
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Weex page is opened with no market id attached.
                            Intent intent = new Intent(activity, MainWeexActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            case 2:
                final QCSSShangPinBean.SuperiorListBean superior = (QCSSShangPinBean.SuperiorListBean) items.get (position);
                holder.nameText.setText(superior.supGoodsName);//商品名称
                holder.weightText.setText(superior.supGoodsSpecs);//规格
                holder.priceText.setText("¥" + superior.supStorePrice);//售价
                holder.storeNameText.setText(superior.supplierName);//店铺名称
                GlideUtils.LoadGlide(activity,superior.goodsImgURLs,holder.iconView);
                // The whole row is the click target for superior goods, while ordinary goods
                // respond only on goFoodLayout.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that CommonUtils.isFastClick reports as fast are ignored.
                        if (!CommonUtils.isFastClick()) {
                            WXStorageModule mStorage = new WXStorageModule();
                            // The "native" key is written only for logged-in users. The goods id
                            // is written every time, and the detail page then gets its script name
                            // and title through a PushBean.
                            if (AppPreferences.getAppIsLogin()) {
                                mStorage.setItem("native", "native", null);
                            }
                            mStorage.setItem("superior_goods_id", superior.supGoodsId, null);
                            PushBean pushBean = new PushBean();
                            pushBean.setUrl("goods_goodsDetail.js");
                            pushBean.setTitle("商品详情");
                            Intent intent = new Intent(activity, WXPageActivity.class).putExtra("PushBean", pushBean);
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                final QCSSShangPinBean.MarketListBean.GoodsListBean goods = (QCSSShangPinBean.MarketListBean.GoodsListBean) items.get(position);
                holder.nameText.setText(goods.goods_name);
                holder.storeNameText.setText(goods.store_name);
                holder.weightText.setText(goods.standard_description);
                List<QCSSShangPinBean.MarketListBean.GoodsListBean.TagList> tagList = goods.tagList;
                // Labels are shown only for a non-empty tag list; otherwise the view is INVISIBLE,
                // so it keeps its layout space.
                if (tagList != null && tagList.size() != 0) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setSousuoList(goods.tagList);
                    holder.labelView.initView();
                } else {
                    holder.labelView.setVisibility(View.INVISIBLE);
                }
                List<String> storeLabel = goods.storeLabel;
                // Each pass writes the same text, so the view ends up with the first label
                // followed by " | ". For labels [A, B] it shows "A | ". A null or empty list
                // leaves the view unchanged.
                if(storeLabel != null && storeLabel.size()>0){
                    for (int i = 0; i < goods.storeLabel.size(); i++) {
                        holder.storeLabelText.setText(goods.storeLabel.get(0) + " | ");
                    }
                }
                holder.priceText.setText("¥" + goods.goods_store_price);
                GlideUtils.LoadGlide(activity, goods.goods_img, holder.iconView);
                holder.goFoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            // With "caishi", result code 666 carries the market and goods ids back
                            // to the caller and the activity closes. Otherwise the market page
                            // opens with the same two ids.
                            if ("caishi".equals(fromWhere)) {
                                activity.setResult(666, new Intent().putExtra("market_id", "" + goods.market_id).putExtra("goods_id", goods.goods_id));
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, QualityMarketCaishiActivity.class);
                                intent.putExtra("marketId", "" + goods.market_id);
                                intent.putExtra("goods_id", goods.goods_id);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public NewFoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewFoodViewHolder viewHolder = null;
        // Each case assigns only the fields its bind case reads: type 1 leaves every goods field
        // null, and type 2 leaves labelView and storeLabelText null.
        switch (viewType) {
            case 1:
                viewHolder = new NewFoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_food_title, parent, false));
                viewHolder.titleText = viewHolder.itemView.findViewById(R.id.tv_title);
                ImageView iv_shop = viewHolder.itemView.findViewById(R.id.iv_shop);
                ImageView iv_type = viewHolder.itemView.findViewById(R.id.iv_type);
                viewHolder.tagText = viewHolder.itemView.findViewById(R.id.tv_tag);
                break;
            case 2:
                viewHolder = new NewFoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_food_content, parent, false));
                viewHolder.nameText = viewHolder.itemView.findViewById(R.id.tv_name);//商品名称
                viewHolder.iconView = viewHolder.itemView.findViewById(R.id.iv_icon);//商品封面
                viewHolder.weightText = viewHolder.itemView.findViewById(R.id.tv_weight);//商品重量
                viewHolder.priceText = viewHolder.itemView.findViewById(R.id.tv_gridshopitem_current_price);//现价
                TextView originPriceText = viewHolder.itemView.findViewById(R.id.tv_gridshopitem_origin_price);//原价
                viewHolder.storeNameText = viewHolder.itemView.findViewById(R.id.tv_storename);//店铺名字
                viewHolder.goFoodLayout = viewHolder.itemView.findViewById(R.id.rl_gofood);
                break;
            default:
                viewHolder = new NewFoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_normal_food_content, parent, false));
                viewHolder.nameText = viewHolder.itemView.findViewById(R.id.tv_name);//商品名称
                viewHolder.iconView = viewHolder.itemView.findViewById(R.id.iv_icon);//商品封面
                viewHolder.weightText = viewHolder.itemView.findViewById(R.id.tv_weight);//商品重量
                viewHolder.priceText = viewHolder.itemView.findViewById(R.id.tv_gridshopitem_current_price);//现价
                // Assigns the local declared under case 2, which is in scope here because all
                // cases of a switch share one block.
                originPriceText = viewHolder.itemView.findViewById(R.id.tv_gridshopitem_origin_price);//原价
                viewHolder.storeNameText = viewHolder.itemView.findViewById(R.id.tv_storename);//店铺名字
                viewHolder.storeLabelText = viewHolder.itemView.findViewById(R.id.tv_storelabel);//店铺标签
                viewHolder.goFoodLayout = viewHolder.itemView.findViewById(R.id.rl_gofood);
                viewHolder.labelView = viewHolder.itemView.findViewById(R.id.mv_food_label);
                break;
        }
        return viewHolder;
    }


    public void setOnAddClickListener(OkListener<NewFoodAdapter, ImageView> listener) {
    }
}
