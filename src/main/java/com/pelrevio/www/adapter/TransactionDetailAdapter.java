/*
 * Lists account transactions from JiaoYiDetailsBean items. getView creates or reuses a
 * DetailViewHolder and hands it to bindView. bindView sets the title, time and a signed, colored
 * amount, then shows an order-number or after-sale-number bar depending on linkedDataType. Because
 * rows are recycled, bindView first resets the background, number color and bar visibility before
 * applying per-item changes. The hosting Activity must be a JiaoYiDetailsActivity, since
 * after-sale rows read its superiorAfterSaleVisible flag through a cast.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.JiaoYiDetailsBean;
import com.pelrevio.www.ui.me.JiaoYiDetailsActivity;

import java.util.ArrayList;

public class TransactionDetailAdapter extends BaseAdapter {
    private ArrayList<JiaoYiDetailsBean.ObjsBean> items = new ArrayList<>();
    private Activity activity;

    public TransactionDetailAdapter(ArrayList<JiaoYiDetailsBean.ObjsBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        View view = convertView;
        getItemViewType(position);
        JiaoYiDetailsBean.ObjsBean asset = items.get(position);
        // The holder is attached as the view's tag so later calls can reuse the views it found.
        if (view == null) {
            holder = new DetailViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.jiaoyi_item, null);
            holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_item_root_market);
            //标题
            holder.titleText = (TextView) view.findViewById(R.id.tv_name);
            //金额
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            //时间
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            //订单编号文字部分
            holder.orderNumberLabelText = (TextView) view.findViewById(R.id.tv_order_number_text);
            //订单编号值部分
            holder.orderNumberContentText = (TextView) view.findViewById(R.id.tv_order_number_content);
            //订单编号栏
            holder.orderNumberLayout = (LinearLayout) view.findViewById(R.id.ll_dingdanbianhao);
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        bindView(asset, holder);
        return view;
    }

    /**
     * Order matters here: defaults are set first, the type branches may turn the number red, and
     * the deleteStatus check runs last so its grey overrides either color.
     */
    private void bindView(JiaoYiDetailsBean.ObjsBean asset, DetailViewHolder holder) {
        holder.titleText.setText(asset.opAction);
        holder.timeText.setText(asset.opTime);
        holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.c_time0113_fff));
        // Only "add" counts as income, shown as "+¥" in green. Any other value, including null, is
        // shown as "-¥" in red; for example, opAmount 8.00 with opType "pay" gives "-¥8.00".
        if ("add".equals(asset.opType)) {
            holder.priceText.setText("+" + "¥" + asset.opAmount);
            holder.priceText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_1abb40));
        } else {
            holder.priceText.setText("-" + "¥" + asset.opAmount);
            holder.priceText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_ff0033));
        }

        // Defaults for a recycled row are dark number text and a hidden bar, so types outside both
        // lists below show no number.
        holder.orderNumberContentText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_333));
        holder.orderNumberLayout.setVisibility(View.GONE);
        // The three order types share the order-number label and always get a red number.
        if ("mkOrder".equals(asset.linkedDataType) || "spOrder".equals(asset.linkedDataType) || "flashOrder".equals(asset.linkedDataType)) {
            holder.orderNumberLabelText.setText("订单号: ");
            holder.orderNumberLayout.setVisibility(View.VISIBLE);
            holder.orderNumberContentText.setText(asset.linkedDataNum + "");
            holder.orderNumberContentText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_ff0033));
        } else if ("mkAfSale".equals(asset.linkedDataType) || "spAfSale".equals(asset.linkedDataType)) {
            holder.orderNumberLayout.setVisibility(View.VISIBLE);
            holder.orderNumberLabelText.setText("售后编号: ");
            holder .orderNumberContentText.setText(asset.linkedDataNum + "");
            //页面开启该标记时，spAfSale的售后编号显示为红色
            if (((JiaoYiDetailsActivity)activity).superiorAfterSaleVisible && "spAfSale".equals(asset.linkedDataType)) {
                holder.orderNumberContentText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_ff0033));
            }
        }
        //逻辑删除之后，编号栏的文字颜色变为灰色。
        if (asset.deleteStatus) {
            holder.orderNumberContentText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_999));
            holder.orderNumberLabelText.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_999));
        }

    }

    @Override
    public JiaoYiDetailsBean.ObjsBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public holder stored in each row's tag; it keeps the views that bindView updates.
     */
    public class DetailViewHolder {
        public LinearLayout backgroundLayout;
        //标题
        public TextView titleText;
        //金额
        public TextView priceText;
        //时间
        public TextView timeText;
        //订单编号文字部分
        public TextView orderNumberLabelText;
        //订单编号值部分
        public TextView orderNumberContentText;
        //订单编号栏
        public LinearLayout orderNumberLayout;
    }
}
