/*
 * Renders one coupon from a CouponBean as a custom view that inflates its own layout. initView
 * must run first, because it inflates the layout and looks up every child view into the fields.
 * setData then picks one of four bind methods from the bean's time flag. Each bind method switches
 * on the coupon's use type to set the type image, the overlay image, which of the two content
 * layouts shows, and the text colors. setData then fills the price, threshold, code, limit and
 * description texts. A use type that no bind method knows ends in a generic placeholder look that
 * asks for an app update.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;

import static com.pelrevio.www.utils.StringUtils.isBlank;

/**
 * Every view field stays null until initView has run, so calling setData earlier throws a
 * NullPointerException on the first view access. setData changes only these fields and the views
 * they hold, so the same instance can be bound again with another bean.
 */
public class DisCountView extends MyCustomView {
    /**
     * normalLayout and discountLayout are toggled as a pair. For keys "1" to "8" every bind method
     * shows normalLayout and hides discountLayout; the "1000" to "1003" keys switch to
     * discountLayout in the active, invalid and hidden bind methods.
     */
    private RelativeLayout normalLayout;
    private RelativeLayout discountLayout;
    /**
     * Every bind method and the unknown-type fallback in setData give this frame the same
     * coupon_frame background.
     */
    private RelativeLayout frameLayout;
    private TextView priceText;
    private TextView codeText;
    private TextView timeText;
    private TextView totalText;
    /**
     * Shows the coupon description with its prefix; setData hides it when the description is
     * blank.
     */
    private TextView saidText;
    private TextView explainText;
    private TextView limitInfoText;
    /**
     * Holds data.percentCount for the discount-style keys and for key "8"; applyTextColor tints it
     * together with the price, zhe and yuan texts.
     */
    private TextView discountText;
    private TextView zheText;
    private TextView yuanText;
    /**
     * Type image; its drawable depends on both the use type and the state chosen by the time flag.
     */
    private ImageView couponImage;
    /**
     * Overlay image whose visibility and drawable each bind method sets for its state, and which
     * the unknown-type fallback replaces.
     */
    private ImageView invalidImage;

    public DisCountView(Context context) {
        super(context);
    }

    /**
     * Applies one accent color to the price, discount, zhe and yuan texts through
     * Color.parseColor, which throws IllegalArgumentException on a malformed string. The callers
     * pass only literal "#RRGGBB" values, and "#999999" for invalid coupons. The same color is
     * also embedded in the validity line, so the date range matches the accent.
     */
    private void applyTextColor(String color, CouponBean data) {
        priceText.setTextColor(Color.parseColor(color));
        discountText.setTextColor(Color.parseColor(color));
        zheText.setTextColor(Color.parseColor(color));
        yuanText.setTextColor(Color.parseColor(color));
        // Both dates must be non-blank. Otherwise timeText is left untouched and keeps whatever
        // text it already had.
        if (!isBlank(data.getBegin_date()) && !isBlank(data.getValidity_date())) {
            // Builds the validity text as HTML so that only the date range is colored. For begin
            // "A", end "B" and color "#EACF3A", the line becomes 有效期：<font
            // color="#EACF3A">A至B</font>, and the "有效期：" label keeps the view's own color.
            timeText.setText(Html.fromHtml("有效期：<font color=\"" +color + "\">" + data.getBegin_date() + "至" + data.getValidity_date() + "</font>"));
        }
    }

    /**
     * Handles the "future" time flag. The overlay stays visible and its drawable is chosen per
     * type. For a recognised key, ifMatch is returned unchanged. An unmatched key returns true, so
     * setData applies its unknown-type fallback.
     */
    private boolean bindActiveState(CouponBean data, String key, boolean ifMatch) {
        invalidImage.setVisibility(VISIBLE);
        frameLayout.setBackgroundResource(R.drawable.coupon_frame);
        // Keys are compared as whole strings, so "1000" never matches case "1". Any value outside
        // "1" to "8" and "1000" to "1003" falls to default.
        switch (key) {
            case "1":
                couponImage.setImageResource(R.drawable.coupon_quanchang);
               normalLayout.setVisibility(VISIBLE);
               discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_quanchang_no);
                applyTextColor("#EACF3A",data);
                break;
            case "2":
                couponImage.setImageResource(R.drawable.coupon_com);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_com_no);
                applyTextColor("#FF0033",data);
                break;
            case "3":
                couponImage.setImageResource(R.drawable.coupon_zhuanquone);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_zhuanquone_no);
                applyTextColor("#FFA800",data);
                break;
            case "4":
                couponImage.setImageResource(R.drawable.coupon_dianpu);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_dianpu_no);
                applyTextColor("#58B2CC",data);
                break;
            case "5":
                couponImage.setImageResource(R.drawable.coupon_festival);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_festival_get);
                applyTextColor("#F9670F",data);

                break;
            case "6":
                couponImage.setImageResource(R.drawable.coupon_youpin);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_youpin_no);
                applyTextColor("#48A23F",data);

                break;
            case "7":
                couponImage.setImageResource(R.drawable.coupon_distri_label);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_distri_activation);
                applyTextColor("#FF0033",data);

                break;
            case "8":
                // Key "8" is the only case whose overlay depends on a bean flag: enable chooses
                // coupon_high_take, otherwise coupon_inactive.
                if (data.enable) {
                    invalidImage.setImageResource(R.drawable.coupon_high_take);
                } else {
                    invalidImage.setImageResource(R.drawable.coupon_inactive);
                }
                couponImage.setImageResource(R.drawable.coupon_high_activation);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                applyTextColor("#8FCD47",data);

                break;
            // Discount-style keys swap to discountLayout and show the percentCount text instead of
            // the normal layout.
            case "1000":
                couponImage.setImageResource(R.drawable.coupon_comzhekou);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_comzhekou_no);
                applyTextColor("#F9670F",data);
                break;
            case "1001":
                couponImage.setImageResource(R.drawable.coupon_shanhui);
               normalLayout.setVisibility(GONE);
               discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_shanhui_no);
                applyTextColor("#F9670F",data);

                break;
            case "1002":
                couponImage.setImageResource(R.drawable.dpzk);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_comzhekou_no);
                applyTextColor("#FFA800",data);

                break;
            case "1003":
                couponImage.setImageResource(R.drawable.coupon_zhuanqu);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_zhuanqu_no);
                applyTextColor("#CC79BF",data);

                break;
            // The default branch sets no images, layouts or accent colors. The flag returned here
            // is what lets setData overwrite the view with the placeholder look afterwards.
            default:
                ifMatch = true;
                break;
        }

        // Runs for every key, including unmatched ones, so the code, description and explain texts
        // always take this state's neutral color. The time and limit texts are recolored only
        // under the same non-blank checks that decide whether they show content.
        codeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        saidText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        explainText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        if (!isBlank(data.getBegin_date()) && !isBlank(data.getValidity_date())) {
            timeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }
        if (!isBlank(data.limitInfo)) {
            limitInfoText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }

        return ifMatch;
    }
    /**
     * Handles the "invaid" time flag. The overlay is fixed to coupon_invalid for every key, and
     * only the type image and the active layout vary per case. ifMatch becomes true only when the
     * key is unmatched.
     */
    private boolean bindInvalidState(CouponBean data, String key, boolean ifMatch) {
        invalidImage.setVisibility(VISIBLE);
        invalidImage.setImageResource(R.drawable.coupon_invalid);
        frameLayout.setBackgroundResource(R.drawable.coupon_frame);
        // Called before the switch rather than per case, so every key, unmatched ones included,
        // gets the gray accent and the gray validity line.
        applyTextColor("#999999",data);
        switch (key) {
            case "1":
                couponImage.setImageResource(R.drawable.coupon_invalid_quanchang);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "2":
                couponImage.setImageResource(R.drawable.coupon_invalid_com);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "3":
                couponImage.setImageResource(R.drawable.coupon_invalid_zhuanqu);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "4":
                couponImage.setImageResource(R.drawable.coupon_invalid_dianpu);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "5":
                couponImage.setImageResource(R.drawable.coupon_festival_no);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "6":
                couponImage.setImageResource(R.drawable.coupon_invalid_youpin);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "7":
                // Key "7" reuses the same type image as in the other states, whereas most other
                // keys switch to an "invalid" variant here.
                couponImage.setImageResource(R.drawable.coupon_distri_label);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "8":
                couponImage.setImageResource(R.drawable.coupon_invalid_youpin);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                break;
            case "1000":
                couponImage.setImageResource(R.drawable.coupon_invalid_comzhekou);
               normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                break;
            case "1001":
                couponImage.setImageResource(R.drawable.coupon_invalid_shanhui);
               normalLayout.setVisibility(GONE);
               discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                break;
            case "1002":
                couponImage.setImageResource(R.drawable.dpzk_sx);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                break;
            case "1003":
                couponImage.setImageResource(R.drawable.coupon_invalid_zhuanquone);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                break;
            default:
                ifMatch = true;
                break;
        }
        // Invalid coupons use the c_time0113_999999 color for the secondary texts, while the other
        // three states use c_time0113_000.
        codeText.setTextColor(context.getResources().getColor(R.color.c_time0113_999999));
        saidText.setTextColor(context.getResources().getColor(R.color.c_time0113_999999));
        explainText.setTextColor(context.getResources().getColor(R.color.c_time0113_999999));
        if (!isBlank(data.getBegin_date()) && !isBlank(data.getValidity_date())) {
            timeText.setTextColor(context.getResources().getColor(R.color.c_time0113_999999));
        }
        if (!isBlank(data.limitInfo)) {
            limitInfoText.setTextColor(context.getResources().getColor(R.color.c_time0113_999999));
        }

        return ifMatch;
    }

    /**
     * Handles the "already" time flag. Each type gets its own overlay drawable and its accent
     * color, using the same per-type colors as the active and hidden states. An unmatched key
     * returns true without touching any image.
     */
    private boolean bindUsedState(CouponBean data, String key, boolean ifMatch) {
        invalidImage.setVisibility(VISIBLE);
        frameLayout.setBackgroundResource(R.drawable.coupon_frame);
        switch (key) {
            case "1":
                couponImage.setImageResource(R.drawable.coupon_quanchang_yes);
               normalLayout.setVisibility(VISIBLE);
               discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_quanchang_yes);
                applyTextColor("#EACF3A",data);

                break;
            case "2":
                couponImage.setImageResource(R.drawable.coupon_com);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_com_yes);
                applyTextColor("#FF0033",data);

                break;
            case "3":
                couponImage.setImageResource(R.drawable.coupon_zhuanquone);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_zhuanqu_yes);
                applyTextColor("#FFA800",data);

                break;
            case "4":
                couponImage.setImageResource(R.drawable.coupon_dianpu);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_dianpu_yes);
                applyTextColor("#58B2CC",data);

                break;
            case "5":
                couponImage.setImageResource(R.drawable.coupon_festival);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_comzhekou_yes);
                applyTextColor("#F9670F",data);

                break;
            case "6":
                couponImage.setImageResource(R.drawable.coupon_youpin);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_youpin_yes);
                applyTextColor("#48A23F",data);

                break;
            case "7":
                couponImage.setImageResource(R.drawable.coupon_distri_label);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                invalidImage.setImageResource(R.drawable.coupon_com_yes);
                applyTextColor("#FF0033",data);

                break;
            // Unlike the active and hidden states, key "8" here uses one fixed overlay and does
            // not consult data.enable.
            case "8":
                couponImage.setImageResource(R.drawable.coupon_high_activation);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_high_takeno);
                applyTextColor("#8FCD47",data);

                break;
            case "1000":
                couponImage.setImageResource(R.drawable.coupon_comzhekou);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_comzhekou_yes);
                applyTextColor("#F9670F",data);
                break;
            case "1001":
                couponImage.setImageResource(R.drawable.coupon_shanhui);
               normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_shanhui_yes);
                applyTextColor("#F9670F",data);

                break;
            case "1002":
                couponImage.setImageResource(R.drawable.dpzk);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_shanhui_yes);
                applyTextColor("#FFA800",data);
                break;
            case "1003":
                couponImage.setImageResource(R.drawable.coupon_zhuanqu);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                invalidImage.setImageResource(R.drawable.coupon_zhuanqu_yes);
                applyTextColor("#CC79BF",data);

                break;
            default:
                ifMatch = true;
                break;
        }

        codeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        saidText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        explainText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        if (!isBlank(data.getBegin_date()) && !isBlank(data.getValidity_date())) {
            timeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }
        if (!isBlank(data.limitInfo)) {
            limitInfoText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }

        return ifMatch;
    }

    /**
     * Handles the "vaid" time flag. The overlay is made INVISIBLE, which keeps its space in the
     * layout but draws nothing. Each case then sets only the type image, the layout pair and the
     * accent color, using the same per-type colors as the active and used states.
     */
    private boolean bindHiddenState(CouponBean data, String key, boolean ifMatch) {
        invalidImage.setVisibility(INVISIBLE);
        frameLayout.setBackgroundResource(R.drawable.coupon_frame);
        switch (key) {
            case "1":
                couponImage.setImageResource(R.drawable.coupon_quanchang);
               normalLayout.setVisibility(VISIBLE);
               discountLayout.setVisibility(GONE);
                applyTextColor("#EACF3A",data);
                break;
            case "2":
                couponImage.setImageResource(R.drawable.coupon_com);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#FF0033",data);
                break;
            case "3":
                couponImage.setImageResource(R.drawable.coupon_zhuanquone);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#FFA800",data);
                break;
            case "4":
                couponImage.setImageResource(R.drawable.coupon_dianpu);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#58B2CC",data);
                break;
            case "5":
                couponImage.setImageResource(R.drawable.coupon_festival);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#F9670F",data);
                break;
            case "6":
                couponImage.setImageResource(R.drawable.coupon_youpin);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#48A23F",data);
                break;
            case "7":
                couponImage.setImageResource(R.drawable.coupon_distri_label);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                applyTextColor("#FF0033",data);
                break;
            case "8":
                if (data.enable) {
                    invalidImage.setImageResource(R.drawable.coupon_high_take);
                } else {
                    invalidImage.setImageResource(R.drawable.coupon_inactive);
                }
                couponImage.setImageResource(R.drawable.coupon_high_activation);
                normalLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(GONE);
                discountText.setText(data.percentCount);
                applyTextColor("#8FCD47",data);
                break;
            case "1000":
                couponImage.setImageResource(R.drawable.coupon_comzhekou);
               normalLayout.setVisibility(GONE);
               discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                applyTextColor("#F9670F",data);
                break;
            case "1001":
                couponImage.setImageResource(R.drawable.coupon_shanhui);
               normalLayout.setVisibility(GONE);
               discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                applyTextColor("#F9670F",data);
                break;
            case "1002":
                couponImage.setImageResource(R.drawable.dpzk);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                applyTextColor("#FFA800",data);
                break;
            case "1003":
                couponImage.setImageResource(R.drawable.coupon_zhuanqu);
                normalLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(data.percentCount);
                applyTextColor("#CC79BF",data);
                break;
            default:
                // As in the other bind methods, an unmatched key changes nothing visual here and
                // only reports true to setData.
                ifMatch = true;
                break;
        }

        codeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        saidText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        explainText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        if (!isBlank(data.getBegin_date()) && !isBlank(data.getValidity_date())) {
            timeText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }
        if (!isBlank(data.limitInfo)) {
            limitInfoText.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
        }
        return ifMatch;
    }

    public DisCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DisCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    /**
     * Inflates common_discount_item_demo with attachToRoot set to true, so the layout's views
     * become children of this view. The lookups that follow can then resolve them with this view's
     * findViewById. Each field is assigned from one fixed id, and setData depends on all of them
     * being non-null.
     */
    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.common_discount_item_demo, this, true);

        RelativeLayout disLayout = findViewById(R.id.relative_dis);
        normalLayout = findViewById(R.id.putong);
        discountLayout = findViewById(R.id.zhekou);
        frameLayout = findViewById(R.id.relative_view);
        priceText = findViewById(R.id.tv_discount_price);
        codeText = findViewById(R.id.tv_discount_code);
        timeText = findViewById(R.id.tv_discount_time);
        totalText = findViewById(R.id.tv_discount_total);
        saidText = findViewById(R.id.tv_discount_said);
        explainText = findViewById(R.id.tv_shuoming);
        limitInfoText = findViewById(R.id.tv_discount_limitInfo);
        TextView invalidText = findViewById(R.id.tv_invaid);
        discountText = findViewById(R.id.tv_discount_zhekou);
        zheText = findViewById(R.id.tv_zhe);
        yuanText = findViewById(R.id.tv_yuan);
        couponImage = findViewById(R.id.iv_youhuitiao);
        invalidImage = findViewById(R.id.iv_invaid);
        ImageView chooseImage = findViewById(R.id.img_choose);
    }

    /**
     * The time flag chooses the state-specific bind method, and that method returns whether the
     * use type was unknown. The shared text content is filled next. The unknown-type fallback is
     * applied last, so it overrides both the bind method's images and the price and threshold
     * texts.
     */
    public void setData(CouponBean data) {
        // getUseType is converted with toString, so a null use type throws a NullPointerException
        // here. Every later comparison is then against strings such as "3" or "1000".
        String useType = data.getUseType().toString();
        String timeStatus = data.getTimeFlag();
       // Starts false and turns true only through a bind method's default branch. An unrecognised
       // time flag therefore never triggers the fallback.
       boolean ifMatch = false;
        // A switch on a null String throws NullPointerException. A flag other than the four listed
        // runs no bind method, so the images, layouts and colors from any earlier binding remain.
        switch (timeStatus) {

            case "invaid":
                ifMatch = bindInvalidState(data, useType, ifMatch);
                break;
            case "vaid":
                ifMatch = bindHiddenState(data, useType, ifMatch);
                break;
            case "already":
                ifMatch = bindUsedState(data, useType, ifMatch);
                break;
            case "future":
              ifMatch=  bindActiveState(data, useType, ifMatch);
              break;
                default:break;
        }
        String favorable_money = data.getFavorable_money();
        // Price text is replaced only when the amount is non-blank; a blank amount leaves the
        // previous text in place.
        if (!isBlank(favorable_money)) {
            priceText.setText(favorable_money);
        }
        if (!isBlank(data.getOrigin_price())) {
            // Builds the threshold line from the origin price. For example, "100" becomes
            // "满100元使用". As with the price, a blank value leaves the old text.
            totalText.setText("满" + data.getOrigin_price() + "元使用");
        }
        // The code line depends on the use type. Types "3" and "4" show the bean's type text, "6"
        // and "8" show the supplier name with different prefixes, and "1000" to "1003" show the
        // maximum discount amount. Any other type hides the line.
        if (("3".equals(useType) || "4".equals(useType))) {
            codeText.setText(data.getType());
            codeText.setVisibility(VISIBLE);
        } else if ("6".equals(useType)) {
            // For type "6" with supplier name "S", the text becomes "供应商：S".
            codeText.setText("供应商：" + data.getSupplierName());
            codeText.setVisibility(VISIBLE);
        } else if ("8".equals(useType)) {
            codeText.setText("兑换店铺：" + data.getSupplierName());
            codeText.setVisibility(VISIBLE);
        }else if ("1000".equals(useType) ||"1001".equals(useType) ||"1002".equals(useType)||"1003".equals(useType)) {
            codeText.setText("*单笔订单最高减免："+data.maxDiscountAmount);
            codeText.setVisibility(VISIBLE);
        } else {
            codeText.setVisibility(GONE);
        }

        // A non-blank limit text is shown as is. When it is blank, the view is hidden and also
        // cleared, so no text from an earlier binding stays behind.
        if (!isBlank(data.limitInfo)) {
            limitInfoText.setText(data.limitInfo);
            limitInfoText.setVisibility(VISIBLE);
        }else{
            limitInfoText.setVisibility(GONE);
            limitInfoText.setText("");
        }
        // The description is shown with the "说明:" prefix, and the view is hidden when the
        // description is blank.
        if (!isBlank(data.getDescription())) {
            saidText.setVisibility(VISIBLE);
            saidText.setText("说明:" + data.getDescription());
        } else {
            saidText.setVisibility(GONE);
        }
        // Unknown coupon type: ask the user to update the app
        if (ifMatch) {
            invalidImage.setVisibility(VISIBLE);
            invalidImage.setImageResource(R.drawable.coupon_invalid_com);
            frameLayout.setBackgroundResource(R.drawable.coupon_frame);
            couponImage.setImageResource(R.drawable.coupon_invalid_com);
          normalLayout.setVisibility(VISIBLE);
           discountLayout.setVisibility(GONE);
            priceText.setText("请更新版本再试!");
            totalText.setText("请更新版本再试!");
        }
    }
}
