/*
 * Builds one store block in code: a header with a checkbox and the store name, then one FoodView
 * row per good. initData fills it from a Store and wires each row back here: row check changes
 * call updateStoreCheck, and row deletions prune rows through deleteNull before calling
 * changeAllData. changeAllData adds up every sibling FoodShopName in the market's shopLayout, so
 * any block can refresh the whole market's total and pay button. The syncing flag marks checkbox
 * changes made by code, so the store listener does not push them down to the rows.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜篮子里一个超市下的一个店铺：店铺勾选框、店名和店里的商品行（{@link FoodView}）。
 * 勾选店铺即勾选全部商品；商品变化后重算整个超市的合计；商品删光后把店铺移除。
 */
public class FoodShopName extends LinearLayout {

    public CheckBox checkBox;
    /** 店铺是否关闭（"1" 关闭） */
    public String storeDisabled;

    private TextView nameView;
    private LinearLayout goodsLayout;
    private FoodMarket market;
    private Store store;
    private TextView totalPriceView;
    private TextView payButton;
    private final List<FoodView> foodViews = new ArrayList<>();
    private DeleteShopListener deleteListener;
    /**
     * True only while code sets checkBox; it tells the checked-change listener to do nothing.
     */
    private boolean syncing;

    public FoodShopName(Context context) {
        super(context);
        init(context);
    }

    public FoodShopName(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        header.setPadding(pad, pad / 2, pad, pad / 2);
        checkBox = new CheckBox(context);
        header.addView(checkBox);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(Color.parseColor("#333333"));
        header.addView(nameView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        goodsLayout = new LinearLayout(context);
        goodsLayout.setOrientation(VERTICAL);
        addView(goodsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param index 店铺在 buyFood 里的序号
     */
    public void initData(int index, FoodMarket market, BuyFood buyFood, TextView totalPriceView, TextView payButton,
                         ChooseGoodsBean chooseGoodsBean) {
        this.market = market;
        this.totalPriceView = totalPriceView;
        this.payButton = payButton;
        this.store = buyFood.getStores().get(index);
        this.storeDisabled = store.storeDisabled;
        nameView.setText(store.getStore_name());
        // Clearing the views and the list first lets initData run again on a reused block without
        // doubling rows.
        goodsLayout.removeAllViews();
        foodViews.clear();
        boolean allBuy = true;
        for (Food food : store.getGoods()) {
            FoodView foodView = new FoodView(getContext());
            foodView.setChangeListener(new FoodView.FoodChangeListener() {
                @Override
                public void changeStoreCheck() {
                    updateStoreCheck();
                }

                @Override
                public void deleteFood(Food item) {
                    // The order matters: the good leaves the store data, then empty rows and maybe
                    // this block are removed, and only then is the total recomputed.
                    store.getGoods().remove(item);
                    deleteNull();
                    changeAllData();
                }
            });
            goodsLayout.addView(foodView);
            foodViews.add(foodView);
            foodView.initData(this, food);
            // allBuy stays true only if every good is marked bought; a store with no goods also
            // ends up checked unless it is closed.
            allBuy &= food.isBuy();
        }
        // A listener from an earlier initData call may still be attached, so syncing stops this
        // programmatic check from being pushed to every row.
        syncing = true;
        checkBox.setChecked(allBuy && !"1".equals(storeDisabled));
        syncing = false;
        // A closed store can never be checked: it was set unchecked above, and here its box is
        // disabled.
        checkBox.setEnabled(!"1".equals(storeDisabled));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncing) return;
                // Only visible, enabled rows follow the store box; hidden or disabled rows keep
                // their own state.
                for (FoodView foodView : foodViews) {
                    if (foodView.getVisibility() == VISIBLE && foodView.checkBox.isEnabled()) {
                        foodView.changeCheckStatus(isChecked);
                    }
                }
                changeAllData();
            }
        });
    }

    private void updateStoreCheck() {
        // Starts false when there are no rows. Example: three visible rows, one disabled and
        // unchecked, two checked, gives true, because the disabled row is skipped.
        boolean all = !foodViews.isEmpty();
        for (FoodView foodView : foodViews) {
            if (foodView.getVisibility() == VISIBLE && foodView.checkBox.isEnabled() && !foodView.checkBox.isChecked()) {
                all = false;
            }
        }
        syncing = true;
        checkBox.setChecked(all);
        syncing = false;
    }

    /** 店铺是否勾选 */
    public boolean getCheckBoxStatus() {
        return checkBox.isChecked();
    }

    /** 重算所在超市的合计（所有店铺里勾选商品的金额之和） */
    public void changeAllData() {
        BigDecimal total = BigDecimal.ZERO;
        ViewGroup shops = market != null ? market.shopLayout : null;
        if (shops != null) {
            for (int i = 0; i < shops.getChildCount(); i++) {
                View child = shops.getChildAt(i);
                if (child instanceof FoodShopName) {
                    // Only FoodShopName children are added, so any other view in shopLayout is
                    // ignored.
                    total = total.add(((FoodShopName) child).getShopMoney());
                }
            }
        } else {
            total = getShopMoney();
        }
        if (totalPriceView != null) {
            // Rounded half up to two places, e.g. 12.345 shows as ¥12.35 and 3 as ¥3.00.
            totalPriceView.setText("¥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        if (payButton != null) {
            // A total of zero, such as a market with nothing checked, leaves the pay button
            // disabled.
            payButton.setEnabled(total.compareTo(BigDecimal.ZERO) > 0);
        }
    }

    private BigDecimal getShopMoney() {
        BigDecimal sum = BigDecimal.ZERO;
        // A closed store always adds zero to the market total.
        if ("1".equals(storeDisabled)) return sum;
        for (FoodView foodView : foodViews) {
            if (foodView.getVisibility() == VISIBLE) {
                BigDecimal money = foodView.getNowMyMoney();
                // A row whose getNowMyMoney returns null adds nothing.
                if (money != null) sum = sum.add(money);
            }
        }
        return sum;
    }

    /** 去掉已删除（数量为 0 或隐藏）的商品行；店里没有商品了就移除店铺 */
    public void deleteNull() {
        // Walking backwards keeps the remaining indexes valid while rows are removed from
        // foodViews.
        for (int i = foodViews.size() - 1; i >= 0; i--) {
            FoodView foodView = foodViews.get(i);
            if (foodView.getVisibility() != VISIBLE || foodView.buyButton.getBuyNumber() == 0) {
                goodsLayout.removeView(foodView);
                foodViews.remove(i);
            }
        }
        if (foodViews.isEmpty()) {
            // The block detaches itself before reporting its Store, so the listener already sees
            // it gone from its parent.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) parent.removeView(this);
            if (deleteListener != null) deleteListener.deleteShop(store);
        }
    }

    public void setDeleteListener(DeleteShopListener listener) {
        deleteListener = listener;
    }

    public interface DeleteShopListener {
        void deleteShop(Store store);
    }
}
