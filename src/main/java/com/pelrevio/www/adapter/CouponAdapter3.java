/*
 * Binds red-packet coupon beans from the inherited list into recycled row views, one holder per
 * inflated row. Each bind first resets the limit overlay, choose icon, future icon and gray layer,
 * then switches on the bean's fields, so a recycled row does not keep the previous coupon's look.
 * Expanding or collapsing the description is written back to the bean, so that state follows the
 * coupon rather than the row. The fromOrder flag, set from outside before binding, turns on the
 * checkout-page selection icon and gray overlay.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 红包优惠券的适配器
 */
public class CouponAdapter3 extends ListBaseAdapter {

    /**
     * Checkout-page mode. It is read on every bind, so a change only shows on rows bound
     * afterwards.
     */
    private boolean fromOrder = false;

    public CouponAdapter3(Context context) {
        super(context);
    }

    /**
     * Inflates and caches views only when no row is recycled. Every later bind reuses the holder
     * stored in the view's tag and overwrites its state from the coupon at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponBean coupon = (CouponBean) list.get(position);
        CouponHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the parent's layout params apply
            // while leaving attachment to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.discount_dianpu_item, parent, false);
            holder = new CouponHolder();
            holder.rootLayout = (FrameLayout) convertView.findViewById(R.id.fl_item_root);
            holder.limitLayer = (RelativeLayout) convertView.findViewById(R.id.rl_limit);
            holder.leftLayer = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.discountInfoLayer = (RelativeLayout) convertView.findViewById(R.id.relative_dis);
            holder.normalLayer = (RelativeLayout) convertView.findViewById(R.id.putong);
            holder.discountLayer = (RelativeLayout) convertView.findViewById(R.id.zhekou);
            holder.contentLayer = (RelativeLayout) convertView.findViewById(R.id.relative_view);

            holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_dinapu_name);
            holder.marketNameView = (TextView) convertView.findViewById(R.id.tv_dianpu_market);
            holder.topDiscountView = (TextView) convertView.findViewById(R.id.tv_top_discount);
            holder.discountPriceView = (TextView) convertView.findViewById(R.id.tv_discount_price);
            holder.validTimeView = (TextView) convertView.findViewById(R.id.tv_discount_time);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_discount_total);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_shuoming);
            holder.discountRateView = (TextView) convertView.findViewById(R.id.tv_discount_zhekou);
            TextView yuanText = (TextView) convertView.findViewById(R.id.tv_yuan);
            TextView zheText = (TextView) convertView.findViewById(R.id.tv_zhe);

            holder.voucherIcon = (ImageView) convertView.findViewById(R.id.iv_youhuitiao);
            holder.invalidIcon = (ImageView) convertView.findViewById(R.id.iv_invaid);
            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.img_choose);
            holder.foreheadView = convertView.findViewById(R.id.fore_head);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.futureIcon = (ImageView) convertView.findViewById(R.id.img_future);

            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // lookups on recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        // The fold state is kept on the bean, so a coupon expanded earlier stays expanded when it
        // scrolls back into any row.
        if (coupon.isUnFold) {
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        final CouponHolder finalHolder1 = holder;
        // A new listener replaces the old one on every bind, capturing this coupon and this row's
        // holder. A recycled row therefore toggles the coupon it now shows.
        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.isUnFold) {
                    coupon.isUnFold = false;
                    finalHolder1.arrowIcon.setImageResource(R.drawable.store_down);
                    finalHolder1.descriptionView.setVisibility(View.GONE);
                } else {
                    coupon.isUnFold = true;
                    finalHolder1.arrowIcon.setImageResource(R.drawable.store_up);
                    finalHolder1.descriptionView.setVisibility(View.VISIBLE);
                }
            }
        });

        // isLimit为true时显示使用限制遮罩
        holder.limitLayer.setVisibility(View.GONE);
        StringUtils.isEmpty(coupon.limitSellerUseCount);
        boolean isLimit = false;
        // Both counts must be non-empty. Either one being non-numeric makes Integer.parseInt throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(coupon.limitSellerUseCount) && !StringUtils.isEmpty(coupon.todayStoreUseCount)) {
            int limitSellerUseCount = Integer.parseInt(coupon.limitSellerUseCount);
            int todayStoreUseCount = Integer.parseInt(coupon.todayStoreUseCount);
            //限制商家使用次数大于零时候判段红包使用次数是否满足限制次数
            if (limitSellerUseCount > 0 && todayStoreUseCount >= limitSellerUseCount) {
                // Example: a limit of 3 with 3 uses today marks the coupon limited and shows the
                // overlay. A limit of 0 never limits, whatever today's count is.
                coupon.isLimit = true;
                isLimit = true;
                holder.limitLayer.setVisibility(View.VISIBLE);
            }
        }

        // 结账页面中状态选择的显式
        holder.chooseIcon.setVisibility(View.GONE);
        // A limited coupon never shows the choose icon, even when selected.
        if (fromOrder && !isLimit) {//isLimit 使用限制
            if (coupon.isSelected) {
                holder.chooseIcon.setVisibility(View.VISIBLE);
                holder.chooseIcon.setImageResource(R.drawable.coupon_on);
            } else if (!coupon.isGray) {
                holder.chooseIcon.setVisibility(View.VISIBLE);
                holder.chooseIcon.setImageResource(R.drawable.store_qhui);
            }
        }

        // The id and description, joined by "*", become the row's content description, e.g. id 12
        // gives "12*" followed by the description.
        holder.rootLayout.setContentDescription(coupon.getId() + "*" + coupon.getDescription());

        // This is the default background. The time-flag switch below replaces it for invalid, used
        // and future coupons.
        holder.leftLayer.setBackgroundResource(R.drawable.store_color);

        if (!StringUtils.isEmpty(coupon.shopName)) {
            holder.shopNameView.setText(coupon.shopName);
        }
        // When both names are present, storeName is set last and wins over shopName.
        if (!StringUtils.isEmpty(coupon.storeName)) {
            holder.shopNameView.setText(coupon.storeName);
        }
        if (!StringUtils.isEmpty(coupon.marketName)) {
            holder.marketNameView.setText(coupon.marketName);
        }
        if (!StringUtils.isEmpty(coupon.maxDiscountAmount)) {
            holder.topDiscountView.setText("最高减免" + coupon.maxDiscountAmount + "元");
            // A maximum of "0" or "0.00" means no cap, so the amount text is replaced by the
            // unlimited wording. Other spellings of zero, such as "0.0", still show the amount.
            if ("0.00".equals(coupon.maxDiscountAmount) || "0".equals(coupon.maxDiscountAmount)) {
                holder.topDiscountView.setText("最高减免不限");
            }
        } else {
            holder.topDiscountView.setText("");
        }
        // Characters 0–3, 5–6 and 8–9 are taken, so a date shaped yyyy-MM-dd becomes yyyy.MM.dd. A
        // string shorter than 10 characters throws StringIndexOutOfBoundsException, and a null one
        // throws NullPointerException.
        String begin = coupon.begin_date.substring(0, 4) + "." + coupon.begin_date.substring(5, 7) + "." + coupon.begin_date.substring(8, 10);
        String end = coupon.validity_date.substring(0, 4) + "." + coupon.validity_date.substring(5, 7) + "." + coupon.validity_date.substring(8, 10);
        holder.validTimeView.setText(begin + " - " + end);
        // For use type "6", the partial-usability note from resources is left off the description.
        if ("6".equals(coupon.useType)) {
            holder.descriptionView.setText("1、不得与禾丰集市其他优惠活动同享(促销、满赠、换购、首单);2、说明：" + coupon.description);
        } else {
            holder.descriptionView.setText("1、不得与禾丰集市其他优惠活动同享(促销、满赠、换购、首单);2、说明：" + coupon.description +
                    holder.descriptionView.getContext().getResources().getString(R.string.discount_some_usable));
        }

        holder.futureIcon.setVisibility(View.GONE);
        //invaid/invalid:过期
        //already:已经使用
        //vaid,valid:当前可用
        //future:即将可用
        switch (coupon.getTimeFlag() == null ? "" : coupon.getTimeFlag()) {
            case "invaid":
            case "invalid":
                holder.leftLayer.setBackgroundResource(R.drawable.store_huise);
                holder.shopNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_xianhui, 0, 0, 0);
                break;
            case "already":
                holder.leftLayer.setBackgroundResource(R.drawable.store_huise);
                holder.futureIcon.setImageResource(R.drawable.store_yong);
                holder.futureIcon.setVisibility(View.VISIBLE);
                holder.shopNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_xianhui, 0, 0, 0);
                break;
            case "vaid":
            case "valid":
                holder.leftLayer.setBackgroundResource(R.drawable.store_color);
                holder.shopNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_xian_dianpu, 0, 0, 0);
                break;
            case "future":
                holder.leftLayer.setBackgroundResource(R.drawable.store_huise);
                holder.futureIcon.setImageResource(R.drawable.store_wsx);
                holder.futureIcon.setVisibility(View.VISIBLE);
                holder.shopNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_xianhui, 0, 0, 0);
                break;
            default:
                break;
        }

        //置灰不可选时显示透明度0.6的遮罩层，可用时没有这层
        holder.foreheadView.setVisibility(View.GONE);
        // Both visibility and alpha are reset first, so a gray row recycled into non-checkout mode
        // loses its 0.6 overlay.
        holder.foreheadView.setAlpha(1.0f);
        if (fromOrder) {
            if (coupon.isGray) {
                holder.foreheadView.setVisibility(View.VISIBLE);
                holder.foreheadView.setAlpha(0.6f);
            } else {
                holder.foreheadView.setVisibility(View.GONE);
                holder.foreheadView.setAlpha(1.0f);
            }
        }

        coupon.getFavorable_money();
        // The plain-amount layer is always hidden and the percentage layer always shown, so every
        // coupon here renders as a rate.
        holder.normalLayer.setVisibility(View.GONE);
        holder.discountLayer.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(coupon.percentCount)) {
            // Whole multiples of 10 drop the decimals ("80" shows 80). Any other value keeps one
            // decimal ("85" shows 85.0, "8.5" shows 8.5). Non-numeric text throws
            // NumberFormatException.
            float percentCount = Float.parseFloat(coupon.percentCount);
            if (percentCount % 10 == 0) {
                holder.discountRateView.setText((int) percentCount + "");
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                holder.discountRateView.setText(df.format((percentCount)) + "");
            }
        } else {
            holder.discountRateView.setText("");
        }

        // The origin price is the spending threshold shown as the minimum-spend text. When it is
        // empty, the text is cleared so a recycled row does not keep an old threshold.
        if (!StringUtils.isEmpty(coupon.getOrigin_price())) {
            holder.totalView.setText("满" + coupon.getOrigin_price() + "元使用");
        } else {
            holder.totalView.setText("");
        }

        return convertView;
    }

    /**
     * Holds the view references found once per inflated row. It is kept as the row's tag and
     * reused on every later bind.
     */
    public class CouponHolder {
        public FrameLayout rootLayout;
        public RelativeLayout limitLayer;//使用限制遮罩层
        public RelativeLayout leftLayer;//左侧包裹层
        public RelativeLayout discountInfoLayer;

        public RelativeLayout contentLayer;//下面优惠券信息层
        public ImageView voucherIcon;
        public TextView shopNameView;//店铺名字
        public TextView marketNameView;//菜场名字
        public TextView topDiscountView;//最高减免
        public RelativeLayout normalLayer;//非百分比显示影藏
        public TextView discountPriceView;//折扣的钱
        public TextView validTimeView;//有效时间
        public TextView totalView;//下面优惠券的"满" "元使用"

        public RelativeLayout discountLayer;//百分比的层
        public TextView descriptionView;//说明
        public TextView discountRateView;//折扣百分比
        public ImageView invalidIcon;

        public ImageView chooseIcon;//选中 小对号
        public View foreheadView;//置灰层
        public ImageView arrowIcon;//上，下箭头

        public ImageView futureIcon;//未生效/已使用标记图片
    }

    /**
     * Call this before the list binds, or refresh it afterwards, since only later getView calls
     * read the flag.
     */
    public void setIsFromDingdan(boolean fromOrder) {
        this.fromOrder = fromOrder;
    }

    public void setCoupon_id(String id) {
    }

    public void setIspeisongfei(boolean issub) {
    }
}
