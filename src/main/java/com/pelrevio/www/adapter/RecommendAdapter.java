/*
 * Shows recommended goods as cards with image, name, unit description, current price, store name
 * and, when discounted, a struck-through original price. Each card has two tap targets: the card
 * opens the goods' market page through MarketUtils, and the add icon puts the goods into the cart
 * through CartUtils, both tagged with the source string given at construction. setNotify swaps the
 * whole list and redraws every card.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.RecommendListBean;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.MarketUtils;
import com.pelrevio.www.utils.ScreenUtils;

import java.util.List;

/**
* @Description: 商品推荐
*/

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder>{

    private List<RecommendListBean.ObjsBean> recommends;
    private Context context;
    /**
     * Passed unchanged to both the market page and the cart call.
     */
    private String source;

    public RecommendAdapter(Context context, List<RecommendListBean.ObjsBean> recommends,String source) {
        this.context = context;
        this.recommends = recommends;
        this.source=source;
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    public void setNotify(List<RecommendListBean.ObjsBean> recommends){
        this.recommends = recommends;
        notifyDataSetChanged();
    }

    /**
     * The listener keeps the bind-time position and reads the list again on tap, so it acts on
     * whatever item sits at that index when tapped.
     */
    private void bindItemClick(RecommendHolder holder, final int position){
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendListBean.ObjsBean bean = recommends.get(position);
                MarketUtils.initMarket(context, bean.getMarketId(),bean.getGoodsId(),source);
            }
        });
    }

    private void bindAddClick(RecommendHolder holder, final int position){
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendListBean.ObjsBean bean = recommends.get(position);

                // Adds the goods under the fixed label "专区"; the adapter takes no action on either
                // callback outcome.
                CartUtils.addFood((Activity)context, bean.getGoodsId(), "专区", source, new ConfirmListener<String, String>() {
                    @Override
                    public void clickOk(String goodsName, String imageUrl) {
                    }
                    @Override
                    public void clickCancel(String param) {
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        RecommendListBean.ObjsBean bean = recommends.get(position);
        // Image width is a third of the screen width minus 20 px with integer division, e.g. a
        // 1080-px screen gives (1080-20)/3 = 353; height is 85 dp converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth(context)-20)/3, CommonUtils.dip2px(85f));
        holder.image.setLayoutParams(params);
        GlideUtils.LoadGlideBitmap(context,bean.getGoodsImage(),holder.image);
        holder.title.setText(bean.getGoodsName());
        holder.description.setText(bean.getGoodsUnitDes());
        String priceStr = "¥"+bean.getStorePrice();
        holder.price.setText(priceStr);
        holder.name.setText(bean.getStoreName());
        try {
            // Both prices are parsed as doubles and the original price shows only when the store
            // price is strictly lower, e.g. 8.5 against 10 shows "¥10" struck through, while equal
            // prices hide it.
            if (Double.parseDouble(bean.getStorePrice())<Double.parseDouble(bean.getGoodsPrice())){
                //显示删除线
                String oldPriceStr = "¥"+bean.getGoodsPrice();
                holder.oldPrice.setText(oldPriceStr);
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // This call sets strike-through together with anti-aliasing as the paint's
                // complete flag set.
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else {
                // The old price is hidden here and made visible again above when a later item
                // bound to this holder needs it.
                holder.oldPrice.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            // A non-numeric or null price ends up here; the error is only logged and the old-price
            // view keeps the visibility from its previous binding.
            Log.i("=======",e.toString());
        }
        // Both click handlers are rebound on every bind so a recycled holder acts on its new
        // position.
        bindAddClick(holder,position);
        bindItemClick(holder,position);
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_recomend,
                parent, false);
        RecommendHolder holder=new RecommendHolder(view);
        return holder;
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView addImage;
        private ImageView image;
        private TextView title;
        private TextView description;
        private TextView price;
        private TextView oldPrice;
        private LinearLayout itemLayout;
        private TextView name;
        public RecommendHolder(View itemView) {
            super(itemView);
            addImage = itemView.findViewById(R.id.iv_recomend_add);
            image = itemView.findViewById(R.id.iv_recomend);
            title = itemView.findViewById(R.id.tv_action_recomend_title);
            description = itemView.findViewById(R.id.tv_action_recomend_description);
            price = itemView.findViewById(R.id.tv_action_recomend_price);
            oldPrice = itemView.findViewById(R.id.tv_recomend_old);
            itemLayout = itemView.findViewById(R.id.ll_action_recomend);
            ImageView labelImage = itemView.findViewById(R.id.iv_recomend_label);
            name = itemView.findViewById(R.id.tv_recomend_name);
        }
    }



}
