/*
 * Binds coupons to selectable list rows on a screen where the user picks a coupon. getView reuses
 * a CouponViewHolder kept on the row tag. It shows a chosen or unchosen icon from isChoose, and
 * then asks the inherited show methods for the time flag and, when coupon_status is "true", for
 * the disabled state. The results decide whether the row is finally dressed as invalid. Compared
 * with the display-only adapter, this one also binds the root layout, adds a goods-name scope for
 * type 10, and words a zero discount cap as unlimited. Its gray state is driven by isGray.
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

public class CouponSelectAdapter extends CouponAdapter2 {

    public CouponSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder also caches rootLayout, which the second invalid-row block below repaints.
        CouponViewHolder holder;
        CouponBean item = (CouponBean) list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_discount_item_demo, parent, false);
            holder = new CouponViewHolder();
            holder.frameLayout = convertView.findViewById(R.id.fl_item_root);
            holder.rootLayout = convertView.findViewById(R.id.relative_dis);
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
        // The icon is set on every bind. A recycled row therefore never carries the selection mark
        // of the coupon it showed before.
        if (item.isChoose) {
            holder.frameIcon.setImageResource(R.drawable.coupon_on);
        } else {
            holder.frameIcon.setImageResource(R.drawable.coupon_one);
        }
        // The content description joins id and description with "*". For example, id 12 with
        // description "满减" gives "12*满减".
        holder.frameLayout.setContentDescription(item.getId() + "*" + item.getDescription());
        // Calling toString on the use type throws if getUseType returns null. The string is then
        // compared with codes such as "3", "10" and "1000" below.
        String useType = item.getUseType().toString();

        String flag = item.getTimeFlag();
        boolean preDisable = false;
        // A null or unknown flag leaves preDisable false.
        switch (flag == null ? "" : flag) {
            // "invaid" and "invalid" both lead to showInvalid, and "vaid" and "valid" both lead to
            // showValid. The order of the cases does not matter, because each one ends with a
            // break.
            case "invaid":
                preDisable = showInvalid(item, holder, useType, preDisable);
                break;
            case "invalid":
                preDisable = showInvalid(item, holder, useType, preDisable);
                break;
            case "valid":
                preDisable = showValid(item, holder, useType, preDisable);
                break;
            case "future":
                preDisable = showFuture(item, holder, useType, preDisable);
                break;
            case "vaid":
                preDisable = showValid(item, holder, useType, preDisable);
                break;
            case "already":
                preDisable = showUsed(item, holder, useType, preDisable);
                break;
        }
        // There are three outcomes for the divider. A coupon_status of "true" shows it at 0.6
        // alpha and runs showDisable. Otherwise isGray hides it at full alpha, and any other
        // coupon shows it at 0.6 alpha without changing preDisable.
        if ("true".equals(item.coupon_status)) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setAlpha(0.6f);
            preDisable = showDisable(item, holder, useType, preDisable);
        } else if (item.isGray) {
            holder.divider.setVisibility(View.GONE);
            holder.divider.setAlpha(1f);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setAlpha(0.6f);
        }

        // With a blank amount, priceText keeps whatever a show method or the recycled row left in
        // it.
        if (!StringUtils.isBlank(item.getFavorable_money())) {
            holder.priceText.setText(item.getFavorable_money());
        }
        //--------使用规定: 满XX元使用
        if (!StringUtils.isBlank(item.getOrigin_price())) {
            holder.dateLabelText.setText("满" + item.getOrigin_price() + "元使用");
        } else {
            holder.dateLabelText.setText("");
        }
        // 按使用类型显示适用范围
        if ("3".equals(useType)) {
            holder.symbolText.setText("专  区：" + item.getUseTypeInfo());
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("4".equals(useType)) {
            holder.symbolText.setText("店  铺：" + item.getUseTypeInfo());
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("6".equals(useType)) {
            holder.symbolText.setText("供应商：" + item.getSupplierName());
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("8".equals(useType)) {//兑换店铺
            holder.symbolText.setText("兑换店铺：" + item.getSupplierName());
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("9".equals(useType)) {//品类
            holder.symbolText.setText("品  类：" + item.getUseTypeInfo());
            holder.symbolText.setVisibility(View.VISIBLE);
            //单品
        } else if ("10".equals(useType)) {
            holder.symbolText.setText("适用商品：" + item.goodsName);
            holder.symbolText.setVisibility(View.VISIBLE);
        } else if ("1000".equals(useType) || "1001".equals(useType) || "1002".equals(useType) || "1003".equals(useType)) {
            holder.symbolText.setVisibility(View.VISIBLE);
            holder.symbolText.setText("*单笔订单最高减免：" + item.maxDiscountAmount);
            if ("0.00".equals(item.maxDiscountAmount) || "0".equals(item.maxDiscountAmount)) {
                holder.symbolText.setText("*单笔订单最高减免不限");
            }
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
        if (!StringUtils.isBlank(item.getDescription())) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            // Use type 6 shows the description alone. Every other type appends the
            // discount_some_usable string resource.
            if ("6".equals(useType)) {
                holder.subtitleText.setText("说明:" + item.getDescription());
            } else {
                holder.subtitleText.setText("说明:" + item.getDescription() + holder.subtitleText.getContext().getResources().getString(R.string.discount_some_usable));
            }

        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        // Runs after all texts are set, so the update prompt overwrites the amount and the
        // minimum-spend rule.
        if (preDisable) {//是否无效
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.coupon_invalid_com);
            holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
            holder.typeIcon.setImageResource(R.drawable.coupon_invalid_com);
            holder.normalTagLayout.setVisibility(View.VISIBLE);
            holder.discountTagLayout.setVisibility(View.GONE);
            holder.priceText.setText("请更新版本再试!");
            holder.dateLabelText.setText("请更新版本再试!");
        }

        // This block runs right after the previous one under the same condition, so its values are
        // the ones left on screen. The status icon is shixiao, the type icon is pu_shi, the coupon
        // background is discount_view_invaid_new_bg, and the discount tag is INVISIBLE, keeping
        // its space. It also repaints rootLayout, which the first block leaves alone.
        if (preDisable) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.shixiao);
            holder.rootLayout.setBackgroundResource(R.drawable.discount_view_invaid_cccccc_bg);
            holder.couponLayout.setBackgroundResource(R.drawable.discount_view_invaid_new_bg);
            holder.typeIcon.setImageResource(R.drawable.pu_shi);
            holder.normalTagLayout.setVisibility(View.VISIBLE);
            holder.discountTagLayout.setVisibility(View.INVISIBLE);
            holder.priceText.setText("请更新版本再试!");
            holder.dateLabelText.setText("请更新版本再试!");
        }
        return convertView;
    }

    @Override
    public void setCoupon_id(String coupon_id) {
        // Only hands the id to the superclass; nothing is stored here.
        super.setCoupon_id(coupon_id);
    }

    public void setCheckBoxOK(CheckBoxCallback callback) {
    }

    public void setIspeisongfei(boolean isCheckBoxOK) {
    }

    public interface CheckBoxCallback {
    }
}
