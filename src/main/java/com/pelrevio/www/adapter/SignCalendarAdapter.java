/*
 * Lays out one sign-in calendar cell per day entry, each cell a QianDaoView built in code rather
 * than inflated. The bean's type string picks past, today or future styling, and hasSigned picks
 * the signed or unsigned variant. Taps report the cell's layout position to the listener given at
 * construction.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.callback.OkListener;
import com.pelrevio.www.bean.MyCalendarBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.QianDaoView;

import java.util.ArrayList;

public class SignCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MyCalendarBean.DayInfosBean> beans;
    private final OkListener<SignCalendarAdapter, Integer> clickListener;

    public SignCalendarAdapter(Activity activity, ArrayList<MyCalendarBean.DayInfosBean> beans, OkListener<SignCalendarAdapter, Integer> clickListener) {
        this.activity = activity;
        this.beans = beans;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCalendarBean.DayInfosBean bean = beans.get(position);
        QianDaoView qianDaoView = (QianDaoView) holder.itemView;
        switch (bean.type) {
            case "-1":// 历史
                if ("0".equals(bean.hasSigned)) {
                    qianDaoView.weiQianDao(bean.smallDate);
                } else {
                    // Signed past cells at index 7 or higher show a day count instead of the date,
                    // so position 8 shows "2天"; indexes 0 to 6 show smallDate.
                    qianDaoView.yiQianDao("+" + bean.scoreNew, position > 6 ? (position - 6) + "天" : bean.smallDate);
                }
                break;
            case "0":// 今日
                if ("0".equals(bean.hasSigned)) {
                    // Today and future cells use the position - 6 count in every case, so index 9
                    // reads "3天".
                    qianDaoView.jinRiWeiQianDao("+" + bean.scoreNew, (position - 6) + "天");
                } else {
                    qianDaoView.jinRiYiQianDao("+" + bean.scoreNew);
                }
                break;
            case "1":// 未来
                qianDaoView.daiQianDao("+" + bean.scoreNew, (position - 6) + "天");
                break;
            default:
                // An unrecognised type shows an update prompt and leaves the cell unstyled.
                CommonUtils.Toast("请更新至新版再试");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QianDaoView qianDaoView = new QianDaoView(activity, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(qianDaoView) {
        };
        qianDaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing. The layout position is read at tap time
                // because one holder is created once and then rebound to other days.
                if (clickListener != null) {
                    clickListener.clickOk(SignCalendarAdapter.this, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }
}
