/*
 * Lays out a market goods feed in one RecyclerView: first one row per Food, then the recommended
 * goods packed three to a row, then an optional footer row after addFootView has been called.
 * getItemViewType maps positions to types from foods.size() and the recommend row count, and
 * onBindViewHolder sends food rows to bindFood and recommend rows to bindRecommendRow with a
 * zero-based row index. One holder class serves all three layouts, so each field is found only in
 * the layout that contains it. Taps on food or recommend items open the market page through
 * MarketUtils with the goods ids and the source string given at construction.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.RecommendListBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.MarketUtils;

import java.util.List;

public class MarketFreshAdapter extends RecyclerView.Adapter<MarketFreshAdapter.MarketFoodHolder>{
    /**
     * Held by reference; its size is read on every count and view-type lookup, so changes to it
     * need a matching notify call.
     */
    private List<Food> foods;
    private Context context;
    /**
     * Passed unchanged to MarketUtils.initMarket on each tap.
     */
    private String source;
    /**
     * Once set by addFootView it is not cleared anywhere here, so the footer row stays for the
     * adapter's lifetime.
     */
    private Boolean showFooter=false;
    /**
     * Null until addRecommend is called; getRecommendRowCount treats null as zero rows.
     */
    private List<RecommendListBean.ObjsBean> recommendList;

    /**
     * Number of recommended goods per row; bindRecommendRow fills exactly this many slots.
     */
    private int spanCount = 3;

    public MarketFreshAdapter(Context context, List<Food> foods,String source) {
        this.foods=foods;
        this.context=context;
        this.source=source;
    }

    /**
     * Inserts at foods.size() plus the recommend row count, the index getItemViewType maps to the
     * footer; e.g. 4 foods and 2 recommend rows put the footer at index 6.
     */
    public void addFootView(){
        showFooter=true;
        notifyItemInserted(foods.size()+getRecommendRowCount());
    }

    /**
     * Replaces the whole recommend list and redraws everything, because both the recommend row
     * count and the footer position can change.
     */
    public void addRecommend(List<RecommendListBean.ObjsBean> recommends){
        recommendList = recommends;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Total is foods, plus one for the footer, plus recommend rows; e.g. 4 foods, 7
        // recommendations (3 rows) and a footer give 8.
        int size = showFooter?foods.size()+1:foods.size();
        return size+getRecommendRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 covers the recommend rows, type 0 the slot right after them, and type 1
        // everything else, which is the food positions below foods.size(); with 4 foods and 3
        // rows, positions 4 to 6 are type 2 and position 7 is type 0.
        if (position >= foods.size()&&position<foods.size()+getRecommendRowCount()){
            return 2;
        }else if (position == foods.size()+getRecommendRowCount()){
            return 0 ;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(MarketFoodHolder holder, int position) {
        // Footer rows of type 0 get no binding and show the layout as inflated.
        if (getItemViewType(position) == 1){
            bindFood(holder,position);
        }else if (getItemViewType(position) ==2){
            // The row index is the position minus the food count, e.g. position 5 with 4 foods
            // binds recommend row 1.
            bindRecommendRow(position-foods.size(),holder);
        }
    }

    @Override
    public MarketFoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three layouts are inflated on each call and only the holder matching the requested
        // view type is returned; the other two are dropped.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_action_market_fresh,
                parent, false);
        MarketFoodHolder holder=new MarketFoodHolder(view);

        View viewRecommend = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_fresh,
                parent, false);

        MarketFoodHolder holderRecommend=new MarketFoodHolder(viewRecommend);

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_market,
                parent, false);

        MarketFoodHolder holderItem=new MarketFoodHolder(viewItem);
        if (viewType ==0){
            return holder;
        }else if (viewType ==2){
            return holderRecommend;
        }else {
            return holderItem;
        }

    }

    private void bindFood(MarketFoodHolder holder, int position) {
        // Reached only for type 1, so position is always below foods.size() and indexes foods
        // directly.
        final Food food=foods.get(position);

        // Only a null market name hides the market-name strip; an empty string still shows it.
        if (food.getMarket_name() == null){
            //不显示文字
            holder.marketNameLayout.setVisibility(View.GONE);
        }else {
            holder.marketNameLayout.setVisibility(View.VISIBLE);
            holder.marketName.setText(food.getMarket_name());
        }
        //无障碍功能支持
        holder.itemRoot.setContentDescription(food.getGoods_name());
        food.getOutBusiness();

        holder.specialPrice.setText(food.getGoods_current_price());
        String sales = "已售:"+food.getGoods_salenum();
        holder.specialSales.setText(sales);
        // Name and standard description are joined with no separator.
        holder.specialName.setText(food.getGoods_name()+food.getStandard_description());
        bindStoreName(food.getStoreLabel(),food.getStore_name(),holder.specialShopName);
        String special = food.getSpecial_price();
        // The special badge shows only when the field equals the literal "special_price"; a null
        // field hides it.
        if ("special_price".equals(special)){
            //显示特价
            holder.specialImage.setVisibility(View.VISIBLE);
        }else {
            //不显示
            holder.specialImage.setVisibility(View.GONE);
        }

        GlideUtils.LoadGlideBitmap(context,  food.getImg(), holder.specialFoodImage);
        // The add area and the whole commodity block both open the same market page for this food.
        holder.specialAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.initMarket(context,
                        food.getGoods_market_id(),
                        food.getId(),
                        source);
            }
        });
        holder.commodityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.initMarket(context,
                        food.getGoods_market_id(),
                        food.getId(),
                        source);
            }
        });

    }

    /**
     * With at least one label, MarketUtils.shopLabel renders the labels together with the store
     * name; an empty list shows just the plain name. The label list must be non-null.
     */
    private void bindStoreName(List<String> label, String storeName, TextView textView) {
        if (label.size()>0){
            MarketUtils.shopLabel(label, storeName, textView);
        }else{
            //显示没有标签的
            textView.setText(storeName);
        }
    }

    /**
     * Fills the slots of one recommend row from recommendList starting at rowIndex*spanCount.
     * Slots past the end of the list become INVISIBLE rather than GONE, so they still take up
     * their space in the row; e.g. with 7 items row 2 covers indexes 6, 7 and 8, and only slot 0
     * is filled.
     */
    private void bindRecommendRow(int rowIndex,MarketFoodHolder holder){
        for (int i = 0;i<spanCount;i++){
            int position = rowIndex*spanCount+i;
            if (position<recommendList.size()){
                RecommendListBean.ObjsBean bean = recommendList.get(position);
                switch (i){
                    case 0:
                        // Each filled slot is set back to VISIBLE because a recycled holder may
                        // have had it hidden for a shorter last row.
                        holder.freshOneLayout.setVisibility(View.VISIBLE);
                        bindRecommendItem(bean,holder.freshOneImage,holder.freshOneTitle,holder.freshOneDescription
                        ,holder.freshOnePrice,holder.freshOneOldPrice,holder.freshOneAddLayout,holder.freshOneLayout
                        ,holder.freshOneName,holder.freshOneLabel);
                        break;
                    case 1:
                        holder.freshTwoLayout.setVisibility(View.VISIBLE);
                        bindRecommendItem(bean,holder.freshTwoImage,holder.freshTwoTitle,holder.freshTwoDescription
                                ,holder.freshTwoPrice,holder.freshTwoOldPrice,holder.freshTwoAddLayout,holder.freshTwoLayout
                                ,holder.freshTwoName,holder.freshTwoLabel);
                        break;
                    case 2:
                        holder.freshThreeLayout.setVisibility(View.VISIBLE);
                        bindRecommendItem(bean,holder.freshThreeImage,holder.freshThreeTitle,holder.freshThreeDescription
                                ,holder.freshThreePrice,holder.freshThreeOldPrice,holder.freshThreeAddLayout,holder.freshThreeLayout
                                ,holder.freshThreeName,holder.placeholderImage);
                        break;
                    default:
                        break;
                }
            }else {
                switch (i){
                    case 0:
                        holder.freshOneLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        holder.freshTwoLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.freshThreeLayout.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
        // The recommend header image appears only above the first recommend row.
        if (rowIndex == 0){
            holder.actionRecommendImage.setVisibility(View.VISIBLE);
        }else {
            holder.actionRecommendImage.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the goods image, sets title, unit description, price with a "¥" prefix and store name,
     * then makes the item layout open that goods' market page.
     */
    private void bindRecommendItem(RecommendListBean.ObjsBean objsBean,ImageView imageView,TextView title,TextView
                                    description,TextView price,TextView oldPrice,LinearLayout addLayout,LinearLayout itemLayout,TextView name,
                                   ImageView label){

        GlideUtils.LoadGlideBitmap(context,objsBean.getGoodsImage(),imageView);
        title.setText(objsBean.getGoodsName());
        description.setText(objsBean.getGoodsUnitDes());
        price.setText("¥"+objsBean.getStorePrice());
        name.setText(objsBean.getStoreName());
        setRecommendClick(itemLayout,objsBean);
    }

    /**
     * Rounds the item count up to whole rows: 6 items give 2 rows, 7 give 3, and an empty list
     * gives 0.
     */
    private int getRecommendRowCount(){
        if (recommendList == null)
            return 0;
        if ((recommendList.size() % spanCount)  == 0){
            return recommendList.size()/3;
        }else {
            return recommendList.size()/3+1;
        }
    }

    /**
     * Shared holder for the footer, recommend-row and food layouts; findViewById returns null for
     * ids missing from the inflated layout, so each bind method reads only the fields its own
     * layout provides.
     */
    public class MarketFoodHolder extends RecyclerView.ViewHolder {
        private ImageView placeholderImage;
        private LinearLayout marketNameLayout;
        private TextView marketName;
        private LinearLayout itemRoot;

        //商品特价信息
        private ImageView specialFoodImage;
        private ImageView specialImage;
        private TextView specialName;
        private TextView specialPrice;
        private LinearLayout specialAddLayout;
        private TextView specialShopName;
        private TextView specialSales;

        //商品信息
        private FrameLayout commodityLayout;

        //action
        private ImageView actionRecommendImage;
        //商品推荐
        private LinearLayout freshOneLayout;
        private ImageView freshOneImage;
        private TextView freshOneTitle;
        private TextView freshOneDescription;
        private TextView freshOnePrice;
        private TextView freshOneOldPrice;
        private LinearLayout freshOneAddLayout;
        private TextView freshOneName;
        private ImageView freshOneLabel;

        private LinearLayout freshTwoLayout;
        private ImageView freshTwoImage;
        private TextView freshTwoTitle;
        private TextView freshTwoDescription;
        private TextView freshTwoPrice;
        private TextView freshTwoOldPrice;
        private LinearLayout freshTwoAddLayout;
        private TextView freshTwoName;
        private ImageView freshTwoLabel;

        private LinearLayout freshThreeLayout;
        private ImageView freshThreeImage;
        private TextView freshThreeTitle;
        private TextView freshThreeDescription;
        private TextView freshThreePrice;
        private TextView freshThreeOldPrice;
        private LinearLayout freshThreeAddLayout;
        private TextView freshThreeName;

        public MarketFoodHolder(View itemView) {
            super(itemView);
            marketNameLayout = itemView.findViewById(R.id.ll_market_name);
            marketName = itemView.findViewById(R.id.tv_market_name);
            itemRoot = itemView.findViewById(R.id.ll_item_root);
            specialFoodImage=itemView.findViewById(R.id.image_special_food);
            specialImage = itemView.findViewById(R.id.image_special);
            specialName = itemView.findViewById(R.id.tv_special_name);
            specialPrice=itemView.findViewById(R.id.tv_special_current_price);
            TextView specialOldPrice=itemView.findViewById(R.id.tv_special_oringe_price);
            TextView specialInfo=itemView.findViewById(R.id.tv_special_info);
            specialAddLayout=itemView.findViewById(R.id.line_add_food);
            specialSales = itemView.findViewById(R.id.tv_special_sales);
            commodityLayout = itemView.findViewById(R.id.fl_market_commodity);
            specialShopName = itemView.findViewById(R.id.tv_special_shop_name);
            actionRecommendImage = itemView.findViewById(R.id.iv_action_recomend);

            //fresh one
            freshOneLayout = itemView.findViewById(R.id.ll_fresh_one);
            freshOneImage = itemView.findViewById(R.id.iv_recomend_one);
            freshOneTitle = itemView.findViewById(R.id.tv_recomend_title_one);
            freshOneDescription = itemView.findViewById(R.id.tv_recomend_description_one);
            freshOnePrice = itemView.findViewById(R.id.tv_recomend_price_one);
            freshOneOldPrice = itemView.findViewById(R.id.tv_recomend_old_one);
            freshOneAddLayout = itemView.findViewById(R.id.ll_recomend_add_one);
            freshOneName = itemView.findViewById(R.id.tv_recomend_name_one);
            freshOneLabel = itemView.findViewById(R.id.iv_recomend_label_one);

            freshTwoLayout = itemView.findViewById(R.id.ll_fresh_two);
            freshTwoImage = itemView.findViewById(R.id.iv_recomend_two);
            freshTwoTitle = itemView.findViewById(R.id.tv_recomend_title_two);
            freshTwoDescription = itemView.findViewById(R.id.tv_recomend_description_two);
            freshTwoPrice = itemView.findViewById(R.id.tv_recomend_price_two);
            freshTwoOldPrice = itemView.findViewById(R.id.tv_recomend_old_two);
            freshTwoAddLayout = itemView.findViewById(R.id.ll_recomend_add_two);
            freshTwoName = itemView.findViewById(R.id.tv_recomend_name_two);
            freshTwoLabel = itemView.findViewById(R.id.iv_recomend_label_two);

            freshThreeLayout = itemView.findViewById(R.id.ll_fresh_three);
            freshThreeImage = itemView.findViewById(R.id.iv_recomend_three);
            freshThreeTitle = itemView.findViewById(R.id.tv_recomend_title_three);
            freshThreeDescription = itemView.findViewById(R.id.tv_recomend_description_three);
            freshThreePrice = itemView.findViewById(R.id.tv_recomend_price_three);
            freshThreeOldPrice = itemView.findViewById(R.id.tv_recomend_old_three);
            freshThreeAddLayout = itemView.findViewById(R.id.ll_recomend_add_three);
            freshThreeName = itemView.findViewById(R.id.tv_recomend_name_three);
            freshTwoLabel = itemView.findViewById(R.id.iv_recomend_label_three);
        }
    }

    /**
     * The bean is captured at bind time, so a recycled layout always opens the goods that was last
     * bound to it.
     */
    private void setRecommendClick(LinearLayout linearLayout,final RecommendListBean.ObjsBean bean){
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtils.initMarket(context, bean.getMarketId(),bean.getGoodsId(),source);
            }
        });
    }
}
