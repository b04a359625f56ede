/*
 * Builds a coupon card whose amount size and date spacing depend on a width passed in by the
 * caller. initView inflates the layout and finds the amount, threshold, two date views and the
 * claim button. initData picks a text size and left margin from width, fills the fields, and
 * styles the button by claimed state. Only an unclaimed template gets a click listener; it calls
 * receiveDiscount, which posts the ids and then reports back through changelist.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionDiscountList;
import com.pelrevio.www.bean.GetDiscount;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;

import java.util.HashMap;

public class YouHuiQuanView3 extends MyCustomView {
    /**
     * 金额1
     */
    private TextView money2;
    /**
     * 日期
     */
    private TextView endTime2;
    /**
     * 截止日期
     */
    private TextView endTime3;
    /**
     * 描述
     */
    private TextView discibe2;
    /**
     * Taken from the context's application in initView and handed to HttpHelpImp when building the
     * claim request.
     */
    private MyApp app;
    /**
     * 提交
     */
    private TextView tijiao2;
    /**
     * Notified from onSuccess after each claim reply, so it has to be set before any claim
     * completes.
     */
    public DiscountChangeListener listener;


    public YouHuiQuanView3(Context context) {
        super(context);
    }

    public YouHuiQuanView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouHuiQuanView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouHuiQuanView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }


    @Override
    public void initView(LayoutInflater inflater) {
        app = (MyApp) context.getApplicationContext();
        // attachToRoot is true, so the inflated views are children of this card and the
        // findViewById calls can locate them.
        LayoutInflater.from(context).inflate(R.layout.youhuiquan3, this, true);
        money2 = (TextView) findViewById(R.id.monry_three_one);
        discibe2 = (TextView) findViewById(R.id.tv_monry3);
        endTime2 = (TextView) findViewById(R.id.jiezhiriqi);
        endTime3 = (TextView) findViewById(R.id.tv_end_time3);
        tijiao2 = (TextView) findViewById(R.id.tv_tijiao3);
    }

    /**
     * width only selects between two sizing variants; activityId and the template are captured by
     * the click listener.
     */
    public void initData(final ActionDiscountList.DscTemplatesBean bean, int width, final String activityId) {
        String money = bean.favorable_money;
        final ActionDiscountList.DscTemplatesBean template = bean;
        // The one params object is given to both date views below, so they share the same margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Exactly 480 gives no left margin and 12sp amount text. Any other width gives a left
        // margin of dip2px(1) pixels and 15sp text.
        if (width == 480) {
            params.setMargins(0, 0, 0, 0);
            money2.setTextSize(12);
        } else {
            params.setMargins(CommonUtils.dip2px(1), 0, 0, 0);
            money2.setTextSize(15);
        }
        endTime2.setLayoutParams(params);
        endTime3.setLayoutParams(params);
        // One-character amounts get two trailing spaces, e.g. "3" becomes "3  ".
        if (money.length() < 2) {
            money2.setText(money + "  ");
        } else {
            money2.setText(money);
        }
        // Only the bare expiry date is written here; endTime2 is not given text.
        endTime3.setText(bean.expiry_date);
        discibe2.setText("满" + bean.origin_price + "元使用");
        // Anything other than the exact string "true", including null, is treated as unclaimed.
        if ("true".equals(bean.receive_flag)) {
            tijiao2.setText("已领取");
            tijiao2.setBackgroundResource(R.drawable.rectangle_b3b3b3_3);
            // The text colour is set in each branch to pair white text with the grey claimed
            // background, and dark text with the yellow one.
            tijiao2.setTextColor(getResources().getColor(R.color.white));
        } else {
            tijiao2.setText("立即领取");
            tijiao2.setBackgroundResource(R.drawable.rectangle_ffde00_3);
            tijiao2.setTextColor(getResources().getColor(R.color.c_time0113_000));
            tijiao2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveDiscount(template.template_id, activityId);
                }
            });
        }
    }


    public interface DiscountChangeListener {
        void changelist();
    }

    /**
     * 领取优惠券
     */
    private void receiveDiscount(String template_id, String activityId) {
        String url = ApiUrls.URL_RECEIVE_DISCOUNT;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("template_id", template_id);
        params.put("activityId", activityId);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams("requestmodel", params);
        // The context is cast to Activity, so the card must be created from an Activity.
        HttpManager.httpPost(help, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json) {
                GetDiscount discount = JSON.parseObject(json, GetDiscount.class);
                // Any op_flag other than "success" means the claim was refused, and the server's
                // info text is shown as a toast.
                if (!"success".equals(discount.op_flag)) {
                    CommonUtils.Toast(discount.info);
                }
                // Runs after both outcomes so the host can reload and show the current claimed
                // state.
                listener.changelist();
            }
        });
    }
    public void setChangeListener(DiscountChangeListener listener) {
        this.listener = listener;
    }
}
