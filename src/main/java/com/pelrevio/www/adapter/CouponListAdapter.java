/*
 * Fills coupon rows from the GetCouponBean items held in ListBaseAdapter's list, which must be set
 * with setList before the ListView asks for views. getView reuses a recycled row's
 * CouponViewHolder from its tag or inflates a new row. It then writes the amount, unit, invite
 * type, operator and info, and showPoints switches the unit label for the whole list.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.GetCouponBean;
import com.pelrevio.www.utils.StringUtils;

/**
 * 描述：优惠券列表
 */
public class CouponListAdapter extends ListBaseAdapter {
    private Context contextRef;
    /**
     * Public and read on each bind, so changing it only affects rows bound afterwards.
     */
    public boolean showPoints;//是否展示积分

    public CouponListAdapter(Context context) {
        super(context);
        this.contextRef = context;
    }

    /**
     * Caches the views found in one inflated row so recycled rows skip findViewById.
     */
    private class CouponViewHolder{
        TextView amountText;
        TextView unitText;
        TextView inviteText;
        TextView operatorText;
        TextView infoText;
        LinearLayout rootLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        // A recycled view without a tag is treated like no view, and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(contextRef).inflate(
                    R.layout.activity_get_coupon_list, parent, false);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_getcouponactivity_yuan);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_getcouponactivity_yuanxiabiao);
            holder.inviteText = (TextView) convertView.findViewById(R.id.tv_getcouponactivity_yaoqing);
            holder.operatorText = (TextView) convertView.findViewById(R.id.tv_getcouponactivity_souji);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_getcouponactivity_shijian);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        GetCouponBean couponInfo = (GetCouponBean) list.get(position);
        String num = couponInfo.num;
        // Drops the fractional part for display: "10.50" becomes "10", while "10" or a blank value
        // is shown unchanged.
        if (StringUtils.isBlank(num) || !num.contains(".")) {
            num = couponInfo.num;
        } else {
            num = num.split("\\.")[0];
        }
        holder.amountText.setText(num);
        if(showPoints){//积分优惠券
            holder.unitText.setText("积分");
        } else {//其它
            holder.unitText.setText("元");
        }
        holder.inviteText.setText(couponInfo.invite_type_name);
        // Rows are recycled, so visibility is set in both branches; otherwise a hidden operator
        // field could carry over to a row that has an operator.
        if(StringUtils.isBlank(couponInfo.op_user_name)){
            holder.operatorText.setVisibility(View.GONE);
        } else{
            holder.operatorText.setVisibility(View.VISIBLE);
            holder.operatorText.setText(couponInfo.op_user_name);
        }
        holder.infoText.setText(couponInfo.info);
        // The content description mirrors the info text for accessibility services.
        holder.rootLayout.setContentDescription(couponInfo.info);
        return convertView;
    }
}
