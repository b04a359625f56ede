/*
 * Binds a shop's goods into a RecyclerView as code-built rows with an image, name, specification,
 * price and a count control, plus an optional footer view after the last item. Clicking a row
 * opens the goods detail screen with the shop and activity ids. The count control is seeded from
 * MyApp's count map and writes cart ids back into the Food objects when goods are added or
 * deleted. The public flags highlightFirstItem and storeClosed are read at bind time, so callers
 * must notify the adapter after changing them.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.GoodsCountChangeBean;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.GoodsCountChangeView;

import java.util.ArrayList;

/**
 * 店铺页右侧的商品列表：图、名称、规格、价格和加减数量；可加一个脚（加载更多）。
 * highlightFirstItem 时第一行高亮（从商品详情进入时的那件商品），storeClosed 时不能加购。
 */
public class ShopFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public boolean highlightFirstItem;
    public boolean storeClosed;

    private final Context context;
    /**
     * The caller's own list object is stored; the adapter reads it on every count and bind, so
     * changes to it need a notify call.
     */
    private final ArrayList<Food> foods;
    private final String storeId;
    private final String activityId;
    private final String goodsId;
    private View footerView;

    public ShopFoodAdapter(Context context, ArrayList<Food> foods, String storeId, String activityId, String goodsId) {
        this.context = context;
        this.foods = foods;
        this.storeId = storeId;
        this.activityId = activityId;
        this.goodsId = goodsId;
    }

    /**
     * Setting or clearing the footer changes the item count by one, so the whole list is
     * refreshed.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void deleteFooterView() {
        footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the position right after the last food; with 5 foods and a footer,
        // position 5 is the footer and positions 0 to 4 are items.
        return footerView != null && position == foods.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return foods.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Wraps the single footer view in an anonymous subclass, because
            // RecyclerView.ViewHolder cannot be instantiated directly.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return new ItemHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding.
        if (!(holder instanceof ItemHolder)) return;
        ItemHolder h = (ItemHolder) holder;
        final Food food = foods.get(position);
        GlideUtils.LoadGlideBitmap(context, food.getImg(), h.row.image);
        h.row.texts[0].setText(food.getGoods_name());
        h.row.texts[1].setText(food.getStandard_description());
        h.row.texts[2].setText("¥" + food.getGoods_current_price());
        // The background is set on every bind, both ways, so a recycled row never keeps the
        // highlight of row 0.
        h.row.root.setBackgroundColor(highlightFirstItem && position == 0 ? Color.parseColor("#fff5f5") : Color.WHITE);
        h.row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the goods id, shop id, activity id and a shopfromfood
                // marker extra.
                context.startActivity(new Intent(context, CommonFoodActivity.class)
                        .putExtra("foodId", food.getGoods_id())
                        .putExtra("storeId", storeId)
                        .putExtra("activity_id", activityId)
                        .putExtra("shopfromfood", "shopfromfood"));
            }
        });
        // When the shop is closed the count control is hidden, so goods cannot be added from this
        // list.
        h.countView.setVisibility(storeClosed ? View.GONE : View.VISIBLE);
        GoodsCountChangeBean bean = new GoodsCountChangeBean();
        // The current count is looked up in MyApp.params by goods id; HashMap.get returns null
        // when the goods are not in the basket.
        bean.setGoods_count(MyApp.getSingleInstance().params.get(food.getGoods_id()));
        bean.setGoods_inventory(food.getGoods_inventory());
        bean.setGoods_id(food.getGoods_id());
        bean.setStore_id(food.getStore_id());
        bean.setGoods_market_id(food.getGoods_market_id());
        bean.setGoods_cart_id(food.getGoods_cart_id());
        bean.setActivity_id(activityId);
        h.countView.setGoodsCount(bean);
        // A new listener on every bind ties the control to the Food shown now. The cart id
        // returned after adding or deleting is stored on that Food, so later binds pass it back to
        // the control.
        h.countView.setBuyListener(new GoodsCountChangeView.BuyListener() {
            @Override
            public void addFood(String cartId) {
                food.setGoods_cart_id(cartId);
            }

            @Override
            public void subFood(String cartId) {
            }

            @Override
            public void deleteFood(String cartId) {
                food.setGoods_cart_id(cartId);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final RowViews row;
        final GoodsCountChangeView countView;

        ItemHolder(Context context) {
            // Rows are always built fresh, with an 80dp image and three text lines; passing null
            // skips the reuse check.
            this(RowViews.of(null, context, 80, 3), context);
        }

        private ItemHolder(RowViews row, Context context) {
            super(row.root);
            this.row = row;
            // A RecyclerView needs its own LayoutParams on item views; the row fills the width.
            row.root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The count control is added after the text column, so it sits at the right end of the
            // row.
            countView = new GoodsCountChangeView(context);
            row.root.addView(countView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
