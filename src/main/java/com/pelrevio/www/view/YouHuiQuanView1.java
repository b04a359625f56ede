/*
 * Shows one coupon template as a card and lets the user claim it. initView inflates the card and
 * looks up its text views. initData then fills in the amount, the spending threshold and the
 * expiry date, and for an unclaimed template it wires the button to receiveDiscount. That method
 * posts the template and activity ids to the claim endpoint. When a response reaches onSuccess, it
 * shows the server message if the claim failed and then calls the change listener.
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

/**
 * 领取优惠券实体
 */
public class YouHuiQuanView1 extends MyCustomView {
    /**
     * 金额
     */
    private TextView money;
    /**
     * 描述
     */
    private TextView discibe;
    /**
     * 截至日期
     */
    private TextView endTime;
    /**
     * Cast from the context's application object in initView and passed to HttpHelpImp when the
     * claim request is built.
     */
    private MyApp app;
    /**
     * 提交按钮
     */
    private TextView tijiao;
    /**
     * Gets changeList after each claim response reaches onSuccess, so it has to be set through
     * setChangeListener before the button can be pressed.
     */
    public DiscountChangeListener listener;

    public YouHuiQuanView1(Context context) {
        super(context);
    }

    public YouHuiQuanView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouHuiQuanView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouHuiQuanView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        app = (MyApp) context.getApplicationContext();
        // Inflates with attachToRoot true, so the layout's views become children of this card and
        // the findViewById calls below can locate them.
        LayoutInflater.from(context).inflate(R.layout.youhuiquan1, this, true);
        money = (TextView) findViewById(R.id.tv_money);
        discibe = (TextView) findViewById(R.id.tv_discibe);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        tijiao = (TextView) findViewById(R.id.tv_tijiao);
    }

    /**
     * The template and activityId are captured by the click listener, which is why both are final.
     */
    public void initData(final ActionDiscountList.DscTemplatesBean bean, final String activityId) {
        String money1 = bean.favorable_money;
        // One-character amounts get two trailing spaces, e.g. "5" shows as "5  ", while "20" is
        // shown unchanged.
        if (money1.length() < 2) {
            money.setText(money1 + "  ");
        } else {
            money.setText(money1);
        }
        discibe.setText("满" + bean.origin_price + "元使用");
        endTime.setText("截止日期：" + bean.expiry_date);
        // Comparing from the literal means a null receive_flag counts as unclaimed. A claimed card
        // gets the grey background and no click listener from this call.
        if ("true".equals(bean.receive_flag)) {
            tijiao.setText("已领取");
            tijiao.setBackgroundResource(R.drawable.rectangle_b3b3b3_3);
        } else {
            tijiao.setText("立即领取");
            tijiao.setBackgroundResource(R.drawable.rectangle_ff0033_3);
            tijiao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveDiscount(bean.template_id, activityId);
                }
            });
        }
    }

    public interface DiscountChangeListener {
        void changeList();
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
        // The id map is sent under the single form field "requestmodel".
        help.setPostParams("requestmodel", params);
        // The context is cast to Activity, so this card must be created with an Activity context.
        HttpManager.httpPost(help, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json) {
                // Any op_flag other than "success" is a failed claim, and its info text is shown
                // as a toast.
                GetDiscount discount = JSON.parseObject(json, GetDiscount.class);
                if (!"success".equals(discount.op_flag)) {
                    CommonUtils.Toast(discount.info);
                }
                // Runs after failures as well as successes, so the host refreshes its list either
                // way.
                listener.changeList();
            }
        });
    }

    public void setChangeListener(DiscountChangeListener listener) {
        this.listener = listener;
    }
}
