/*
 * Lists a shop's search results as RecyclerView rows with image, name, weight, price, store label
 * and tags. An add button either puts the item in the cart or, when the shop is marked closed,
 * shows a warning. Only the first `SearchFoodBean` passed to `setList` is used, and its
 * `getObjs()` list supplies every row. The context must be a `DianPuSouSuoActivity`: the add
 * button casts to it to log behaviour and show dialogs, and row taps start `CommonFoodActivity`
 * for the tapped goods. `resolveActivityLabel` attaches the adapter's activity label only to the
 * goods whose id matches `activityId`.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.SearchFoodBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.cookmarket.DianPuSouSuoActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.dialog.WarningDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only index 0 is read; its `getObjs()` list is the data source for both the count and the
     * binding.
     */
    private ArrayList<SearchFoodBean> foods;
    private String shopName;
    private String activityLabel, activityId;
    /**
     * Read at click time by the add button; while true, taps show a warning instead of adding to
     * the cart.
     */
    private boolean outBusiness;//打烊的店铺

    public ShopSearchAdapter(Context context, String shopName, String activityLabel, String activityId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        foods = new ArrayList<SearchFoodBean>();
        this.shopName = shopName;
        this.activityLabel = activityLabel;
        this.activityId = activityId;
    }

    @Override
    public int getItemCount() {
        // An empty outer list gives zero rows; otherwise the count is the size of the first bean's
        // objs list.
        if (foods.size() == 0) {
            return 0;
        } else {
            return foods.get(0).getObjs().size();
        }
    }

    public void isOutBusiness(boolean outBusiness) {
        this.outBusiness = outBusiness;
        // Rebinds every row after the flag changes.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopViewHolder shop = (ShopViewHolder) holder;
        final List<SearchFoodBean.ObjsBean> objs = foods.get(0).getObjs();
        // With a blank image URL no image is set, so the view keeps whatever drawable it currently
        // has.
        if (!StringUtils.isBlank(objs.get(position).getImg())) {
            GlideUtils.LoadGlideBitmap(context, objs.get(position).getImg(), shop.shopImage);
        }
        shop.shopNameView.setText(objs.get(position).getGoods_name());
        shop.weightView.setText(objs.get(position).getStandard_description());//重量
        shop.newPriceView.setText("¥" + objs.get(position).getGoods_store_price());
        // Inventory type "0" disables the add button and swaps in the unavailable icon. Any other
        // value re-enables it, which matters because holders are reused.
        if ("0".equals(objs.get(position).getGoods_inventory_type())) {
            //无货
            shop.addButton.setEnabled(false);
            shop.addButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.search_choose_no));
        } else {
            shop.addButton.setEnabled(true);
            shop.addButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.search_select));
        }
        shop.storeLabelView.setText(objs.get(position).getStoreTagAndName());
        // With no tags the label view becomes INVISIBLE, which keeps its space in the layout
        // rather than removing it.
        if (objs.get(position).tagList == null || objs.get(position).tagList.size() == 0) {
            shop.labelView.setVisibility(View.INVISIBLE);
        } else {
            shop.labelView.setVisibility(View.VISIBLE);
            shop.labelView.setDianPuSouSuoList(objs.get(position).tagList);
            shop.labelView.initView();
        }
        // A new listener is set on each bind and captures this bind's `position` and `objs`.
        shop.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outBusiness) {
                    WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance("此店铺已打烊");
                    dialogFragment.show(((DianPuSouSuoActivity) context).getFragmentManager(), "hint");
                } else {
                    DianPuSouSuoActivity mContext = ((DianPuSouSuoActivity) context);
                    // The buy-at-once behaviour is logged before the cart call, using the
                    // activity's page title and code plus the goods id.
                    mContext.postUserMessage(mContext.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce),
                            mContext.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), mContext.pageTitle, mContext.pageCode,
                            UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, mContext.app.userBehavior.buyAtOnce, objs.get(position).getGoods_id(), "");
                    // Adds the goods with the source "店铺" and the activity label for this goods
                    // id. Both callbacks are empty, so the result of the add is not handled here.
                    CartUtils.addFood((Activity) context, objs.get(position).getGoods_id(), "店铺",
                            resolveActivityLabel(objs.get(position).getGoods_id()), new ConfirmListener<String, String>() {
                                @Override
                                public void clickOk(String message, String id) {

                                }

                                @Override
                                public void clickCancel(String message) {

                                }
                            });
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(inflater.inflate(R.layout.ad_newshop_search, parent, false));
    }

    public void setList(ArrayList<SearchFoodBean> foods) {
        this.foods = foods;
        notifyDataSetChanged();
    }

    private class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView shopImage, addButton;
        private TextView shopNameView, weightView, newPriceView, storeLabelView;
        private MutiCommodityLableView labelView;
        private RelativeLayout itemLayout;


        /**
         * The row click listener is set once per holder. It therefore looks up the row through
         * `getLayoutPosition()` at tap time rather than a captured position.
         */
        public ShopViewHolder(View view) {
            super(view);
            shopImage = view.findViewById(R.id.iv_shop);
            shopNameView = view.findViewById(R.id.tv_shopname);
            weightView = view.findViewById(R.id.tv_weight);
            storeLabelView = view.findViewById(R.id.tv_storelabel);
            TextView oldPriceView = view.findViewById(R.id.tv_old_price);
            newPriceView = view.findViewById(R.id.tv_new_price);
            addButton = view.findViewById(R.id.iv_add);
            labelView = (MutiCommodityLableView) view.findViewById(R.id.mv_food_label);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_itemshop);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // `isFastClick()` drops repeated taps so one tap opens only one detail screen.
                    if (!CommonUtils.isFastClick()) {
                        Intent intent = new Intent(context, CommonFoodActivity.class);
                        // The "activityId" extra receives the value from `resolveActivityLabel`:
                        // the activity label when this goods id matches `activityId`, otherwise an
                        // empty string.
                        intent.putExtra("activityId", resolveActivityLabel(foods.get(0).getObjs().get(ShopViewHolder.this.getLayoutPosition()).getGoods_id()));
                        intent.putExtra("foodId", foods.get(0).getObjs().get(ShopViewHolder.this.getLayoutPosition()).getGoods_id());
                        intent.putExtra("storeId", foods.get(0).getObjs().get(ShopViewHolder.this.getLayoutPosition()).getStore_id());
                        intent.putExtra("shopName", shopName);
                        intent.putExtra("showshop", "showshop");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Returns `activityLabel` only when `activityId` is not blank and equals the given id. For
     * example, with `activityId` "42", goods "42" gets the label and goods "7" gets "".
     */
    private String resolveActivityLabel(final String food_id) {
        String label = !StringUtils.isBlank(activityId) && activityId.equals(food_id) ? activityLabel : "";
        return label;
    }
}
