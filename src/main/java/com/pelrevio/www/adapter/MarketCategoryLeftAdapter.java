/*
 * Left-hand category list that keeps exactly one checked row, tracked in checkedPosition. convert
 * colors each checkbox from that value. A non-rapid tap calls setCheckedNotify, which stores the
 * new position and redraws every row, then passes the tapped category's child list to
 * categoryTypeView.initPop.
 */
package com.pelrevio.www.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.marketcategory.MarketCategoryTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：产品分类左侧的adapter
 */


public class MarketCategoryLeftAdapter extends BaseQuickAdapter<MarketClass.ObjsBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is checked before any tap.
     */
    public int checkedPosition = 0;
    MarketCategoryTypeView categoryTypeView;

    public MarketCategoryLeftAdapter(int layoutResId, List<MarketClass.ObjsBean> data, MarketCategoryTypeView categoryTypeView) {
        super(layoutResId, data);
        this.categoryTypeView = categoryTypeView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MarketClass.ObjsBean item) {
        final CheckBox cb = helper.getView(R.id.cb);//找到布局文件中的checkBox
        // Compares against the current layout position, so the check follows the row's on-screen
        // place after rebinding.
        cb.setChecked(checkedPosition == helper.getLayoutPosition());//判断当前位置与check记录是否一样
        cb.setTextSize(13);
        if (cb.isChecked()) {
            // The checked row is red and the others dark grey, both set at size 13.
            cb.setTextColor(Color.parseColor("#ff0033"));
        } else {
            cb.setTextColor(Color.parseColor("#333333"));
        }
        cb.setText(item.getClassName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the same debounce key within 400 ms count as rapid and are ignored.
                boolean isFast = CommonUtils.isFastClick("caishi2", 400);
                if (!isFast) {
                    cb.setChecked(true);
                    setCheckedNotify(helper.getLayoutPosition());
                    // Looks up the children from the adapter data at tap time rather than from the
                    // item bound earlier, then asks the category view to show them starting from
                    // 0.
                    ArrayList<MarketClass.ObjsBean.ChildsBeanX> list = getData().get(helper.getLayoutPosition()).getChilds();
                    categoryTypeView.initPop(list, 0);
                } else {
                    // On a rapid tap the checkbox is reset from checkedPosition, so the visible
                    // state does not change.
                    cb.setChecked(checkedPosition == helper.getLayoutPosition());
                }
            }
        });
    }

    //记录选中的位置并刷新列表
    public void setCheckedNotify(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        Logger.info("NewCategoryFragcheckPostion-->" + checkedPosition);
        // A full refresh rebinds every row, which clears the check on the row that was selected
        // before.
        notifyDataSetChanged();
    }
}
