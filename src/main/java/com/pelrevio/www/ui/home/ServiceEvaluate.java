/*
 * Collects two ratings and an optional text evaluation for an after-sales record and posts them.
 * initView reads the record id from the intent and presets both ratings to level 5. The submit
 * click runs checkAndSubmit, which validates the input and calls submit; submit's success callback
 * passes the response body to handleEvaluateResponse. That method toasts the result and closes the
 * screen only when op_flag is "success".
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.RadioEstimate;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后评价界面
 */
public class ServiceEvaluate extends BasicActivity {
    private ImageView backImage; // 返回按钮
    private TextView submitText; // 提交按钮
    private EditText contentEdit; // 评价内容
    private RadioEstimate serviceRating; // 服务态度评分
    private RadioEstimate resultRating; // 处理结果评分

    /**
     * Read from the intent extra "id" and sent as afterSales_id.
     */
    private String afterSalesId; // 售后id
    /**
     * Both scores are read again from the rating views on each submit; 0 counts as unrated and
     * blocks submission.
     */
    private int serviceScore = 0; // 服务态度打分
    private int resultScore = 0; // 处理结果打分

    /**
     * A JSON parse failure counts as a failed evaluation. On "success" the activity finishes;
     * otherwise it stays open and toasts the server's info, or a default text when info is blank.
     */
    private void handleEvaluateResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String opflag = jsonObject.optString("op_flag");
            String message = jsonObject.optString("info");
            if (opflag.equals("success")) {
                CommonUtils.Toast("\u8bc4\u4ef7\u6210\u529f");
                finish();
            } else {
                CommonUtils.Toast(StringUtils.isBlank(message) ? "\u8bc4\u4ef7\u5931\u8d25" : message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("\u8bc4\u4ef7\u5931\u8d25");
        }
    }

    private void checkAndSubmit() {
        // 检查数据
        serviceScore = serviceRating.getEstimateLevel();
        resultScore = resultRating.getEstimateLevel();
        if (serviceScore == 0) {
            CommonUtils.Toast("\u8bf7\u5bf9\u5ba2\u670d\u7684\u670d\u52a1\u6001\u5ea6\u6253\u5206");
            return;
        }
        if (resultScore == 0) {
            CommonUtils.Toast("\u8bf7\u5bf9\u5904\u7406\u7ed3\u679c\u6253\u5206");
            return;
        }
        // 评价内容
        String evaluateContent = contentEdit.getText().toString().trim();
        // Blank content is allowed. Non-blank content must have a chinaLength from 10 to 300
        // inclusive, so a length of 9 or 301 is rejected with a toast and nothing is sent.
        if (!StringUtils.isBlank(evaluateContent)
                && (StringUtils.chinaLength(evaluateContent) > 300 || StringUtils.chinaLength(evaluateContent) < 10)) {
            CommonUtils.Toast("\u8bf7\u8f93\u516510-150\u5b57\u4e4b\u95f4\u7684\u8bc4\u4ef7");
            return;
        }
        submit(evaluateContent);
    }

    @Override
    public void initView() {
        afterSalesId = getIntentString("id");
        // 绑定视图
        setContentView(R.layout.activity_serviceevaluate);
        backImage = (ImageView) findViewById(R.id.image_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        submitText = (TextView) findViewById(R.id.tv_serviceevaluateact_tijiao);
        contentEdit = (EditText) findViewById(R.id.edit_service);
        resultRating = (RadioEstimate) findViewById(R.id.radio_estimate_result);
        serviceRating = (RadioEstimate) findViewById(R.id.radio_estimate_service);
        // 标题
        title.setText("\u5ba2\u670d\u8bc4\u4ef7");
        // 初始星星个数
        serviceRating.setEstimateLevel(5);
        resultRating.setEstimateLevel(5);
    }

    @Override
    public void setListener() {
        // 返回键监听
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick returns true, the tap is dropped before any validation.
                if (CommonUtils.isFastClick())
                    return;
                checkAndSubmit();
            }
        });
    }

    private void submit(String evaluateContent) {
        String url = ApiUrls.SERVICE_EVALUATE_URL;
        Map<String, String> params = new HashMap<>();
        params.put("evaluate_info", evaluateContent);
        // Scores are sent as decimal strings, and all four fields go inside a single
        // "requestmodel" post parameter.
        params.put("result_evaluate", resultScore + "");
        params.put("service_evaluate", serviceScore + "");
        params.put("afterSales_id", afterSalesId);
        // 请求参数
        final HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", params);
        // 提交处理
        final Dialog loadingDialog = CommonUtils.getLoading(this, "\u6b63\u5728\u63d0\u4ea4");
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String message) {
                // In both callbacks, the dialog is dismissed only while it is still showing.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(errorCode, message);
            }

            @Override
            public void onSuccess(int statusCode, String s) {
                Logger.i("ServiceList", "service-->" + s);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                handleEvaluateResponse(s);
            }
        });
    }
}
