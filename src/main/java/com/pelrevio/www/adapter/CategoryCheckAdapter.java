/*
 * Renders category names as full-width CheckBox rows built in code, where only the row whose
 * position equals selectedIndex is checked. createViewHolder builds and styles each row, and
 * bindViewHolder sets its checked state, color and text. A tap records the position on
 * MainActivity's category fragment. Unless CommonUtils.isFastClick rejects the tap,
 * setCheckedNotify then stores the index, reports it to the OkListener and redraws every row so
 * the old selection clears.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;

import app.callback.OkListener;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 描述：分类-商品菜单分类适配器
 */
public class CategoryCheckAdapter extends ViewHolderListAdapter<CookMarketHeaderBean.ObjsBean,BaseViewHolder2>{
    /**
     * Starts at 0, so the first category shows as checked before any tap or setCheckedNotify call.
     */
    private int selectedIndex=0;
    private final OkListener<CategoryCheckAdapter, Integer> clickListener;
    public CategoryCheckAdapter(Activity activity, ArrayList<CookMarketHeaderBean.ObjsBean> items, OkListener<CategoryCheckAdapter, Integer> clickListener){
        super(activity,items);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder2 createViewHolder(int position, ViewGroup parent) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setTextColor(ContextCompat.getColorStateList(activity, R.color.radiogroup_chekedstate_ff0033_000));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        checkBox.setBackgroundResource(R.drawable.check_leftf0033_f8f8f8);
        checkBox.setButtonDrawable(R.color.c_time0113_00000000);
        checkBox.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(45.0F)));
        return new BaseViewHolder2(checkBox);
    }

    /**
     * Can be called from outside as well as from row taps. The listener is told before the redraw,
     * and notifyDataSetChanged rebinds all rows so each one recomputes its checked state from the
     * new index.
     */
    public void setCheckedNotify(int selectedIndex){
        this.selectedIndex = selectedIndex;
        clickListener.clickOk(this, selectedIndex);
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(final BaseViewHolder2 holder, final int position, CookMarketHeaderBean.ObjsBean menu) {
        final CheckBox checkBox = (CheckBox) holder.itemView;//分类
        checkBox.setChecked(selectedIndex == position);
        // setTextSize(float) uses sp, so bound rows show 13sp and override the 15sp set when the
        // row was created.
        checkBox.setTextSize(13);
        // The color follows the checked state set just above: red for the selected row and dark
        // grey for the others.
        if(checkBox.isChecked()){
            checkBox.setTextColor(Color.parseColor("#ff0033"));
        }else{
            checkBox.setTextColor(Color.parseColor("#333333"));
        }
        checkBox.setText(menu.calssName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录主动选择的分类
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).categoryFragment.selectedPosition = position;
                }
                // A CheckBox toggles its own checked state before this listener runs, so both
                // branches set it explicitly. An accepted tap forces it checked, because a tap on
                // the already selected row would otherwise uncheck it. A rejected fast tap
                // restores it to match selectedIndex.
                if (!CommonUtils.isFastClick("caishi2", 400)){
                    checkBox.setChecked(true);
                    setCheckedNotify(position);
                } else {
                    checkBox.setChecked(selectedIndex == position);
                }
            }
        });
    }
}
