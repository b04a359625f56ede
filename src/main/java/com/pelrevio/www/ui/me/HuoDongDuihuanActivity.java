/*
 * Handles event redemption. One input field takes either a 16-character redemption code or an SMS
 * verification code, and the tap on the convert button picks which endpoint to post to. `httpData`
 * loads the page's banner image and its HTML rule text. It also stores `hasPassword`, which a
 * later successful redemption passes into the balance dialog. Every request shows a loading dialog
 * that both callbacks dismiss. The content is inflated separately and placed inside an
 * `XScrollView` with pull-refresh and load-more turned off.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.dialog.BalanceDialog;
import com.pelrevio.www.widget.XScrollView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动兑换
 */
public class HuoDongDuihuanActivity extends BasicActivity implements View.OnClickListener, XScrollView.XScrollViewListener {
    private ImageView leftBackView, logoView;
    private TextView convertView, ruleView;
    private EditText codeEdit;
    private XScrollView scrollView;
    /**
     * Set from the page-data response. It stays false until `httpData` succeeds, so a code
     * redeemed before then passes false into `BalanceDialog`.
     */
    boolean hasPassword = false;

    //提交兑换码
    private void convertByExchangeCode() {
        // Posts the trimmed code wrapped under "requestmodel". On success it opens `BalanceDialog`
        // with the returned balance data. Otherwise it shows the server's `info` message as a
        // toast.
        String url = ApiUrls.EXCHANGE_CODE_URL;
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("exchangeCode", codeEdit.getText().toString().trim());

        final HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelp.setPostParams("requestmodel", requestMap);
        // The loading dialog is dismissed at the start of both `onSuccess` and `onFail`, so it
        // never stays up after a reply.
        final Dialog loadingDialog = CommonUtils.getLoading(HuoDongDuihuanActivity.this, "正在加载..");
        HttpManager.httpPost(httpHelp,this, new OkHttpListener() {
            @Override
            public void onSuccess(int requestcode, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Log.e("adfasf", result);
                ZhangHuyueBean huodongConvertBean = null;
                // If the response cannot be parsed, the error is logged and the method returns
                // without any dialog or toast.
                try {
                    huodongConvertBean = JSON.parseObject(result,ZhangHuyueBean.class);
                } catch (Exception e) {
                    Log.e("adfasf", e.getMessage().toString());
                    return;
                }
                if ("success".equals(huodongConvertBean.op_flag)) {
                    //显示兑换后的余额
                    huodongConvertBean.hasPassword = hasPassword;
                    new BalanceDialog(HuoDongDuihuanActivity.this, huodongConvertBean).show();
                } else {
                    CommonUtils.Toast(huodongConvertBean.info);
                }
            }

            @Override
            public void onFail(int requestcode, String errorMessage) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(requestcode, errorMessage);
            }
        });
    }
    //提交手机号和验证码
    private void convertByVerifyCode() {
        // Sends the stored phone number together with the code as typed. Unlike the redemption
        // path, this code is not trimmed. Success and failure both just toast the server's `info`
        // text.
        String url = ApiUrls.PHONE_CODE_EXCHANGE_URL;
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("telephone", AppPreferences.getPhone());
        requestMap.put("code", codeEdit.getText().toString());

        final HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelp.setPostParams("requestmodel", requestMap);
        final Dialog loadingDialog = CommonUtils.getLoading(HuoDongDuihuanActivity.this, "正在加载..");
        HttpManager.httpPost(httpHelp,this, new OkHttpListener() {
            @Override
            public void onSuccess(int requestcode, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Log.e("adfasf", result);
                ABaseBean  baseBean = JSON.parseObject(result,ABaseBean.class);
                if ("success".equals(baseBean.op_flag)) {
                    //成功
                 CommonUtils.Toast(baseBean.info);
                } else {
                    //失败
                    CommonUtils.Toast(baseBean.info);
                }
            }
            @Override
            public void onFail(int requestcode, String errorMessage) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(requestcode, errorMessage);
            }
        });
    }

    private void httpData() {
        // Loads page data. On success it records `hasPassword`, loads the banner only when a URL
        // is present (using the server-given width and height), and renders the rule description
        // as HTML.
        String url = ApiUrls.EXCHANGE_PAGE_URL;
        final HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        final Dialog loadingDialog = CommonUtils.getLoading(HuoDongDuihuanActivity.this, "正在加载..");
        HttpManager.httpPost(httpHelp,this, new OkHttpListener() {
            @Override
            public void onSuccess(int requestcode, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ZhangHuyueBean zhangHuyueBean = JSON.parseObject(result,ZhangHuyueBean.class);
                if ("success".equals(zhangHuyueBean.op_flag)) {
                    hasPassword = zhangHuyueBean.hasPassword;
                    if (!StringUtils.isEmpty(zhangHuyueBean.backgroundImgUrl)) {
                        GlideUtils.loadImageWitdSize(HuoDongDuihuanActivity.this,logoView,zhangHuyueBean.backgroundImgUrl,zhangHuyueBean.bgImgWidth,zhangHuyueBean.bgImgHeight);
                    }
                    ruleView.setText(Html.fromHtml(zhangHuyueBean.exchangeDescription));
                }
            }
            @Override
            public void onFail(int requestcode, String errorMessage) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(requestcode, errorMessage);
            }
        });
    }

    @Override
    public void fillData() {
        httpData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_huodong_duihuan);
        leftBackView = (ImageView) findViewById(R.id.iv_left);
        scrollView = (XScrollView) findViewById(R.id.xscrollview);
        // Inflated without a parent and then handed to the scroll view, so its child views are
        // found on `contentView` rather than on the activity.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_huodong_duihuan, null);
        convertView = (TextView) contentView.findViewById(R.id.tv_convert);
        codeEdit = (EditText) contentView.findViewById(R.id.edt_convet_code);
        ruleView = (TextView) contentView.findViewById(R.id.tv_guize);
        logoView = (ImageView) contentView.findViewById(R.id.iv_logo);
        scrollView.setContentView(contentView);
        // Auto-load, pull-load, the footer and pull-refresh are all turned off, so the scroll view
        // just scrolls the fixed content.
        scrollView.setAutoLoadEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setFootGone();
        scrollView.setPullRefreshEnable(false);
        scrollView.setIXScrollViewListener(this);
        TextView t = (TextView) findViewById(R.id.tv_title);
        t.setText("活动兑换");
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow and the convert button, which are the only views `setListener`
        // attaches to this listener.
        if (v == null) return;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_convert:
                //长度为16则提交兑换码，否则提交短信验证码
                if (codeEdit.getText().toString().trim().length() == 16) {
                    convertByExchangeCode();
                } else if (codeEdit.getText().toString().trim().length() > 0) {
                    convertByVerifyCode();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing reloads the same page data as `fillData`.
        httpData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setListener() {
        // Both clicks go to this activity's `onClick`, which tells them apart by view id.
        leftBackView.setOnClickListener(this);
        convertView.setOnClickListener(this);
    }


}
