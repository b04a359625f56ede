/*
 * Binds coupon records (RedPackBean.UnusedBean) into list rows. getView inflates a row or reuses
 * one through a ViewHolder, then picks one of four style methods by the coupon's timeFlag. Each
 * style method switches on useType to set the corner icon, the badge image, which amount layout is
 * visible and the accent colour, using tintCouponText and applyColorScheme. A style method returns
 * true for a useType it does not know, and getView then overwrites the row with a fixed update
 * prompt. The showDeliveryFee flag, set through setIspeisongfei, and MyApp's
 * selectedCouponPosition decide whether a selection mark is drawn.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.RedPackBean;
import com.pelrevio.www.utils.StringUtils;

/**
 * Takes list and context from ListBaseAdapter; every list element must be a
 * RedPackBean.UnusedBean, because getView casts each item to that type.
 */
public class CouponAdapter extends ListBaseAdapter {


    /**
     * When true, rows whose timeFlag is exactly "vaid" show the choose icon; it starts false, so
     * no row shows a mark until setIspeisongfei(true) is called.
     */
    boolean showDeliveryFee = false;

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If list holds any other element type, this cast throws ClassCastException for that
        // position.
        RedPackBean.UnusedBean discountBean = (RedPackBean.UnusedBean) list.get(position);
        ViewHolder mViewHolder = null;
        // The child views are looked up only when a row is first inflated; the holder is then kept
        // as the row's tag, so later bindings skip findViewById.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout params from the XML, while
            // the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_discount_item_demo, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.root = (FrameLayout) convertView.findViewById(R.id.fl_item_root);
            mViewHolder.relativeDis = (RelativeLayout) convertView.findViewById(R.id.relative_dis);
            mViewHolder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.putong);
            mViewHolder.discountLayout = (RelativeLayout) convertView.findViewById(R.id.zhekou);
            mViewHolder.couponView = (RelativeLayout) convertView.findViewById(R.id.relative_view);

            mViewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_discount_price);
            mViewHolder.codeText = (TextView) convertView.findViewById(R.id.tv_discount_code);
            mViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_discount_time);
            mViewHolder.totalText = (TextView) convertView.findViewById(R.id.tv_discount_total);
            mViewHolder.saidText = (TextView) convertView.findViewById(R.id.tv_discount_said);
            mViewHolder.descText = (TextView) convertView.findViewById(R.id.tv_shuoming);
            mViewHolder.limitText = (TextView) convertView.findViewById(R.id.tv_discount_limitInfo);
            mViewHolder.invalidText = (TextView) convertView.findViewById(R.id.tv_invaid);

            //折扣条项目
            mViewHolder.discountText = (TextView) convertView.findViewById(R.id.tv_discount_zhekou);
            // These unit labels beside the discount and price amounts are recoloured together with
            // the amounts in tintCouponText.
            mViewHolder.zheText = (TextView) convertView.findViewById(R.id.tv_zhe);
            mViewHolder.yuanText = (TextView) convertView.findViewById(R.id.tv_yuan);

            //优惠券标签 和 优惠提标签
            mViewHolder.couponIcon = (ImageView) convertView.findViewById(R.id.iv_youhuitiao);
            // This is the badge image; each style method decides its visibility and drawable.
            mViewHolder.invalidIcon = (ImageView) convertView.findViewById(R.id.iv_invaid);
            //选中区域
            mViewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.img_choose);
            convertView.setTag(mViewHolder);
        } else {
            // A recycled row keeps every property its previous coupon set, so any view property
            // not reset below still shows the old coupon's value.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The mark needs both delivery-fee mode and timeFlag "vaid"; "valid" rows use the same
        // flat style but get no mark. Example: with selectedCouponPosition 2, row 2 shows
        // coupon_on, row 0 shows coupon_one, and a "future" row hides the icon.
        if (showDeliveryFee) {
            // Checking null first means a coupon without timeFlag hides the mark instead of
            // failing on equals.
            if (null != discountBean.timeFlag && discountBean.timeFlag.equals("vaid")) {
                mViewHolder.chooseIcon.setVisibility(View.VISIBLE);
                if (MyApp.getSingleInstance().selectedCouponPosition == position) {
                    mViewHolder.chooseIcon.setImageResource(R.drawable.coupon_on);
                } else {
                    mViewHolder.chooseIcon.setImageResource(R.drawable.coupon_one);
                }
            } else {
                mViewHolder.chooseIcon.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.chooseIcon.setVisibility(View.GONE);
        }

        // 按时间状态选择优惠券样式
        String type = discountBean.useType;
        // The coupon id is set as the root view's content description for every bound row.
        mViewHolder.root.setContentDescription(discountBean.id);
        // Starts false for each binding. Only the default branch of a style method, reached for an
        // unknown useType, turns it true.
        boolean mIsUpdte = false;

        // A null timeFlag is treated like an unlisted flag. An unlisted flag binds no style,
        // leaving the recycled row's previous icons and colours.
        switch (discountBean.timeFlag == null ? "" : discountBean.timeFlag) {
            // Both spellings lead to the grey expired style.
            case "invalid":
            case "invaid":
                mIsUpdte = bindInvalidCoupon(discountBean, mViewHolder,type,mIsUpdte);
                break;
            // "future" coupons use bindValidCoupon, whose badges are the not-yet-effective images.
            case "future":
                mIsUpdte = bindValidCoupon(discountBean, mViewHolder,type,mIsUpdte);
                break;
            // "valid" and "vaid" share the flat style; only "vaid" can also show the choose icon
            // set above.
            case "valid":
                mIsUpdte = bindFlatCoupon(discountBean, mViewHolder,type,mIsUpdte);
                break;
            case "vaid":
                mIsUpdte = bindFlatCoupon(discountBean, mViewHolder,type,mIsUpdte);
                break;
            case "already":
                mIsUpdte = bindUsedCoupon(discountBean, mViewHolder,type,mIsUpdte);
                break;
            default:
                break;
        }
        // A blank favorable_money leaves priceText untouched, so a recycled row keeps whatever
        // amount text it held.
        if (!StringUtils.isBlank(discountBean.favorable_money)) {
            mViewHolder.priceText.setText(discountBean.favorable_money);
        }
        // For example, an origin_price of "50" is shown as "满50元使用". A blank value clears the
        // text.
        if (!StringUtils.isBlank(discountBean.origin_price)) {
            mViewHolder.totalText.setText("满" + discountBean.origin_price + "元使用");
        } else {
            mViewHolder.totalText.setText("");
        }

        // The scope line is chosen by useType. Types 3, 4 and 9 print useTypeInfo, types 6 and 8
        // print supplierName, type 10 prints goodsName, and the percentage types 1000 to 1003
        // print maxDiscountAmount as the per-order cap. Example: type "4" with useTypeInfo "A"
        // gives "店  铺：A".
        if ("3".equals(type)) {
            //专区
            mViewHolder.codeText.setText("专  区：" + discountBean.useTypeInfo);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else if ("4".equals(type)) {
            //店铺
            mViewHolder.codeText.setText("店  铺：" + discountBean.useTypeInfo);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else if ("6".equals(type)) {
            //供应商
            mViewHolder.codeText.setText("供应商：" + discountBean.supplierName);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else if ("8".equals(type)) {
            //兑换店铺
            mViewHolder.codeText.setText("兑换店铺：" + discountBean.supplierName);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else if ("9".equals(type)) {
            //品类
            mViewHolder.codeText.setText("品  类：" + discountBean.useTypeInfo);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        }else if ("10".equals(type)) {
            //适用商品
            mViewHolder.codeText.setText("适用商品："+ discountBean.goodsName);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else if("1000".equals(type) || "1001".equals(type) || "1002".equals(type) || "1003".equals(type) ){
            mViewHolder.codeText.setText("*单笔订单最高减免："+ discountBean.maxDiscountAmount);
            mViewHolder.codeText.setVisibility(View.VISIBLE);
        } else{
            // Types 1, 2, 5 and 7 and any unknown type hide the line; its old text stays but is
            // not visible.
            mViewHolder.codeText.setVisibility(View.GONE);
        }


        // The else branch also clears the text, so a hidden recycled view holds no earlier
        // coupon's limit.
        if (!StringUtils.isBlank(discountBean.limitInfo)) {
            mViewHolder.limitText.setText(discountBean.limitInfo);
            mViewHolder.limitText.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.limitText.setVisibility(View.GONE);
            mViewHolder.limitText.setText("");
        }

        // A non-blank description gets the "说明:" prefix. For every type except 6, the
        // discount_some_usable string resource is appended; type 6 shows the description alone. A
        // blank description hides the view but keeps its old text.
        if (!StringUtils.isBlank(discountBean.description)) {
            mViewHolder.saidText.setVisibility(View.VISIBLE);
            if ("6".equals(type)){
                mViewHolder.saidText.setText("说明:"+discountBean.description);
            }else {
                mViewHolder.saidText.setText("说明:"+discountBean.description+ mViewHolder.saidText.getContext().getResources().getString(R.string.discount_some_usable));
            }
        } else {
            mViewHolder.saidText.setVisibility(View.GONE);
        }
        //有可能版本过低 需要更新
        if (mIsUpdte) {
            mViewHolder.invalidIcon.setVisibility(View.VISIBLE);
            mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_invalid_com);
            mViewHolder.couponView.setBackgroundResource(R.drawable.coupon_frame);
            mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_com);
            mViewHolder.normalLayout.setVisibility(View.VISIBLE);
            mViewHolder.discountLayout.setVisibility(View.GONE);
            // Both amount texts are replaced, so an unknown type's amount and threshold are not
            // shown.
            mViewHolder.priceText.setText("请更新版本再试!");
            mViewHolder.totalText.setText("请更新版本再试!");
        }
        return convertView;
    }

    public void setCheckBoxOK(CheckBoxListener cbl) {
    }

    public interface CheckBoxListener {
    }


    /**
     * Rows already drawn keep their mark state until getView binds them again.
     */
    public void setIspeisongfei(boolean ispeisongfei) {
        this.showDeliveryFee = ispeisongfei;
    }

    /**
     * Holds one inflated row's child views. It is stored as that row's tag and reused for each
     * later binding of the row.
     */
    private class ViewHolder {
        private FrameLayout root;
        private RelativeLayout relativeDis, couponView;
        private RelativeLayout normalLayout, discountLayout;
        private TextView priceText, descText, codeText, timeText, totalText, saidText, limitText, invalidText;
        private TextView discountText, zheText, yuanText;
        private ImageView couponIcon, invalidIcon, chooseIcon;
    }

    /**
     * 失效优惠券
     *
     * @param bean
     * @param mViewHolder
     * @param type
     * @param mIsUpdte
     * @return
     */
    private boolean bindInvalidCoupon(RedPackBean.UnusedBean bean, ViewHolder mViewHolder, String type, boolean mIsUpdte) {
        // Before the switch, the badge defaults to coupon_invalid and all amount texts turn grey
        // (#999999), so each type branch only swaps the corner icon and the layout; type 10 alone
        // replaces the badge with coupon_yishixiao.
        mViewHolder.invalidIcon.setVisibility(View.VISIBLE);
        mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_invalid);
        mViewHolder.couponView.setBackgroundResource(R.drawable.coupon_frame);
        tintCouponText(mViewHolder, "#999999", bean);
        // Types 1 to 10 use the normal amount layout. Types 1000 to 1003 use the discount layout,
        // filled with percentCount. Any other type leaves the icon as the recycled row had it and
        // returns true, so getView draws the update look.
        switch (type) {
            case "1":
                //全场
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_quanchang);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "2":
                // For type 2, mergeAble "1" picks coupon_label_in; any other value, null included,
                // picks coupon_invalid_com.
                if ("1".equals(bean.mergeAble)) {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_label_in);
                } else {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_com);
                }
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "3":
                //专区
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_zhuanquone);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "4":
                //店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_dianpu);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "5":
                //节日券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_festival_no);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "6":
                //供应商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_youpin);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "7":
                //分销商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_distri_no);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "8":
                //兑换店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_youpin);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            case "9":
                //分类优惠券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_category_past);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                break;
            // Type 10 gets its own corner icon and badge, and applies the same grey tint again.
            case "10":
                //可用券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_buke);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_yishixiao);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#999999", bean);
                break;
            // The discount types keep the grey tint applied before the switch and show
            // percentCount in the discount layout.
            case "1000":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_comzhekou);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                break;
            case "1001":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_shanhui);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                break;
            case "1002":
                mViewHolder.couponIcon.setImageResource(R.drawable.dpzk_sx);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                break;
            case "1003":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_invalid_zhuanqu);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                break;
            // An unknown useType sets no icon or layout here; the returned true makes getView
            // apply the update style.
            default:
                mIsUpdte = true;
                break;
        }
        // The grey resource goes to applyColorScheme, which rechecks timeFlag; for the two invalid
        // spellings it also colours totalText with this resource.
        applyColorScheme(bean, mViewHolder, R.color.c_time0113_999999);
        return mIsUpdte;
    }

    /**
     *  已经使用 优惠券
     * @param bean
     * @param mViewHolder
     * @param type
     * @param mIsUpdte
     * @return
     */
    private boolean bindUsedCoupon(RedPackBean.UnusedBean bean, ViewHolder mViewHolder, String type, boolean mIsUpdte) {
        // Each type branch sets its own used-state badge image and accent colour. Unlike the
        // invalid style, nothing is tinted before the switch, so on an unknown type the text
        // colours stay as the recycled row had them.
        mViewHolder.invalidIcon.setVisibility(View.VISIBLE);
        mViewHolder.couponView.setBackgroundResource(R.drawable.coupon_frame);
        switch (type) {
            case "1":
                //全场
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_quanchang);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_quanchang_yes);
                tintCouponText(mViewHolder, "#EACF3A", bean);
                break;
            case "2":
                // For type 2, mergeAble "1" picks coupon_label; any other value picks coupon_com.
                if ("1".equals(bean.mergeAble)) {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_com);
                }
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_com_yes);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "3":
                //专区
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanquone);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_zhuanquone_yes);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "4":
                //店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_dianpu);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_dianpu_yes);
                tintCouponText(mViewHolder, "#58B2CC", bean);
                break;
            case "5":
                //节日券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_festival);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "6":
                //供应商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_youpin);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_youpin_yes);
                tintCouponText(mViewHolder, "#48A23F", bean);
                break;
            case "7":
                //分销商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_distri_label);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_com_yes);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "8":
                //兑换店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_high_activation);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                // Type 8 uses the normal layout but still writes percentCount into discountText.
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_high_takeno);
                tintCouponText(mViewHolder, "#8FCD47", bean);
                break;
            case "9":
                //分类优惠券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_category);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "10":
                //适用券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_keyong);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_yishiyong);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#d60053", bean);
                break;
            case "1000":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_comzhekou);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1001":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_shanhui);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_shanhui_yes);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1002":
                mViewHolder.couponIcon.setImageResource(R.drawable.dpzk);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_shanhui_yes);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "1003":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanqu);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_zhuanqu_yes);
                tintCouponText(mViewHolder, "#CC79BF", bean);
                break;
            default:
                mIsUpdte = true;
                break;
        }
        // Used coupons get the c_time0113_333 scheme, so only the accent colour from
        // tintCouponText differs between types.
        applyColorScheme(bean, mViewHolder, R.color.c_time0113_333);
        return mIsUpdte;
    }


    /**
     * 默认样式
     * @param bean
     * @param mViewHolder
     * @param type
     * @param mIsUpdte
     * @return
     */
    private boolean bindFlatCoupon(RedPackBean.UnusedBean bean, ViewHolder mViewHolder, String type, boolean mIsUpdte) {
        // INVISIBLE hides the badge but keeps the space it takes in the layout, unlike GONE.
        mViewHolder.invalidIcon.setVisibility(View.INVISIBLE);
        mViewHolder.couponView.setBackgroundResource(R.drawable.coupon_frame);
        // The type table matches the used style without badge images. Accent colours: #EACF3A for
        // 1; #FF0033 for 2 and 7; #FFA800 for 3 and 1002; #58B2CC for 4; #F9670F for 5, 9, 1000
        // and 1001; #48A23F for 6; #8FCD47 for 8; #d60053 for 10; #CC79BF for 1003.
        switch (type) {
            case "1":
                //全场
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_quanchang);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#EACF3A", bean);
                break;
            case "2":
                if ("1".equals(bean.mergeAble)) {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_com);
                }
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "3":
                //专区
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanquone);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "4":
                //店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_dianpu);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#58B2CC", bean);
                break;
            case "5":
                //节日券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_festival);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "6":
                //供应商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_youpin);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#48A23F", bean);
                break;
            case "7":
                //分销商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_distri_label);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "8":
                //兑换店铺
                if (bean.enable.equals("true")) {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_high_take);
                } else {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_inactive);
                }
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_high_activation);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#8FCD47", bean);
                break;
            case "9":
                //分类优惠券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_category);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "10":
                //可用券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_keyong);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#d60053", bean);
                break;
            case "1000":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_comzhekou);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1001":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_shanhui);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1002":
                mViewHolder.couponIcon.setImageResource(R.drawable.dpzk);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "1003":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanqu);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#CC79BF", bean);
                break;
            default:
                mIsUpdte = true;
                break;
        }
        // Valid coupons share the c_time0113_333 colour scheme with used and future ones.
        applyColorScheme(bean, mViewHolder, R.color.c_time0113_333);
        return mIsUpdte;
    }


    /***
     * 即将生效优惠券
     * @param bean
     * @param mViewHolder
     * @param type
     * @param mIsUpdte
     * @return
     */
    private boolean bindValidCoupon(RedPackBean.UnusedBean bean, ViewHolder mViewHolder, String type, boolean mIsUpdte) {
        // Future coupons show a visible badge marking the not-yet-effective state for each type.
        // Types 8 and 10 choose their badge by enable, matching tintCouponText, which shows the
        // start date for these types only when enable is "true".
        mViewHolder.invalidIcon.setVisibility(View.VISIBLE);
        mViewHolder.couponView.setBackgroundResource(R.drawable.coupon_frame);
        switch (type) {
            case "1":
                //全场
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_quanchang);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_quanchang_no);
                tintCouponText(mViewHolder, "#EACF3A", bean);
                break;
            case "2":
                if ("1".equals(bean.mergeAble)) {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    mViewHolder.couponIcon.setImageResource(R.drawable.coupon_com);
                }
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_com_no);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "3":
                //专区
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanquone);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_zhuanquone_no);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "4":
                //店铺
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_dianpu);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_dianpu_no);
                tintCouponText(mViewHolder, "#58B2CC", bean);
                break;
            case "5":
                //节日券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_festival);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_festival_get);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "6":
                //供应商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_youpin);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_youpin_no);
                tintCouponText(mViewHolder, "#48A23F", bean);
                break;
            case "7":
                //分销商
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_distri_label);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_distri_activation);
                tintCouponText(mViewHolder, "#FF0033", bean);
                break;
            case "8":
                //兑换店铺
                if (bean.enable.equals("true")) {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_high_take);
                } else {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_inactive);
                }
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_high_activation);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.discountText.setText(bean.percentCount);
                tintCouponText(mViewHolder, "#8FCD47", bean);
                break;
            case "9":
                //分类优惠券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_category);
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "10":
                //可用券
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_keyong);
                // With enable "true", the type 10 badge is coupon_weisx; any other value gives
                // coupon_weijihuo.
                if (bean.enable.equals("true")) {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_weisx);
                } else {
                    mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_weijihuo);
                }
                mViewHolder.normalLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountLayout.setVisibility(View.GONE);
                tintCouponText(mViewHolder, "#d60053", bean);
                break;
            case "1000":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_comzhekou);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1001":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_shanhui);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_shanhui_no);
                tintCouponText(mViewHolder, "#F9670F", bean);
                break;
            case "1002":
                mViewHolder.couponIcon.setImageResource(R.drawable.dpzk);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                tintCouponText(mViewHolder, "#FFA800", bean);
                break;
            case "1003":
                mViewHolder.couponIcon.setImageResource(R.drawable.coupon_zhuanqu);
                mViewHolder.normalLayout.setVisibility(View.GONE);
                mViewHolder.discountLayout.setVisibility(View.VISIBLE);
                mViewHolder.discountText.setText(bean.percentCount);
                mViewHolder.invalidIcon.setImageResource(R.drawable.coupon_zhuanqu_no);
                tintCouponText(mViewHolder, "#CC79BF", bean);
                break;
            default:
                mIsUpdte = true;
                break;
        }
        // Future coupons use the same c_time0113_333 scheme as valid ones; the type shows only in
        // the accent colour and badge.
        applyColorScheme(bean, mViewHolder, R.color.c_time0113_333);
        return mIsUpdte;
    }

    /**
     * 统一 color text
     *
     * @param mViewHolder
     * @param color
     * @param bean
     */
    private void tintCouponText(ViewHolder mViewHolder, String color, RedPackBean.UnusedBean bean) {
        // parseColor takes the #RRGGBB strings the style methods pass. The same string goes into
        // the font tag of the date line, so the date matches the amount colour.
        mViewHolder.priceText.setTextColor(Color.parseColor(color));
        mViewHolder.discountText.setTextColor(Color.parseColor(color));
        mViewHolder.zheText.setTextColor(Color.parseColor(color));
        mViewHolder.yuanText.setTextColor(Color.parseColor(color));
        // The date line is written only when both dates are non-blank; otherwise timeText keeps
        // whatever text the recycled row showed.
        if (!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)) {
            // Future coupons normally show begin_date as 生效日期; for types 8 and 10 this also needs
            // enable "true", otherwise validity_date is shown as 有效期至. Every other timeFlag shows
            // validity_date. Example: future, useType "10", enable "false" shows 有效期至 and the
            // validity_date.
            if ("future".equals(bean.timeFlag)) {
                if ("8".equals(bean.useType) || "10".equals(bean.useType)) {
                    if ("true".equals(bean.enable)) {
                        mViewHolder.timeText.setText(Html.fromHtml(" 生效日期：\n <font color=\"" + color + "\">" + bean.begin_date + "</font>"));
                    } else {
                        mViewHolder.timeText.setText(Html.fromHtml(" 有效期至：\n <font color=\"" + color + "\">" + bean.validity_date + "</font>"));
                    }
                } else {
                    mViewHolder.timeText.setText(Html.fromHtml(" 生效日期：\n <font color=\"" + color + "\">" + bean.begin_date + "</font>"));
                }
            } else {
                mViewHolder.timeText.setText(Html.fromHtml(" 有效期至：\n <font color=\"" + color + "\">" + bean.validity_date + "</font>"));
            }
        }
    }

    /**
     * 文本颜色
     */
    private void applyColorScheme(RedPackBean.UnusedBean bean, ViewHolder mViewHolder, int colorId) {
        // Both branches give codeText, saidText and descText the colorId colour. They colour the
        // time line only when both dates exist, and the limit line only when limitInfo is
        // non-blank. They differ only in totalText, which gets colorId for the invalid flags and
        // c_time0113_666 otherwise. Example: a used coupon passes c_time0113_333, so its total
        // line uses c_time0113_666.
        if (bean.timeFlag.equals("invalid") || bean.timeFlag.equals("invaid")) {
            //失效
            mViewHolder.codeText.setTextColor(context.getResources().getColor(colorId));
            mViewHolder.totalText.setTextColor(context.getResources().getColor(colorId));
            mViewHolder.saidText.setTextColor(context.getResources().getColor(colorId));
            mViewHolder.descText.setTextColor(context.getResources().getColor(colorId));
            // The time colour follows the same both-dates rule that tintCouponText uses when it
            // writes the line.
            if (!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)) {
                mViewHolder.timeText.setTextColor(context.getResources().getColor(colorId));
            }
            if (!StringUtils.isBlank(bean.limitInfo)) {
                mViewHolder.limitText.setTextColor(context.getResources().getColor(colorId));
            }
        } else {
            mViewHolder.codeText.setTextColor(context.getResources().getColor(colorId));
            mViewHolder.totalText.setTextColor(context.getResources().getColor(R.color.c_time0113_666));
            mViewHolder.saidText.setTextColor(context.getResources().getColor(colorId));
            mViewHolder.descText.setTextColor(context.getResources().getColor(colorId));
            // Non-invalid rows apply the same both-dates rule before colouring the time line.
            if (!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)) {
                mViewHolder.timeText.setTextColor(context.getResources().getColor(colorId));
            }
            if (!StringUtils.isBlank(bean.limitInfo)) {
                mViewHolder.limitText.setTextColor(context.getResources().getColor(colorId));
            }
        }
    }
}
