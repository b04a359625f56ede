/*
 * Shows one food row on the goods-selection screen. setData fills the inherited views, checks the
 * box and then binds a listener. After that, toggling the box adds the food to, or removes it
 * from, the SelectGoods activity. The hosting context must be a SelectGoods, because the listener
 * casts to it.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.pelrevio.www.bean.Food;
import com.pelrevio.www.ui.me.SelectGoods;
import com.pelrevio.www.utils.ImageLoader;

public class SelectOrderName extends OrderName {

    Food food;
    String tag = "SelectOrderName";

    public SelectOrderName(Context context) {
        super(context);
    }

    public SelectOrderName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectOrderName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectOrderName(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置数据
     */
    public void setData(Food f) {

        // A null food leaves the row empty with no listener bound.
        if (f != null) {
            food = f;
            // Checked before bindCheckListener runs, so this initial state is not reported to
            // SelectGoods.
            checkBox.setChecked(true);
            nameView.setText(f.getGoods_name());
            countView.setText(f.getGoods_count());
            descriptionView.setText(f.getStandard_description());
            priceView.setText("￥" + f.getGoods_price());
            // 加载图片
            ImageLoader.loadPicSizeImage(context, foodImage, f.getImg(), 65, 55);
            bindCheckListener();
        }
    }

    /**
     * 添加选择监听
     */
    private void bindCheckListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Casts the view's context, so a row hosted in any other activity throws
                // ClassCastException on toggle.
                if (isChecked) {
                    ((SelectGoods) context).addSingleGood(food, isChecked);
                } else {
                    ((SelectGoods) context).removeSingleGood(food);
                }
            }
        });
    }

    /**
     * 设置CHBOX是否选中
     */
    public void setCheck(boolean check) {
        // CompoundButton notifies its listener only when the state actually changes, so setting
        // the current value again adds or removes nothing.
        if (checkBox != null)
            checkBox.setChecked(check);
    }
}
