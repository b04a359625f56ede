/*
 * Feeds a RecyclerView from one flat list that interleaves market header entries and goods
 * entries. getItemViewType maps each entry's class to one of two type codes. onCreateViewHolder
 * maps that code to a header or goods holder, and onBindViewHolder casts the entry back to fill
 * that holder. Both holders forward taps, with the current adapter position, to the listener
 * stored by SetOnItemClickListener.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.NewFoodBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.MarketUtils;
import com.pelrevio.www.view.MutiCommodityLableView;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Mixes MarketListBean entries (market headers) with GoodsListBean entries (goods rows). The
     * list order is the display order, and each entry's class alone decides its row type.
     */
    private ArrayList items;
    private OnItemClickListener itemClickListener;

    /**
     * @param context
     * @param items items包含父布局及其孩子布局的值
     */
    public CommodityAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        MyApp.getSingleInstance();
    }

    /**
     * item点击回调
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 提供 ITEM 类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Anything that is not a MarketListBean gets the goods code. For example, a GoodsListBean
        // at position 3 yields 0x27b, and onCreateViewHolder then inflates a goods row for it.
        Object entity = items.get(position);
        if (entity instanceof NewFoodBean.MarketListBean) {
            return 0x20b;
        } else
            return 0x27b;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MarketViewHolder) {
            MarketViewHolder marketViewHolder = (MarketViewHolder) holder;
            NewFoodBean.MarketListBean bean = (NewFoodBean.MarketListBean) items.get(position);
            marketViewHolder.marketNameText.setText(bean.marketName);
            marketViewHolder.deliveryText.setText(bean.deliveryInfo);
            marketViewHolder.marketBadge.setVisibility(View.GONE);
            // The badge ends up visible when the market has one of the two flags and is hidden
            // otherwise. If both isAsia and isNewMarket are true, the isAsia image wins.
            marketViewHolder.marketBadge.setVisibility(View.VISIBLE);
            if (bean.isAsia) {
                marketViewHolder.marketBadge.setImageResource(R.drawable.market_good);
            } else if (bean.isNewMarket) {
                marketViewHolder.marketBadge.setImageResource(R.drawable.market_new);
            } else {
                marketViewHolder.marketBadge.setVisibility(View.GONE);
            }
            GlideUtils.LoadGlideBitmap(context, bean.marketImgUrl, marketViewHolder.marketImage);
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            // This cast holds only because getItemViewType gives the goods code to every
            // non-market entry. Any entry of another class here would throw ClassCastException.
            NewFoodBean.MarketListBean.GoodsListBean bean = (NewFoodBean.MarketListBean.GoodsListBean) items.get(position);
            goodsViewHolder.rootLayout.setContentDescription(bean.goods_name);
            // The name and standard description are joined with no separator.
            goodsViewHolder.nameText.setText(bean.goods_name + bean.standard_description);
            goodsViewHolder.priceText.setText("¥" + bean.goods_store_price);
            // Here context must be an Activity because of the cast, whereas the market image load
            // above accepts any Context.
            GlideUtils.LoadGlide((Activity) context, bean.goods_img, goodsViewHolder.goodsImage);
            // Rows are recycled, so the label view is hidden explicitly when there are no tags.
            // Otherwise a previous goods row's labels would remain.
            if (bean.tagList == null || bean.tagList.size() == 0) {
                goodsViewHolder.labelView.setVisibility(View.GONE);
            } else {
                goodsViewHolder.labelView.setVisibility(View.VISIBLE);
                goodsViewHolder.labelView.setList(bean.tagList);
                goodsViewHolder.labelView.initView();
            }
            // storeLabel must be non-null, because setStoreLabel calls size() on it.
            setStoreLabel(bean.storeLabel, bean.store_name, goodsViewHolder.shopNameText);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0x20b must equal the market code returned by getItemViewType. Every other value,
        // including 0x27b, falls through to a goods row.
        if (viewType == 0x20b) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.caishi_fenlei_title_view, parent, false);
            MarketViewHolder vh1 = new MarketViewHolder(v1);
            return vh1;
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.caishi_fenlei_food_content, parent, false);
            GoodsViewHolder vh2 = new GoodsViewHolder(v2);
            return vh2;

        }
    }

    /**
     * 设置商铺标签
     *
     * @param storeTagList  商标标签
     * @param storeName     商铺名称
     * @param textView      TextView
     */
    private void setStoreLabel(List<String> storeTagList, String storeName, TextView textView) {
        // A non-empty tag list lets MarketUtils.shopLabel compose the text from the tags and the
        // name. An empty list shows the bare store name.
        if (storeTagList.size() > 0) {
            MarketUtils.shopLabel(storeTagList, storeName, textView);
        } else {
            textView.setText(storeName);
        }
    }

    /**
     * 商品view 持有者
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;
        ImageView goodsImage;
        /**
         * 跟布局
         */
        LinearLayout rootLayout;
        MutiCommodityLableView labelView;
        TextView shopNameText;

        /**
         * Finds the goods row's views once per holder and installs a single click listener.
         * getAdapterPosition() is read at tap time, so the reported position follows later inserts
         * and removals.
         */
        public GoodsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.OnItemClick(v, getAdapterPosition());
                }
            });
            rootLayout = itemView.findViewById(R.id.ll_item_root);
            nameText = itemView.findViewById(R.id.tv_name);
            goodsImage = itemView.findViewById(R.id.image_circle);
            priceText = itemView.findViewById(R.id.tv_current_price);
            TextView originPriceText = itemView.findViewById(R.id.tv_origin_price);
            labelView = itemView.findViewById(R.id.mv_content_label);
            shopNameText = itemView.findViewById(R.id.tv_special_shop_name);
        }
    }

    /**
     * Holds the header row's views (image, new-or-good badge, name, delivery info), inflated from
     * caishi_fenlei_title_view.
     */
    class MarketViewHolder extends RecyclerView.ViewHolder {
        ImageView marketImage;
        ImageView marketBadge;
        TextView marketNameText;
        TextView deliveryText;

        public MarketViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.OnItemClick(v, getAdapterPosition());
                }
            });
            marketImage = itemView.findViewById(R.id.image_circle);
            marketBadge = itemView.findViewById(R.id.iv_neworgood_market);
            marketNameText = itemView.findViewById(R.id.tv_name_market);
            deliveryText = itemView.findViewById(R.id.tv_qisong_market);
        }
    }

    /**
     * Called for taps on both row types. The position indexes the adapter's items list, so the
     * receiver must check the entry's class to tell a header from a goods row.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
