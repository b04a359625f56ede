/*
 * Binds each coupon in the inherited list to a list row for display only. getView inflates a row
 * once, caches its views in a CouponViewHolder stored as the row's tag, and reuses them when the
 * row is recycled. The row is then filled in a fixed order. First the inherited show method for
 * the coupon's time flag runs, and showDisable runs when coupon_status is "true"; together they
 * produce a disable flag. The amount, minimum-spend, scope, limit and description texts follow.
 * Last, a set flag replaces the amount and rule texts with an update prompt.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.utils.StringUtils;

/**
 * 优惠券简易展示效果
 *
 */
public class CouponDisplayAdapter extends CouponAdapter2 {

    public CouponDisplayAdapter(Context context) {
        super(context);
        // Stores the context in mContext as well. Inflation below reads the inherited context
        // field instead.
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up with findViewById only when a new row is inflated. A recycled row
        // takes them from its tag, so every field that varies per coupon must be set again below.
        CouponViewHolder holder;
        CouponBean item = (CouponBean) list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_discount_item_demo, parent, false);
            holder = new CouponViewHolder();
            holder.frameLayout = convertView.findViewById(R.id.fl_item_root);
            holder.normalTagLayout = convertView.findViewById(R.id.putong);
            holder.discountTagLayout = convertView.findViewById(R.id.zhekou);
            holder.couponLayout = convertView.findViewById(R.id.relative_view);
            holder.priceText = convertView.findViewById(R.id.tv_discount_price);
            holder.symbolText = convertView.findViewById(R.id.tv_discount_code);
            holder.dateText = convertView.findViewById(R.id.tv_discount_time);
            holder.dateLabelText = convertView.findViewById(R.id.tv_discount_total);
            holder.subtitleText = convertView.findViewById(R.id.tv_discount_said);
            holder.titleText = convertView.findViewById(R.id.tv_shuoming);
            holder.limitText = convertView.findViewById(R.id.tv_discount_limitInfo);
            TextView invaidText = convertView.findViewById(R.id.tv_invaid);
            holder.percentText = convertView.findViewById(R.id.tv_discount_zhekou);
            holder.valueText = convertView.findViewById(R.id.tv_zhe);
            holder.unitText = convertView.findViewById(R.id.tv_yuan);
            holder.typeIcon = convertView.findViewById(R.id.iv_youhuitiao);
            holder.statusIcon = convertView.findViewById(R.id.iv_invaid);
            holder.frameIcon = convertView.findViewById(R.id.img_choose);
            holder.divider = convertView.findViewById(R.id.fore_head);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Turns the use type into text so the scope branches below can compare it with string
        // codes such as "3" or "1000".
        String useType = String.valueOf(item.useType);
        // The content description of the row root is the raw use-type info, not a display label.
        holder.frameLayout.setContentDescription(item.useTypeInfo);

        String flag = item.timeFlag;
        // Starts as false and is passed into each show method, which returns the new value. A flag
        // that matches no case therefore leaves it false unless showDisable changes it.
        boolean preDisable = false;
        // Both spellings of each time flag are accepted. A null or unknown flag skips every show
        // method and keeps the returned flag false.
        switch (flag == null ? "" : flag) {
            case "invaid":
            case "invalid":
                preDisable = showInvalid(item, holder, useType, preDisable);
                break;
            case "future":
                preDisable = showFuture(item, holder, useType, preDisable);
                break;
            case "already":
                preDisable = showUsed(item, holder, useType, preDisable);
                break;
            case "vaid":
            case "valid":
                preDisable = showValid(item, holder, useType, preDisable);
                break;
        }
        // The string comparison is null-safe, so a null coupon_status takes the else branch.
        // showDisable runs after the time-flag method and receives its result, so the value it
        // returns is the one that counts.
        if ("true".equals(item.coupon_status)) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setAlpha(0.6f);
            preDisable = showDisable(item, holder, useType, preDisable);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.divider.setAlpha(1f);
        }
//---------满减金额显示处
        if (!StringUtils.isBlank(item.favorable_money)) {
            holder.priceText.setText(item.favorable_money);
        }
        //--------使用规定: 满XX元使用
        if (!StringUtils.isBlank(item.origin_price)) {
            // For example, an origin_price of "99" shows "满99元使用". A blank price clears the text
            // so a recycled row shows no stale rule.
            holder.dateLabelText.setText("满" + item.origin_price + "元使用");
        } else {
            holder.dateLabelText.setText("");
        }
        // 按使用类型显示适用范围
        if ("3".equals(useType)) {
            holder.symbolText.setText("专  区：" + item.useTypeInfo);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("4".equals(useType)) {
            holder.symbolText.setText("店  铺：" + item.useTypeInfo);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("6".equals(useType)) {
            holder.symbolText.setText("供应商：" + item.supplierName);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("8".equals(useType)) {//兑换店铺
            holder.symbolText.setText("兑换店铺：" + item.supplierName);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("9".equals(useType)) {//品类
            holder.symbolText.setText("品  类：" + item.getUseTypeInfo());
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("1000".equals(useType) || "1001".equals(useType) || "1002".equals(useType) || "1003".equals(useType) || "1004".equals(useType)) {
            holder.symbolText.setText("*单笔订单最高减免：" + item.maxDiscountAmount);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else {
            holder.symbolText.setVisibility(View.GONE);
        }


//--------使用限制信息处理处
        if (!StringUtils.isBlank(item.limitInfo)) {
            holder.limitText.setText(item.limitInfo);
            holder.limitText.setVisibility(View.VISIBLE);
        } else {
            holder.limitText.setVisibility(View.GONE);
            holder.limitText.setText("");
        }
//--------说明信息处理处
        if (!StringUtils.isBlank(item.description)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            // Use type 6 shows the description on its own. Every other type appends the
            // discount_some_usable string resource.
            if ("6".equals(useType)) {
                holder.subtitleText.setText("说明:" + item.description);
            } else {
                holder.subtitleText.setText("说明:" + item.description + holder.subtitleText.getContext().getResources().getString(R.string.discount_some_usable));
            }

        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // This runs after all texts are set, so the update prompt overwrites the amount and the
        // minimum-spend rule. The block only sets views when the flag is true. It has no branch
        // for the false case.
        if (preDisable) {//是否无效. 标签显示处
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.coupon_invalid_com);
            holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
            holder.typeIcon.setImageResource(R.drawable.coupon_invalid_com);
            holder.normalTagLayout.setVisibility(View.VISIBLE);
            holder.discountTagLayout.setVisibility(View.GONE);
            holder.priceText.setText("请更新版本再试!");
            holder.dateLabelText.setText("请更新版本再试!");
        }

        return convertView;
    }

    @Override
    public void setCoupon_id(String couponId) {
        super.setCoupon_id(couponId);
        // Keeps the id in this class's couponId field as well as handing it to the superclass.
        this.couponId = couponId;
    }
}
