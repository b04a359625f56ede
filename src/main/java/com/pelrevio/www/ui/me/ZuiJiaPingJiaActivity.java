/*
 * Lets the user append a follow-up review to an earlier evaluation, which arrives in the "list"
 * intent extra as an OrderEstimate.ListBean. initView shows the store, the earlier review and its
 * time, and the seller's reply (that section is hidden when the reply is blank). It also adds one
 * ImageView per goods image and one per user image, and keeps a character counter up to date.
 * Submitting checks that the text is 10 to 120 characters, then posts evaluate_id and the content
 * under "requestmodel"; on op_flag "success" it shows a toast and closes, otherwise it shows the
 * server info or a fallback message. setListener uses submitButton, which initView assigns.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderEstimate;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;

import org.json.JSONException;

public class ZuiJiaPingJiaActivity extends BasicActivity implements View.OnClickListener{
    private LinearLayout userImageContainer,goodsImageContainer;
    private TextView submitButton,countText;
    private EditText contentEdit;
    private OrderEstimate.ListBean listBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_zui_jia_ping_jia);
        listBean = (OrderEstimate.ListBean) getIntent().getSerializableExtra("list");
        // A blank store name is treated as unusable input: a toast is shown and finish is
        // requested.
        if (StringUtils.isBlank(listBean.getStoreName())) {
            CommonUtils.Toast("追加评价异常,请刷新再试");
            finish();
        }
        ((TextView)findViewById(R.id.tv_zuijiapingjiaact_dianpuming)).setText(listBean.getStoreName());
        ((TextView)findViewById(R.id.tv_zuijiapingjiaact_sangcishijian)).setText(listBean.getAddTime());
        ((TextView)findViewById(R.id.tv_zuijiapingjiaact_sangcineirong)).setText(listBean.getEvaluate_infol());
        ((TextView)findViewById(R.id.tv_title)).setText("追加评价");
        contentEdit = (EditText)findViewById(R.id.tv_sanhuizuijiaact_zuiping);
        countText = (TextView)findViewById(R.id.tv_sanhuizuijiaact_zhishu);
        // A blank seller reply hides the whole reply block; otherwise the reply time and text are
        // filled in.
        if (StringUtils.isBlank(listBean.getSeller_reply())) {
            findViewById(R.id.ll_zuijiapingjiaact_huifu).setVisibility(View.GONE);
        }else{
            ((TextView)findViewById(R.id.tv_zuijiapingjiaact_huifushijian)).setText(listBean.getReplyTime());
            ((TextView)findViewById(R.id.tv_zuijiapingjiaact_huifuneirong)).setText(listBean.getSeller_reply());
        }
        goodsImageContainer = (LinearLayout) findViewById(R.id.ll_zuijiapingjiaact_dinaputu);
        // Goods thumbnails are 80x60 dp with 10 dp margins and CENTER_INSIDE scaling, and show the
        // noload placeholder until Glide replaces it.
        for (int i = 0; i < listBean.getGoodsImage().size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(CommonUtils.dip2px(80), CommonUtils.dip2px(60));
            lp4.setMargins(CommonUtils.dip2px(10),CommonUtils.dip2px(10),CommonUtils.dip2px(10),CommonUtils.dip2px(10));
            imageView.setLayoutParams(lp4);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.noload);
            GlideUtils.LoadGlideBitmap(this, listBean.getGoodsImage().get(i), imageView);
            goodsImageContainer.addView(imageView);
        }

        userImageContainer= (LinearLayout) findViewById(R.id.ll_zuijiapingjiaact_tijiaotu);
        // User images are smaller (60x40 dp), stretched with FIT_XY, and have no placeholder.
        for (int i = 0; i < listBean.getUserImages().size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(CommonUtils.dip2px(60), CommonUtils.dip2px(40));
            lp4.setMargins(CommonUtils.dip2px(10),CommonUtils.dip2px(10),CommonUtils.dip2px(10),CommonUtils.dip2px(10));
            imageView.setLayoutParams(lp4);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadGlideBitmap(this, listBean.getUserImages().get(i), imageView);
            userImageContainer.addView(imageView);
        }
        submitButton = (TextView)findViewById(R.id.tv_zuijiapingjiaact_tijiao);


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the 120 limit, for example "35/120字"; it does
                // not block longer input, because the submit check enforces the range.
                countText.setText(s.length() + "/120字");
            }
        });

    }

    @Override
    public void onClick(View vv) {
        if(vv!=null){
            switch (vv.getId()) {
            case R.id.iv_left:
                finish();
                break;
                case R.id.tv_zuijiapingjiaact_tijiao:
                    // The untrimmed length is checked, so spaces count: 9 characters shows the
                    // toast, 10 to 120 submit, and 121 shows the toast.
                    String contentStr = ((EditText) findViewById(R.id.tv_sanhuizuijiaact_zuiping)).getText().toString();
                    if (contentStr.length() >= 10 && contentStr.length() <= 120) {
                        submitEvaluation(contentStr);
                    }else{
                        CommonUtils.Toast("请输入10-120字评价内容");
                    }
                    break;
        }
        }

    }

    @Override
    public void setListener() {
        submitButton.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    /**
     * Both callbacks dismiss the dialog. A failure only runs the base listener's handling, and a
     * JSON parse error is printed, leaving the screen open.
     */
    private void submitEvaluation(String contentStr) {
        final Dialog mDialog = CommonUtils.getLoading(this, "正在提交评价");
        HttpManager.httpPost2(this, ApiUrls.APPEND_EVALUATION, "requestmodel", new String[][]{{"evaluate_id", listBean.getEvaluate_id()}, {"evaluate_content", contentStr}}, new OkHttpListener() {
            @Override
            public void onFail(int httpStatusCode, String errorMessage) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                super.onFail(httpStatusCode, errorMessage);
            }
            @Override
            public void onSuccess(int code, String result) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    if("success".equals(jsonObject.optString("op_flag"))){
                        CommonUtils.Toast("追加评价成功!");
                        finish();
                    }else{
                        String info = jsonObject.optString("info");
                        CommonUtils.Toast(StringUtils.isBlank(info)?"追加评价失败!":info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
