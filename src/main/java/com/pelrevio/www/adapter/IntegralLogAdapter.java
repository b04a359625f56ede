package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.IntegralList;
import com.pelrevio.www.utils.StringUtils;

/**
 * List adapter for points logs. fromOrder picks a red "+" amount for earned points or a green raw
 * amount otherwise.
 */
public class IntegralLogAdapter extends ListBaseAdapter {
    /**
     * Always replaced by the constructor argument, so the initial true has no effect.
     */
    private boolean fromOrder = true;

    public IntegralLogAdapter(Context context, boolean fromOrder) {
        super(context);
        this.fromOrder = fromOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralHolder holder;
        View view;
        if (convertView == null) {
            holder = new IntegralHolder();
            // Inflating with a null parent ignores the root layout params; rows are reused through
            // the holder stored in the tag.
            view = View.inflate(context, R.layout.list_integral_item, null);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_root);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.orderNumberView = (TextView) view.findViewById(R.id.tv_order_number);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.integralView = (TextView) view.findViewById(R.id.tv_integral);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (IntegralHolder) view.getTag();
        }

        // Items in the inherited list must be IntegralList.LogsBean, or the cast throws.
        IntegralList.LogsBean bean = (IntegralList.LogsBean) list.get(position);
        holder.titleView.setText(bean.getType());
        holder.rootLayout.setContentDescription(bean.getType());
        if (StringUtils.isBlank(bean.getBuyerorder_id())) {
            holder.orderNumberView.setVisibility(View.GONE);
        } else {
            holder.orderNumberView.setVisibility(View.VISIBLE);
        }
        // The text is set even when hidden, so a blank id would read "订单编号：null" or be empty if
        // the row were shown.
        holder.orderNumberView.setText("订单编号：" + bean.getBuyerorder_id());
        holder.timeView.setText(bean.getAddtime());

        if (fromOrder) {
            holder.integralView.setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
            // The "+" is added here, so the server value must come unsigned; otherwise its own
            // sign is shown as is.
            holder.integralView.setText("+" + bean.getIntegral());
        } else {
            holder.integralView.setTextColor(context.getResources().getColor(R.color.c_time0113_35cb25));
            holder.integralView.setText(bean.getIntegral());
        }

        return view;
    }

    static class IntegralHolder {
        LinearLayout rootLayout;
        TextView titleView;
        TextView orderNumberView;
        TextView timeView;
        TextView integralView;
    }

}
