/*
 * Renders a coupon template as a card with a yellow claim button, and sends the claim request when
 * that button is tapped. initView inflates the layout and finds the amount, threshold, expiry and
 * button views. initData fills them from a template bean and sets the button's text, background
 * and text colour by claimed state. Only an unclaimed card gets a click listener that calls
 * receiveDiscount. The server reply is parsed there, a toast is shown unless op_flag is "success",
 * and the changelist callback then lets the host reload.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class YouHuiQuanView2 extends MyCustomView {
    /**
     * 金额
     */
    private TextView money1;
    /**
     * 描述
     */
    private TextView discibe1;
    /**
     * 截止日期
     */
    private TextView endTime1;
    /**
     * Set in initView from the context's application and passed to HttpHelpImp for the claim
     * request.
     */
    private MyApp app;
    /**
     * 提交
     */
    private TextView tijiao1;
    /**
     * 接口
     */
    public DiscountChangeListener listener;
    public YouHuiQuanView2(Context context) {
        super(context);
    }

    public YouHuiQuanView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouHuiQuanView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouHuiQuanView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        app = (MyApp) context.getApplicationContext();
        // Inflates into this view with attachToRoot true, which makes the lookups below search the
        // new children.
        LayoutInflater.from(context).inflate(R.layout.youhuiquan2, this, true);
        money1 = (TextView) findViewById(R.id.monry_two_one);
        discibe1 = (TextView) findViewById(R.id.tv_money1);
        endTime1 = (TextView) findViewById(R.id.tv_end_time1);
        tijiao1 = (TextView) findViewById(R.id.tv_tijiao1);
    }

    public void initData(ActionDiscountList.DscTemplatesBean bean, final String activityId) {
        String money = bean.favorable_money;
        // This final copy lets the anonymous click listener reach the template, because the
        // parameter itself is not final.
        final ActionDiscountList.DscTemplatesBean template = bean;
        // Pads one-character amounts with two spaces, e.g. "8" becomes "8  "; longer amounts are
        // shown as given.
        if (money.length() < 2) {
            money1.setText(money + "  ");
        } else {
            money1.setText(money);
        }
        discibe1.setText("满" + bean.origin_price + "元使用");
        endTime1.setText("截止日期：" + bean.expiry_date);
        // Only the exact string "true" marks the template as claimed, and a null flag falls to the
        // unclaimed branch.
        if ("true".equals(bean.receive_flag)) {
            tijiao1.setText("已领取");
            tijiao1.setBackgroundResource(R.drawable.rectangle_b3b3b3_3);
            // The text colour is set in both branches, so it always matches the background chosen
            // for the current state.
            tijiao1.setTextColor(getResources().getColor(R.color.white));
        } else {
            tijiao1.setText("立即领取");
            tijiao1.setBackgroundResource(R.drawable.rectangle_ffde00_3);
            tijiao1.setTextColor(getResources().getColor(R.color.c_time0113_000));
            // The click listener is attached only in this branch, so a claimed card has no claim
            // action from this call.
            tijiao1.setOnClickListener(new OnClickListener() {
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
        // The Activity cast requires this card to live in an Activity context.
        HttpManager.httpPost(help, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json) {
                GetDiscount discount = JSON.parseObject(json, GetDiscount.class);
                // Any reply whose op_flag is not "success" has its info message shown as a toast.
                if (!"success".equals(discount.op_flag)) {
                    CommonUtils.Toast(discount.info);
                }
                // Called on both outcomes so the host list can show the new claimed state.
                listener.changelist();
            }
        });
    }
    public void setChangeListener(DiscountChangeListener listener) {
        this.listener = listener;
    }
}
