/*
 * Displays one coupon template and claims it on tap through the shared claim endpoint. initView
 * inflates the card and finds its amount, threshold, expiry and button views. initData writes the
 * fields, shows the expiry date with no label, and styles the button grey or yellow according to
 * receive_flag. An unclaimed card's button calls receiveDiscount, which posts the template and
 * activity ids, toasts the server message when op_flag is not "success", and then calls changelist
 * on the registered listener.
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

public class YouHuiQuanView4 extends MyCustomView {
    /**
     * 金额
     */
    private TextView money3;
    /**
     * 描述
     */
    private TextView discibe3;
    /**
     * 日期
     */
    private TextView endTime4;
    /**
     * Filled from the context's application in initView and used to construct the HttpHelpImp
     * request.
     */
    private MyApp app;
    /**
     * 提交
     */
    private TextView tijiao3;
    /**
     * change接口
     */
    public DiscountChangeListener listener;

    public YouHuiQuanView4(Context context) {
        super(context);
    }

    public YouHuiQuanView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouHuiQuanView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouHuiQuanView4(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }
    @Override
    public void initView(LayoutInflater inflater) {
        app = (MyApp) context.getApplicationContext();
        // Inflated with attachToRoot true; the following lookups find the card's children by id.
        LayoutInflater.from(context).inflate(R.layout.youhuiquan4, this, true);
        money3 = (TextView) findViewById(R.id.monry_four_one);
        discibe3 = (TextView) findViewById(R.id.tv_monry4);
        endTime4 = (TextView) findViewById(R.id.tv_end_time4);
        tijiao3 = (TextView) findViewById(R.id.tv_tijiao4);
    }
    /**
     * The template is needed later by the click listener, so it is captured through the final
     * local template.
     */
    public void initData(final ActionDiscountList.DscTemplatesBean bean, final String activityId) {
        String money = bean.favorable_money;
        final ActionDiscountList.DscTemplatesBean template = bean;
        // Pads a one-character amount with two spaces, e.g. "6" becomes "6  "; amounts of two or
        // more characters are left as they are.
        if (money.length() < 2) {
            money3.setText(money + "  ");
        } else {
            money3.setText(money);
        }
        discibe3.setText("满" + bean.origin_price + "元使用");
        // The expiry date is written bare, with no label text around it.
        endTime4.setText(bean.expiry_date);
        // A null or any non-"true" receive_flag is handled as unclaimed.
        if ("true".equals(bean.receive_flag)) {
            tijiao3.setText("已领取");
            tijiao3.setBackgroundResource(R.drawable.rectangle_b3b3b3_3);
            // White text goes with the grey claimed background, and the other colour with the
            // yellow unclaimed one. Both are set here so the colour follows the state.
            tijiao3.setTextColor(getResources().getColor(R.color.white));
        } else {
            tijiao3.setText("立即领取");
            tijiao3.setBackgroundResource(R.drawable.rectangle_ffde00_3);
            tijiao3.setTextColor(getResources().getColor(R.color.c_time0113_000));
            // The claim listener is added only for unclaimed templates.
            tijiao3.setOnClickListener(new OnClickListener() {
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
        // Casts the context to Activity, so the card must be created inside an Activity.
        HttpManager.httpPost(help, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json) {
                GetDiscount discount = JSON.parseObject(json, GetDiscount.class);
                // A reply whose op_flag is not "success" has its info message shown as a toast.
                if (!"success".equals(discount.op_flag)) {
                    CommonUtils.Toast(discount.info);
                }
                // The list is asked to refresh after both successful and failed claims.
                listener.changelist();
            }
        });
    }
    public void setChangeListener(DiscountChangeListener listener) {
        this.listener = listener;
    }
}
