/*
 * Groups one store's goods on the goods-selection screen, using the store name, checkbox, goods
 * container and context inherited from OrderMarket. setData adds one SelectOrderName row per food,
 * each followed by a 1 dp divider. It checks the store box and only then attaches the store
 * listener. Toggling the store box sets every row's checkbox, and unchecking it also asks the
 * SelectGoods activity to drop this store. Nothing happens on toggle until setActivity has been
 * called.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.me.SelectGoods;
import com.pelrevio.www.utils.ViewUtils;

import java.util.List;

public class SelectOrderMarket extends OrderMarket {

    private SelectGoods selectGoodsActivity;
    private Store store;
    boolean allChecked = false;

    public SelectOrderMarket(Context context) {
        super(context);
    }

    public SelectOrderMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectOrderMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectOrderMarket(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setActivity(SelectGoods selectActivity) {
        this.selectGoodsActivity = selectActivity;
    }

    @Override
    public void setData(Store t) {
        store = t;
        storeNameView.setText(t.getStore_name());
        List<Food> storeGoods = t.getStoreGoods();
        for (int i = 0; i < storeGoods.size(); i++) {
            // Runs before setListener, so this initial check reaches neither the rows nor
            // removeStoreIds. A store with no goods leaves the box as it was.
            storeCheckBox.setChecked(true);
            Food food = storeGoods.get(i);
            // Each row's setData checks its own box before binding its listener, so building the
            // rows does not add goods to SelectGoods.
            SelectOrderName orderName = new SelectOrderName(context);
            orderName.setData(food);
            goodsLayout.addView(orderName);
            //添加分割线
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.grad_text_color));
            // The divider spans the full width and is 1 dp tall, converted to pixels.
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(1.0F)));
            goodsLayout.addView(view);
        }
        setListener();
    }

    public void setListener() {
        storeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no activity set, the toggle changes only the store box itself. Rows keep
                // their state.
                if (selectGoodsActivity != null) {
                    // Each row whose state actually changes fires its own listener, which adds or
                    // removes that food in SelectGoods.
                    setAllChildrenChecked(isChecked);
                    if (!isChecked) {
                        selectGoodsActivity.removeStoreIds(store.getStore_id(), store.getStore_name());
                    }
                }
            }
        });
    }

    final void setAllChildrenChecked(boolean checked) {
        for (int i = 0; i < goodsLayout.getChildCount(); i++) {
            View view = goodsLayout.getChildAt(i);
            // The instanceof check skips the divider views placed between rows.
            if (view instanceof SelectOrderName) {
                ((SelectOrderName) view).setCheck(checked);
            }
        }
    }
}
