/*
 * Shows a store's goods as RecyclerView rows, with an optional footer view added after the last
 * good. Binding picks one promotion or stock tag per good by a fixed priority, greys out goods
 * whose inventory type is "0", and wires the buy, price-compare, detail and quantity controls.
 * Buying and opening details pass the activity id only for the single promoted goods id. Quantity
 * changes read the shared count map in MyApp, redraw every row and ask the hosting ShopActivity to
 * update. The closed flag is read both when binding and when buy is tapped.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.GoodsCountChangeBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.home.ComparePrice;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.view.GoodsCountChangeView;
import com.pelrevio.www.view.dialog.WarningDialogFragment;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import app.callback.ConfirmListener;

import java.util.ArrayList;

public class FoodGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //是否打烊
    public boolean isStoreClosed;
    /**
     * When true, only the row at position 0 gets the highlight color; every other row is set back
     * to white so recycled holders never keep it.
     */
    public boolean highlightFirstItem = false;
    //页脚的view
    private View footerView;
    /**
     * Used as the prefix of the closed warning text; the constructor always overwrites this
     * default.
     */
    private String storeName = "店铺";
    private Context context;
    private ArrayList<Food> foods;
    /**
     * Goods are sent with activityId only when their id equals promotedGoodsId (see
     * resolveActivityId), yet the quantity control receives activityId for every good.
     */
    private String activityId;
    private String promotedGoodsId;

    public FoodGridAdapter(Context context, ArrayList<Food> foods, String storeName, String activityId, String promotedGoodsId) {
        this.context = context;
        this.foods = foods;
        this.storeName = storeName;
        this.activityId = activityId;
        this.promotedGoodsId = promotedGoodsId;
        Handler handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 删除页脚视图
     */
    public void deleteFooterView() {
        // Needs a full refresh because the item count drops by one.
        footerView = null;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemCount() {
        // Example: 10 goods with a footer give 11 items, and position 10 is the footer.
        return (footerView == null) ? foods.size() : foods.size() + 1;
    }

    // 1 页脚, 2 商品
    @Override
    public int getItemViewType(int position) {
        // Without a footer every position is a good (type 2); with one, only the last position is
        // type 1.
        return (footerView == null) ? 2 : (position == getItemCount() - 1) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer holder is also a FoodViewHolder but its fields are null, so this type check
        // is what keeps the footer from being bound.
        if (getItemViewType(position) == 2 && holder instanceof FoodViewHolder) {
            final Food food = foods.get(position);
            final FoodViewHolder holderView = (FoodViewHolder) holder;
            holderView.itemRoot.setContentDescription(food.getGoods_name());
            if (position == 0 && highlightFirstItem) {
                holderView.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.c_time0918_fef2db));
            } else {
                holderView.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holderView.titleView.setText(food.getGoods_name());
            holderView.abstractView.setText(food.getStandard_description());
            holderView.priceView.setText("¥" + food.getGoods_store_price());
            // The height is reset to 96dp on every bind because the final else branch below can
            // shrink a recycled row to 80dp.
            holderView.itemRoot.getLayoutParams().height = CommonUtils.dip2px(96);
            // The description line shows only when the good has a sku tag; the tag branches below
            // only restyle its background.
            if (!StringUtils.isEmpty(food.skuTag)) {
                holderView.tagDescView.setVisibility(View.VISIBLE);
                holderView.tagDescView.setText(food.skuTag);
            } else {
                holderView.tagDescView.setVisibility(View.GONE);
            }
            // 0缺货 1紧张
            // 设置标签
            holderView.tagNameView.setVisibility(View.VISIBLE);

            // The first matching condition wins, so a good with inventory type "0" shows 缺货 even
            // if it is also a first-order, limited or new good. Each branch styles the tag name
            // and the description background in matching colors.
            if ("0".equals(food.getGoods_inventory_type())) {
                holderView.tagNameView.setText("缺货");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ccc));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_cccccc_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_cccccc_1));
                holderView.buyButton.setEnabled(false);
                holderView.buyButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.supermarkets_jjj));
                holderView.maskView.setVisibility(View.VISIBLE);
            } else if ("1".equals(food.getNew_user_status())) {
                holderView.tagNameView.setText("首单");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff0033));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1));
            } else if (food.restriction_count > 0) {
                holderView.tagNameView.setText("限购");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_dianpu));
            } else if ("1".equals(food.marketActivityGoods)) {
                // Discount tag: the CommonUtils.div result for store price against list price is
                // multiplied by ten, and its first three characters plus 折 become the text.
                // Example: a result of 0.8 gives 8.0, so the tag reads 8.0折. A result of 1.0 gives
                // 10.0, which is at least 10, so the tag is hidden, although its text is still
                // set.
                if (CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 >= 10) {
                    holderView.tagNameView.setVisibility(View.GONE);
                } else {
                    holderView.tagNameView.setVisibility(View.VISIBLE);
                }
                holderView.tagNameView.setText((CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 + "").substring(0, 3) + "折");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1));
            } else if ("1".equals(food.straightDownStatus)) {
                // Same discount rule as the branch above; only the description background differs.
                if (CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 >= 10) {
                    holderView.tagNameView.setVisibility(View.GONE);
                } else {
                    holderView.tagNameView.setVisibility(View.VISIBLE);
                }
                holderView.tagNameView.setText((CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 + "").substring(0, 3) + "折");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_dianpu));
            }else if ("1".equals(food.getBargain_status())) {
                holderView.tagNameView.setText("促销");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff0033));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1));
            } else if ("1".equals(food.getSpecial_price())) {
                // Same discount rule again, with its own description background.
                if (CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 >= 10) {
                    holderView.tagNameView.setVisibility(View.GONE);
                } else {
                    holderView.tagNameView.setVisibility(View.VISIBLE);
                }
                holderView.tagNameView.setText((CommonUtils.div(food.getGoods_store_price(), food.getGoods_price(), 2) * 10 + "").substring(0, 3) + "折");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ffa800_1));
            } else  if ("1".equals(food.getNew_goods()) ) {
                holderView.tagNameView.setText("新品");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff0033));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1));
            }else if ("1".equals(food.getGoods_inventory_type())) {
                holderView.tagNameView.setText("紧张");
                holderView.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff0033));
                holderView.tagNameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1_line));
                holderView.tagDescView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_ff0033_1));
            } else {
                // No tag applies, so the tag is hidden; if there is also no sku tag, both tag
                // views are gone and the row shrinks to 80dp.
                holderView.tagNameView.setVisibility(View.GONE);
                if (StringUtils.isEmpty(food.skuTag)) {
                    holderView.itemRoot.getLayoutParams().height = CommonUtils.dip2px(80);
                }
            }
            // Runs after the tag chain, so for inventory type "0" the buy button ends with the
            // store_shi image, not the one set in the 缺货 branch. In-stock rows restore the enabled
            // button, red price and hidden mask that a recycled sold-out row may still carry.
            if ("0".equals(food.getGoods_inventory_type())) {
                //判断库存是否为0.不是 就让他+号
                holderView.priceView.setTextColor(Color.parseColor("#cccccc"));
                holderView.buyButton.setEnabled(false);
                holderView.buyButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.store_shi));
                holderView.maskView.setVisibility(View.VISIBLE);
            } else {
                holderView.priceView.setTextColor(Color.parseColor("#ff0033"));
                holderView.buyButton.setEnabled(true);
                holderView.buyButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.supermarkets_jjj));
                holderView.maskView.setVisibility(View.GONE);

            }
            // Loading needs the context to be an Activity. A blank image URL skips loading, so a
            // recycled row keeps whatever image its view already held.
            if (!StringUtils.isBlank(food.getImg())) {
                GlideUtils.LoadGlideBitmap((Activity) context, food.getImg(), holderView.logoView);
            }
            // The compare listener is set for every row and then removed for goods with inventory
            // type "0", so sold-out rows never open the price comparison.
            holderView.compareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ComparePrice.class);
                    intent.putExtra("goodId", food.getGoods_id());
                    context.startActivity(intent);
                }
            });
            if ("0".equals(food.getGoods_inventory_type())) {
                holderView.compareButton.setOnClickListener(null);
            }
            // Hides the quantity control while the store is closed; the buy button stays, and its
            // click shows the closed warning instead of adding to the cart.
            if (isStoreClosed) {
                holderView.countChangeView.setVisibility(View.GONE);
            } else {
                holderView.countChangeView.setVisibility(View.VISIBLE);
            }
            holderView.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When closed, the only action is the warning dialog, and it appears only when
                    // the host is a ShopActivity; any other host sees nothing.
                    if (isStoreClosed) {
                        DialogFragment newFragment = WarningDialogFragment.newInstance(storeName + "已打烊");
                        if (context instanceof ShopActivity) {
                            newFragment.show(((ShopActivity) context).getFragmentManager(), "hint");
                        }
                    } else {
                        // A ShopActivity host records the buy-at-once user behavior before the
                        // cart call, passing its page id, page title and the goods id.
                        if (context instanceof ShopActivity) {
                            ShopActivity shopActivity = (ShopActivity) context;
                            boolean hasUserBehavior = shopActivity.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce);
                            boolean isNeedUpLoadUserLog = shopActivity.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce);
                            String behaviorInfo = shopActivity.app.userBehavior.buyAtOnce;
                            shopActivity.postUserMessage(hasUserBehavior, isNeedUpLoadUserLog, shopActivity.pageId, shopActivity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, behaviorInfo, food.goods_id, "");
                        }
                        // Adds the good under the fixed label "店铺", with the activity id only if
                        // this good is the promoted one. Both result callbacks are empty, so this
                        // adapter does not react to the outcome.
                        CartUtils.addFood((Activity) context, food.goods_id, "店铺", resolveActivityId(food.goods_id), new ConfirmListener<String, String>() {
                            @Override
                            public void clickOk(String s, String s2) {
                            }

                            @Override
                            public void clickCancel(String s) {

                            }
                        });
                    }
                }
            });
            // Opens the detail screen keyed by goods id, taking the store id and name from
            // ShopActivity's static last values rather than from the good. "fromCart" is forwarded
            // only when the ShopActivity host was opened from the cart.
            holderView.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String goodsId = food.getGoods_id();
                    Intent intent = new Intent(context, CommonFoodActivity.class);
                    intent.putExtra("activityId", resolveActivityId(goodsId));
                    intent.putExtra("foodId", goodsId);
                    intent.putExtra("storeId", ShopActivity.lastStoreId);
                    intent.putExtra("shopName", ShopActivity.lastShopName);
                    intent.putExtra("shopfromfood", "shopfromfood");
                    intent.putExtra("showshop", "showshop");
                    if (context instanceof ShopActivity && "fromCart".equals(((ShopActivity) context).sourceFrom)) {
                        intent.putExtra("fromCart", "fromCart");
                    }
                    context.startActivity(intent);
                }
            });
            // The shown quantity comes from the count string stored under the goods id in MyApp's
            // shared params, not from the Food object. The bean also carries the good's store,
            // market and cart ids, so the control can act on the cart.
            String countStr = MyApp.getSingleInstance().params.get(food.getGoods_id());
            GoodsCountChangeBean b = new GoodsCountChangeBean();
            b.setGoods_count(countStr);
            b.setGoods_inventory(food.getGoods_inventory());
            b.setGoods_id(food.getGoods_id());
            b.setStore_id(food.getStore_id());
            b.setGoods_market_id(food.getGoods_market_id());
            b.setGoods_cart_id(food.getGoods_cart_id());
            b.setActivity_id(activityId);
            holderView.countChangeView.setGoodsCount(b);
            // All three callbacks refresh through refreshGoodsCount; delete first stores the
            // string it receives as the good's cart id.
            holderView.countChangeView.setBuyListener(new GoodsCountChangeView.BuyListener() {
                @Override
                public void addFood(String s) {
                    refreshGoodsCount(food);
                }

                @Override
                public void subFood(String s) {
                    refreshGoodsCount(food);
                }

                @Override
                public void deleteFood(String s) {
                    food.setGoods_cart_id(s);
                    refreshGoodsCount(food);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 with a footer reuses the footer view itself as the holder's item; every other
        // case inflates a new grid_shop_item_two row from the parent's context.
        if (footerView != null && viewType == 1) {
            holder = new FoodViewHolder(footerView);
        } else {
            View itView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_shop_item_two, parent,
                    false);
            holder = new FoodViewHolder(itView);
        }
        return holder;
    }

    /**************************
     * 设置页脚视图
     *************************/
    public void setFooterView(View footerView) {
        // The field is set first so getItemCount already counts the footer. Example: with 5 goods,
        // the insert is reported at position 5.
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Replaces the list reference and redraws every row; from then on the adapter reads the new
     * list directly.
     */
    public void setNotify(ArrayList<Food> foods) {
        this.foods = foods;
        notifyDataSetChanged();
    }

    /**
     * Copies the shared count for this good into the Food, redraws every row, then calls the
     * host's updateBuy. The context must be a ShopActivity, or the cast throws ClassCastException.
     */
    private void refreshGoodsCount(Food food) {
        food.setGoods_count(MyApp.getSingleInstance().params.get(food.getGoods_id()));
        notifyDataSetChanged();
        ((ShopActivity) context).updateBuy();

    }

    private String resolveActivityId(String goodsId) {
        // Example: with promotedGoodsId "A" and activityId "X", goods "A" gets "X" and goods "B"
        // gets "". A blank promotedGoodsId gives "" for every good.
        return (!StringUtils.isBlank(promotedGoodsId) && promotedGoodsId.equals(goodsId)) ? activityId : "";
    }

    /**
     * Serves both goods rows and the footer. For the footer view the constructor returns before
     * any lookup, leaving every field null.
     */
    class FoodViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRoot;
        ImageView logoView;
        // 标签描述
        TextView tagDescView;
        // 标签
        TextView tagNameView;
        TextView titleView;
        TextView abstractView;
        //价格
        TextView priceView;
        ImageView buyButton;
        ImageView compareButton;
        TextView maskView;
        GoodsCountChangeView countChangeView;

        public FoodViewHolder(View view) {
            super(view);
            // Compares by reference against the adapter's current footer, so only that exact view
            // instance skips the lookups.
            if (view == footerView) {
                return;
            }
            itemRoot = (RelativeLayout) view.findViewById(R.id.rl_item_root);
            logoView = (ImageView) view.findViewById(R.id.iv_gridshopitem_logo);
            buyButton = (ImageView) view.findViewById(R.id.iv_gridshopitem_mai);
            titleView = (TextView) view.findViewById(R.id.tv_gridshopitem_title);
            priceView = (TextView) view.findViewById(R.id.tv_gridshopitem_current_price);
            TextView originPriceView = (TextView) view.findViewById(R.id.tv_gridshopitem_origin_price);
            abstractView = (TextView) view.findViewById(R.id.tv_gridshopitem_abstra);
            compareButton = (ImageView) view.findViewById(R.id.iv_gridshopitem_bijia);
            tagNameView = (TextView) view.findViewById(R.id.tv_biaoqian_name);
            tagDescView = (TextView) view.findViewById(R.id.tv_biaoqian_des);
            maskView = (TextView) view.findViewById(R.id.tv_gridshopitem_touming);
            countChangeView = (GoodsCountChangeView) view.findViewById(R.id.change_goods_ount);
        }
    }
}
