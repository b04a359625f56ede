/*
 * Lists ledger entries from ZhangBenBean items, using two sub-layouts inside each inflated row.
 * Year mode shows a month label, and day mode shows the week and date. setIsYear switches the mode
 * for the whole list, and getView reads yearMode on every bind, so the change appears once the
 * list rebinds its rows. Both modes show the expense amount after a yuan sign.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ZhangBenBean;

import java.util.ArrayList;

/**
 * 描述：帐本
 */
public class LedgerAdapter extends BaseAdapter {
    /**
     * Package-private and changed through setIsYear; setting it does not refresh the list by
     * itself.
     */
    boolean yearMode = false;
    private Activity activity;
    private ArrayList<ZhangBenBean> items;

    public LedgerAdapter(Activity activity,ArrayList<ZhangBenBean> items) {
        this.items = items;
        this.activity=activity;
    }


    /**
     * Holds the views of one row, including both the year and month sub-layouts.
     */
    private class LedgerViewHolder{
        TextView weekText;
        TextView dateText;
        TextView moneyText;
        TextView monthDateText;
        LinearLayout yearLayout;
        LinearLayout monthLayout;
        LinearLayout rootLayout;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LedgerViewHolder holder;
        ZhangBenBean zhangBenBean = items.get(i);
        // A view without a holder tag is inflated fresh instead of being cast.
        if (view == null||view.getTag()==null) {
            holder = new LedgerViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.activity_zhang_ben_adapter,  viewGroup ,false);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_root);
            holder.weekText=(TextView)view.findViewById(R.id.tv_week);
            holder.dateText=(TextView)view.findViewById(R.id.tv_date);
            holder.moneyText=(TextView)view.findViewById(R.id.tv_money);
            holder.monthDateText=(TextView)view.findViewById(R.id.tv_month_date);
            holder.yearLayout=(LinearLayout)view.findViewById(R.id.ll_year);
            holder.monthLayout=(LinearLayout)view.findViewById(R.id.ll_month);
            view.setTag(holder);

        }
        else{
            holder=(LedgerViewHolder) view.getTag();
        }
        holder.rootLayout.setContentDescription(zhangBenBean.orderInfo);
        
        // Both sub-layouts live in every row, so each branch sets both visibilities. Otherwise a
        // row recycled from the other mode would keep the wrong sub-layout visible.
        if(yearMode) {
            holder.yearLayout.setVisibility(View.VISIBLE);
            holder.monthLayout.setVisibility(View.GONE);
            // Strips one leading zero from the label, so "03" shows as "3". A null label skips the
            // check and goes to the else branch.
            if (zhangBenBean.labelName != null && zhangBenBean.labelName.startsWith("0")) {
                holder.monthDateText.setText(zhangBenBean.labelName.substring(1, zhangBenBean.labelName.length()));
            } else {
                holder.monthDateText.setText(zhangBenBean.labelName);
            }
        }else{
            holder.yearLayout.setVisibility(View.GONE);
            holder.monthLayout.setVisibility(View.VISIBLE);
            holder.weekText.setText(zhangBenBean.weekInfo);
            if(zhangBenBean.orderInfo!=null) {
                holder.dateText.setText(zhangBenBean.dateInfo);
            }
            else
            {
                holder.dateText.setText("");
            }

        } holder.moneyText.setText("¥" + zhangBenBean.expend);
        return view;
    }

    /**
     * Only stores the flag; rows change when the adapter next binds them.
     */
    public void setIsYear(boolean isYear) {
        this.yearMode = isYear;
    }
}
