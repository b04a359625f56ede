/*
 * Styles one coupon row in a list. Each show* method picks a type icon, a status stamp, which tag
 * container is visible, and an accent colour string from the coupon's type code. It then calls
 * changePriceStyle with that colour and ends with applyTextColor. changePriceStyle colours the
 * amount texts, tints the checkbox frame and writes the date line. It reads couponId, which
 * setCoupon_id stores, so the chosen id is state shared by every row styled after it is set. The
 * show* methods differ mainly in their stamps and greying, and each returns true when the type
 * code falls to its default branch.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.utils.DrawableTintUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

public abstract class CouponAdapter2 extends ListBaseAdapter {

    /**
     * Id of the coupon to draw as chosen. changePriceStyle compares each bean's id against it, and
     * any row whose id matches gets the coupon_choose frame. It stays null until setCoupon_id is
     * called. bean.id.equals(null) is false, so until then only each bean's isChoose flag decides.
     */
    String couponId;
    /**
     * The context handed to the constructor. It is used only to tint the frame icon in
     * changePriceStyle. Text colours are looked up through the inherited context field instead.
     */
    Context context3;
    Context mContext;

    /**
     * Passes the context to ListBaseAdapter and keeps its own reference in context3 for
     * DrawableTintUtils.addBgColor.
     */
    public CouponAdapter2(Context context) {
        super(context);
        context3 = context;
    }

    /**
     * Colours the descriptive texts of a row after its type-specific styling. Both branches give
     * the symbol, subtitle and title the colorRes colour, and also the date and limit texts when
     * their conditions hold. They differ only in dateLabelText: it follows colorRes when timeFlag
     * is "invalid" or "invaid", and otherwise it is fixed to c_time0113_666. Example: showInvalid
     * passes c_time0113_999999, so an invalid-flagged bean is greyed throughout. A bean with
     * another timeFlag would still get the 666 label. timeFlag must be non-null, because equals is
     * called on it.
     */
    private void applyTextColor(CouponBean bean, CouponViewHolder holder, int colorRes){
        if(bean.timeFlag.equals("invalid") || bean.timeFlag.equals("invaid")){
            holder.symbolText.setTextColor(context.getResources().getColor(colorRes));
            holder.dateLabelText.setTextColor(context.getResources().getColor(colorRes));
            holder.subtitleText.setTextColor(context.getResources().getColor(colorRes));
            holder.titleText.setTextColor(context.getResources().getColor(colorRes));
            // The date text is recoloured only when both begin and end dates are present. This is
            // the same condition under which changePriceStyle writes the text. Otherwise its
            // colour is left as it was.
            if(!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)){
                holder.dateText.setTextColor(context.getResources().getColor(colorRes));
            }
            // limitText is coloured only when limitInfo is non-blank. A blank limit leaves its
            // previous colour untouched.
            if(!StringUtils.isBlank(bean.limitInfo)){
                holder.limitText.setTextColor(context.getResources().getColor(colorRes));
            }
        } else{
            holder.symbolText.setTextColor(context.getResources().getColor(colorRes));
            holder.dateLabelText.setTextColor(context.getResources().getColor(R.color.c_time0113_666));
            holder.subtitleText.setTextColor(context.getResources().getColor(colorRes));
            holder.titleText.setTextColor(context.getResources().getColor(colorRes));
            if(!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)){
                holder.dateText.setTextColor(context.getResources().getColor(colorRes));
            }
            if(!StringUtils.isBlank(bean.limitInfo)){
                holder.limitText.setTextColor(context.getResources().getColor(colorRes));
            }
        }
    }

    /**
     * Applies one accent colour to the amount area of a row and redraws its checkbox frame and
     * date line. color1 goes through Color.parseColor, so it must be a form that method accepts,
     * such as "#RRGGBB". An unparseable string throws IllegalArgumentException. The same string is
     * put raw into the HTML font tag of the date line, so the amounts and the date always show the
     * same colour.
     */
    public void changePriceStyle(CouponViewHolder holder, String color1, CouponBean bean){
        // Example: showValid with code "4" passes "#58B2CC". Price, percent, value and unit texts
        // all take that colour, and so do the frame tint and the date.
        holder.priceText.setTextColor(Color.parseColor(color1));
        holder.percentText.setTextColor(Color.parseColor(color1));
        holder.valueText.setTextColor(Color.parseColor(color1));
        holder.unitText.setTextColor(Color.parseColor(color1));
        // The frame is drawn chosen when the bean's id equals couponId or its isChoose flag is
        // set. Both cases use coupon_choose, and only a bean matching neither gets coupon_uncheck.
        // Example: couponId "A", bean id "B", isChoose true gives coupon_choose. bean.id must be
        // non-null here.
        if(bean.id.equals(couponId)){
            DrawableTintUtils.addBgColor(context3, R.drawable.coupon_choose, holder.frameIcon, color1);
        }else if(bean.isChoose){
            DrawableTintUtils.addBgColor(context3, R.drawable.coupon_choose, holder.frameIcon, color1);
        }else{
            DrawableTintUtils.addBgColor(context3, R.drawable.coupon_uncheck, holder.frameIcon, color1);
        }
        // Passes the current chosen id to Logger.i under the coupon_id tag on each call.
        Logger.i("coupon_id", couponId);
        // The date line is rewritten only when begin_date and validity_date are both non-blank;
        // otherwise dateText keeps what it showed before. The label and date are built as HTML so
        // that only the date, inside the font tag, takes color1. The label text "生效日期" means
        // effective date and "有效期至" means valid until.
        if(!StringUtils.isBlank(bean.begin_date) && !StringUtils.isBlank(bean.validity_date)){
            // A "future" bean shows its begin date. The exception is bean.useType "8" or "10":
            // those show the begin date only when enable is true, and the end date otherwise. Any
            // other timeFlag, including null, shows the end date. Example: timeFlag "future",
            // useType "10", enable false gives " 有效期至：" followed by validity_date in color1. This
            // check reads bean.useType, not the useType argument the show* methods switch on.
            if("future".equals(bean.timeFlag)) {
                if("8".equals(bean.useType) || "10".equals(bean.useType)){
                    // Only an enable of exactly true takes the begin-date branch.
                    if(Boolean.TRUE.equals(bean.enable)){
                        holder.dateText.setText(Html.fromHtml(" 生效日期：\n "+"<font color=\""+color1+"\">"+ bean.begin_date + "</font>"));
                    }else{
                        holder.dateText.setText(Html.fromHtml(" 有效期至：\n "+"<font color=\""+color1+"\">"+ bean.validity_date + "</font>"));
                    }
                }else {
                    holder.dateText.setText(Html.fromHtml(" 生效日期：\n "+"<font color=\""+color1+"\">"+ bean.begin_date + "</font>"));
                }
            } else {
                holder.dateText.setText(Html.fromHtml(" 有效期至：\n "+"<font color=\""+color1+"\">"+ bean.validity_date + "</font>"));
            }
        }
    }

    /**
     * Records the id whose row changePriceStyle marks as chosen. It affects only rows styled after
     * the call. A null id leaves the choice to each bean's isChoose flag.
     */
    public void setCoupon_id(String coupon_id){
        this.couponId = coupon_id;
    }

    // The show* methods return true when useType is not a known coupon type.
    public boolean showDisable(CouponBean bean, CouponViewHolder holder, String useType, boolean isDefaultConfig) {
        // Styles a row with the stamp set chosen by coupon_status. The status icon is made visible
        // and the frame background set before the switch picks icons, tag container and accent.
        // For a known code, the flag is returned exactly as passed, so a caller passing true
        // always gets true back.
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
        // Codes "1" to "10" show normalTagLayout and hide discountTagLayout. Codes "1000" to
        // "1003" do the reverse and fill percentText from percentCount before the colour is
        // applied. The switch calls equals on useType, so it must be non-null.
        switch (useType){
            case "1":
                holder.typeIcon.setImageResource(R.drawable.coupon_quanchang);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                // For most codes, the stamp image changes only when coupon_status is exactly the
                // string "true". With any other value, the icon stays visible with whatever image
                // it already held.
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_yellow_no);
                }
                changePriceStyle(holder, "#EACF3A", bean);
                break;
            case "2":
                // Code "2" picks its type icon from mergeAble. The string "1" selects
                // coupon_label, and any other value, including null, selects coupon_com.
                if ("1".equals(bean.mergeAble)) {
                    holder.typeIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.coupon_com);
                }
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_red_no);
                }
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "3":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanquone);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_orange_no_two);
                }
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "4":
                holder.typeIcon.setImageResource(R.drawable.coupon_dianpu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_blue_no);
                }
                changePriceStyle(holder, "#58B2CC", bean);
                break;
            case "5":
                holder.typeIcon.setImageResource(R.drawable.coupon_festival);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_orange_no);
                }
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "6":
                holder.typeIcon.setImageResource(R.drawable.coupon_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_green_no_two);
                }
                changePriceStyle(holder, "#48A23F", bean);
                break;
            case "7":
                holder.typeIcon.setImageResource(R.drawable.coupon_distri_label);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_red_no);
                }
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "8":
                // Both enable branches set coupon_green_no when coupon_status is "true", so for
                // code "8" the stamp depends only on coupon_status.
                if(bean.enable){
                    if("true".equals(bean.coupon_status)){
                        holder.statusIcon.setImageResource(R.drawable.coupon_green_no);
                    }
                }else{
                    if("true".equals(bean.coupon_status)){
                        holder.statusIcon.setImageResource(R.drawable.coupon_green_no);
                    }
                }
                holder.typeIcon.setImageResource(R.drawable.coupon_high_activation);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                // Code "8" keeps the normal tag layout but still writes percentCount into
                // percentText.
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#8FCD47", bean);
                break;
            case "9":
                holder.typeIcon.setImageResource(R.drawable.coupon_category);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_orange_no);
                }
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "10":
                holder.typeIcon.setImageResource(R.drawable.coupon_buke);
                // Code "10" sets its stamp without the coupon_status check the other codes use, so
                // it always shows coupon_bu.
                holder.statusIcon.setImageResource(R.drawable.coupon_bu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#d60053", bean);
                break;
            case "1000":
                holder.typeIcon.setImageResource(R.drawable.coupon_comzhekou);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_orange_no);
                }
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1001":
                holder.typeIcon.setImageResource(R.drawable.coupon_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_purple_no_two);
                }
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1002":
                holder.typeIcon.setImageResource(R.drawable.dpzk);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_yellow_no);
                }
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "1003":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanqu);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                if("true".equals(bean.coupon_status)){
                    holder.statusIcon.setImageResource(R.drawable.coupon_purple_no);
                }
                changePriceStyle(holder, "#CC79BF", bean);
                break;
            // Unknown codes skip all type styling, including changePriceStyle. Price colours,
            // checkbox and date line are left as they were, and only the returned flag changes.
            default:
                isDefaultConfig = true;
        }
        // Runs for every code, known or not. An unknown code therefore still gets the 333 text
        // colours even though its amount area was not restyled.
        applyTextColor(bean, holder, R.color.c_time0113_333);

        return isDefaultConfig;
    }

    public boolean showFuture(CouponBean bean, CouponViewHolder holder, String useType,boolean isDefaultConfig) {
        // Same structure as showDisable, but every known code sets its stamp unconditionally
        // instead of depending on coupon_status. The stamp therefore always follows the type code.
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
        switch (useType){
            case "1":
                holder.typeIcon.setImageResource(R.drawable.coupon_quanchang);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_quanchang_no);
                changePriceStyle(holder, "#EACF3A", bean);
                break;
            case "2":
                if ("1".equals(bean.mergeAble)) {
                    holder.typeIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.coupon_com);
                }
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_com_no);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "3":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanquone);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_zhuanquone_no);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "4":
                holder.typeIcon.setImageResource(R.drawable.coupon_dianpu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_dianpu_no);
                changePriceStyle(holder, "#58B2CC", bean);
                break;
            case "5":
                holder.typeIcon.setImageResource(R.drawable.coupon_festival);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_festival_get);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "6":
                holder.typeIcon.setImageResource(R.drawable.coupon_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_youpin_no);
                changePriceStyle(holder, "#48A23F", bean);
                break;
            case "7":
                holder.typeIcon.setImageResource(R.drawable.coupon_distri_label);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_distri_activation);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "8":
                holder.typeIcon.setImageResource(R.drawable.coupon_high_activation);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                // For code "8" the stamp follows enable: coupon_high_take when true,
                // coupon_inactive otherwise. This pairs with changePriceStyle, which for a
                // "future" bean of type "8" shows the begin date only when enable is true.
                if(bean.enable){
                    holder.statusIcon.setImageResource(R.drawable.coupon_high_take);
                }else{
                    holder.statusIcon.setImageResource(R.drawable.coupon_inactive);
                }
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#8FCD47", bean);
                break;
            case "9":
                holder.typeIcon.setImageResource(R.drawable.coupon_category);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "10":
                holder.typeIcon.setImageResource(R.drawable.coupon_keyong);
                // Code "10" likewise picks coupon_weisx when enabled and coupon_weijihuo
                // otherwise. It uses coupon_keyong as its type icon rather than the coupon_buke
                // used by showDisable.
                if(bean.enable){
                    holder.statusIcon.setImageResource(R.drawable.coupon_weisx);
                }else{
                    holder.statusIcon.setImageResource(R.drawable.coupon_weijihuo);
                }
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#d60053", bean);
                break;
            case "1000":
                holder.typeIcon.setImageResource(R.drawable.coupon_comzhekou);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1001":
                holder.typeIcon.setImageResource(R.drawable.coupon_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_shanhui_no);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1002":
                holder.typeIcon.setImageResource(R.drawable.dpzk);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                // Code "1002" reuses the coupon_comzhekou_no stamp of codes "9" and "1000" while
                // keeping its own dpzk type icon.
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_no);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "1003":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanqu);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_zhuanqu_no);
                changePriceStyle(holder, "#CC79BF", bean);
                break;
            default:
                isDefaultConfig = true;
        }
        applyTextColor(bean, holder, R.color.c_time0113_333);

        return isDefaultConfig;
    }

    /**
     * Greys out a row. The coupon_invalid stamp and the "#999999" price style are applied before
     * the switch, so they hold for every code, including unknown ones. The switch then only swaps
     * the type icon and tag container, and no case applies a different accent colour. Example:
     * code "1003" ends with coupon_invalid_zhuanqu, the discount tag and grey amounts.
     */
    public boolean showInvalid(CouponBean bean, CouponViewHolder holder, String useType, boolean isDefaultConfig) {
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(R.drawable.coupon_invalid);
        holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
        changePriceStyle(holder, "#999999", bean);
        switch (useType){
            case "1":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_quanchang);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            // Unlike the other show* methods, code "2" here ignores mergeAble and always uses
            // coupon_invalid_com.
            case "2":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_com);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "3":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_zhuanquone);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "4":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_dianpu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "5":
                holder.typeIcon.setImageResource(R.drawable.coupon_festival_no);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "6":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "7":
                holder.typeIcon.setImageResource(R.drawable.coupon_distri_no);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "8":
                // Code "8" shares the coupon_invalid_youpin icon with code "6" and, unlike the
                // other methods, does not fill percentText.
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "9":
                holder.typeIcon.setImageResource(R.drawable.coupon_category_past);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                break;
            case "10":
                // Code "10" replaces the stamp set before the switch with coupon_yishixiao. It
                // repeats the grey price style, which changes nothing visible because the colour
                // string is the same.
                holder.typeIcon.setImageResource(R.drawable.coupon_buke);
                holder.statusIcon.setImageResource(R.drawable.coupon_yishixiao);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#999999", bean);
                break;
            case "1000":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_comzhekou);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                break;
            case "1001":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                break;
            case "1002":
                holder.typeIcon.setImageResource(R.drawable.dpzk_sx);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                break;
            case "1003":
                holder.typeIcon.setImageResource(R.drawable.coupon_invalid_zhuanqu);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                break;
            default:
                isDefaultConfig = true;
        }
        // The 999999 colour greys all descriptive texts. The date label goes grey only when
        // timeFlag is "invalid" or "invaid"; otherwise it keeps the 666 shade.
        applyTextColor(bean, holder, R.color.c_time0113_999999);

        return isDefaultConfig;
    }

    /**
     * Same layout as showFuture, with each known code setting an unconditional stamp. Several
     * codes share a stamp: "2" and "7" both use coupon_com_yes, "5", "9" and "1000" use
     * coupon_comzhekou_yes, and "1001" and "1002" use coupon_shanhui_yes. The accent colours per
     * code match showFuture exactly.
     */
    public boolean showUsed(CouponBean bean, CouponViewHolder holder, String useType, boolean isDefaultConfig) {
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
        switch (useType){
            case "1":
                holder.typeIcon.setImageResource(R.drawable.coupon_quanchang);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_quanchang_yes);
                changePriceStyle(holder, "#EACF3A", bean);
                break;
            case "2":
                if ("1".equals(bean.mergeAble)) {
                    holder.typeIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.coupon_com);
                }
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_com_yes);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "3":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanquone);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_zhuanquone_yes);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "4":
                holder.typeIcon.setImageResource(R.drawable.coupon_dianpu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_dianpu_yes);
                changePriceStyle(holder, "#58B2CC", bean);
                break;
            case "5":
                holder.typeIcon.setImageResource(R.drawable.coupon_festival);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "6":
                holder.typeIcon.setImageResource(R.drawable.coupon_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_youpin_yes);
                changePriceStyle(holder, "#48A23F", bean);
                break;
            case "7":
                holder.typeIcon.setImageResource(R.drawable.coupon_distri_label);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_com_yes);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "8":
                holder.typeIcon.setImageResource(R.drawable.coupon_high_activation);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                // Code "8" fills percentText from percentCount even though the normal tag
                // container is the one shown.
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_high_takeno);
                changePriceStyle(holder, "#8FCD47", bean);
                break;
            case "9":
                holder.typeIcon.setImageResource(R.drawable.coupon_category);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "10":
                holder.typeIcon.setImageResource(R.drawable.coupon_keyong);
                holder.statusIcon.setImageResource(R.drawable.coupon_yishiyong);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#d60053", bean);
                break;
            case "1000":
                holder.typeIcon.setImageResource(R.drawable.coupon_comzhekou);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_comzhekou_yes);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1001":
                holder.typeIcon.setImageResource(R.drawable.coupon_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_shanhui_yes);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1002":
                holder.typeIcon.setImageResource(R.drawable.dpzk);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_shanhui_yes);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "1003":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanqu);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                holder.statusIcon.setImageResource(R.drawable.coupon_zhuanqu_yes);
                changePriceStyle(holder, "#CC79BF", bean);
                break;
             default:
                isDefaultConfig = true;
        }
        applyTextColor(bean, holder, R.color.c_time0113_333);

        return isDefaultConfig;
    }

    /**
     * Hides the stamp with INVISIBLE, which keeps its layout space, so rows stay aligned with
     * stamped rows. Type icons, tag containers and accents follow the same per-code mapping as
     * showFuture.
     */
    public boolean showValid(final CouponBean bean, CouponViewHolder holder, String useType, boolean isDefaultConfig) {
        holder.statusIcon.setVisibility(View.INVISIBLE);
        holder.couponLayout.setBackgroundResource(R.drawable.coupon_frame);
        switch (useType){
            case "1":
                holder.typeIcon.setImageResource(R.drawable.coupon_quanchang);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);

                changePriceStyle(holder, "#EACF3A", bean);
                break;
            case "2":
                if ("1".equals(bean.mergeAble)) {
                    holder.typeIcon.setImageResource(R.drawable.coupon_label);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.coupon_com);
                }
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "3":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanquone);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "4":
                holder.typeIcon.setImageResource(R.drawable.coupon_dianpu);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#58B2CC", bean);
                break;
            case "5":
                holder.typeIcon.setImageResource(R.drawable.coupon_festival);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "6":
                holder.typeIcon.setImageResource(R.drawable.coupon_youpin);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#48A23F", bean);
                break;
            case "7":
                holder.typeIcon.setImageResource(R.drawable.coupon_distri_label);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#FF0033", bean);
                break;
            case "8":
                holder.typeIcon.setImageResource(R.drawable.coupon_high_activation);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                // Code "8" still chooses a stamp from enable. The icon was made INVISIBLE at the
                // start of this method and stays so here, so the image is held but not drawn.
                if(bean.enable){
                    holder.statusIcon.setImageResource(R.drawable.coupon_high_take);
                }else{
                    holder.statusIcon.setImageResource(R.drawable.coupon_inactive);
                }
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#8FCD47", bean);
                break;
            case "9":
                holder.typeIcon.setImageResource(R.drawable.coupon_category);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "10":
                holder.typeIcon.setImageResource(R.drawable.coupon_keyong);
                holder.normalTagLayout.setVisibility(View.VISIBLE);
                holder.discountTagLayout.setVisibility(View.GONE);
                changePriceStyle(holder, "#d60053", bean);
                break;
            case "1000":
                holder.typeIcon.setImageResource(R.drawable.coupon_comzhekou);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1001":
                holder.typeIcon.setImageResource(R.drawable.coupon_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#F9670F", bean);
                break;
            case "1002":
                holder.typeIcon.setImageResource(R.drawable.dpzk);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#FFA800", bean);
                break;
            case "1003":
                holder.typeIcon.setImageResource(R.drawable.coupon_zhuanqu);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#CC79BF", bean);
                break;
            // Code "1004" is handled only by this method. It reuses the coupon_shanhui icon of
            // "1001" but with the "#7C7DDE" accent. Passing "1004" to any other show* method
            // reaches the default branch, which returns true and leaves the amount area unstyled.
            case "1004":
                holder.typeIcon.setImageResource(R.drawable.coupon_shanhui);
                holder.normalTagLayout.setVisibility(View.GONE);
                holder.discountTagLayout.setVisibility(View.VISIBLE);
                holder.percentText.setText(bean.percentCount);
                changePriceStyle(holder, "#7C7DDE", bean);
                break;
            default:
                isDefaultConfig = true;
        }
        applyTextColor(bean, holder, R.color.c_time0113_333);

        return isDefaultConfig;
    }

    /**
     * Holds the views of one coupon row, which the show* methods restyle. Every field a show*
     * method touches must be set before it is called, since each is dereferenced without a null
     * check. As a non-static inner class, each instance keeps a reference to its enclosing
     * adapter.
     */
    public class CouponViewHolder {
        public View divider;
        public FrameLayout frameLayout;
        public RelativeLayout normalTagLayout;//通用优惠券图标和金额的容器
        public RelativeLayout discountTagLayout;//折扣类型优惠券中图标和折扣的容器
        public ImageView typeIcon;//优惠券类型图标
        public ImageView statusIcon;//优惠券状态图标，显示 未使用之类的

        public TextView priceText;//价格，如500
        public TextView symbolText;//￥
        public TextView percentText;//折扣的百分比
        /**
         * Coloured with the accent, along with priceText, percentText and unitText, in
         * changePriceStyle. Its text is not set by the methods here.
         */
        public TextView  valueText;
        /**
         * Takes the same accent colour as valueText.
         */
        public TextView unitText;

        public RelativeLayout couponLayout;//主的显示优惠券
        public TextView titleText;//优惠券说明
        public TextView subtitleText;//优惠券副说明
        /**
         * Gets the fixed c_time0113_666 colour unless the bean's timeFlag is "invalid" or
         * "invaid", as decided in applyTextColor. Its text is not set here.
         */
        public TextView dateLabelText;
        public TextView dateText;//生效日期或有效期
        public ImageView frameIcon;//选中优惠券时的勾选框
        public TextView limitText;//优惠券的适用范围

        public RelativeLayout rootLayout;
    }
}
