/*
 * Shows the user's account balance screen and lets the user redeem a code against it. On load and
 * on pull-to-refresh, httpData posts to the balance endpoint and fills in several views from the
 * response: the animated total, the two-part semicircle chart, the exchanged total, the rule text,
 * and a payment-password link whose label and target depend on passwordState. The convert button
 * sends the typed code to the card-exchange endpoint when it is exactly 16 trimmed characters, and
 * to the code-verification endpoint for any other non-empty length. A successful exchange adds the
 * card amount to the in-memory totalAmount and exchangedAmount, which start at 0 until a balance
 * response sets them, and then posts an EmptyModel on EventBus. MarkerModel and StubModel events
 * re-read the stored password-open flag to relabel the link; the EventBus registration in initView
 * is undone in onDestroy.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.EmptyModel;
import app.event.MarkerModel;
import app.event.StubModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.PayPassWordActivity;
import com.pelrevio.www.ui.other.PayPassWordOpenActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.BalanceDialog;
import com.pelrevio.www.widget.NumberScrollTextView;
import com.pelrevio.www.widget.SemicircleView;
import com.pelrevio.www.widget.XScrollView;

import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ZhangHuYueActivity extends BasicActivity implements View.OnClickListener, XScrollView.XScrollViewListener {
    private ImageView ivLeft;
    private XScrollView scrollView;
    SemicircleView semicircleView;

    private NumberScrollTextView tvNumber;
    private TextView tvConvert, tvAddPassword, tvDetails, tvRule, tvTotalMoney;
    private EditText edtConvertCode;
    private ImageView ivLogo;
    /**
     * Sum of both card balances from the last balance response, raised by each successful
     * exchange; it is the start and end value of the number animation.
     */
    float totalAmount = 0;
    /**
     * -1 until a balance response succeeds, and the tap switch has no case for -1, so the link
     * does nothing then; 0 means no password yet, 1 means open, 2 means closed.
     */
    int passwordState = -1;
    @Override
    public void initView() {
        setContentView(R.layout.activity_zhanghu_yue);
        EventBus.getDefault().register(this);
        app = MyApp.getSingleInstance();
        TextView errorTv = (TextView) this.findViewById(R.id.error_tv);
        scrollView = ((XScrollView) this.findViewById(R.id.xscrollview));
        RelativeLayout nobillLayout = (RelativeLayout) this.findViewById(R.id.nobill_layout);
        LinearLayout llContain = (LinearLayout) this.findViewById(R.id.ll_contain);
        // Only records that the user has touched, which ends the handler's scroll-to-top loop;
        // returning false leaves the event to the scroll view itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                return false;
            }
        });
        // Starts the repeating message that scrolls to the top every 200 ms until userTouched
        // becomes true.
        this.handler.sendEmptyMessage(0);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        // Inflated with no parent and then given to scrollView.setContentView, so all balance
        // widgets are looked up on this view rather than on the activity.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_showcircle_zhanghuyue, null);
        semicircleView = (SemicircleView) view.findViewById(R.id.semicircleView);
        tvNumber = (NumberScrollTextView) view.findViewById(R.id.tv_number);
        tvConvert = (TextView) view.findViewById(R.id.tv_convert);
        edtConvertCode = (EditText) view.findViewById(R.id.edt_convet_code);
        tvAddPassword = (TextView) view.findViewById(R.id.tv_add_mima);
        tvTotalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        tvDetails = (TextView) view.findViewById(R.id.tv_jiaoyidetails);
        tvRule = (TextView) view.findViewById(R.id.tv_guize);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        scrollView.setContentView(view);
        // A pull down calls onRefresh, which reloads the balance; load-more is enabled but its
        // footer is hidden and onLoadMore does nothing.
        scrollView.setAutoLoadEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setFootGone();
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的账户");
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        tvConvert.setOnClickListener(this);
        tvAddPassword.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
    }

    @Override
    public void fillData() {
        httpData();
    }

    /**
     * Last hasPassword from the balance response; it is copied into the exchange result bean
     * before BalanceDialog is shown.
     */
    boolean hasPassword = false;

    /**
     * Both callbacks dismiss the loading dialog and call finishRefresh, so a pull-to-refresh
     * spinner stops whatever the outcome; the fields are updated only when op_flag is "success".
     */
    private void httpData() {
        String url = ApiUrls.ACCOUNT_BALANCE;
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        final Dialog mDialog = CommonUtils.getLoading(this, "正在加载..");
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int httpStatusCode, String errorMessage) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                super.onFail(httpStatusCode, errorMessage);
                CommonUtils.Toast("网络异常，请稍后再试");
                finishRefresh();
            }

            @Override
            public void onSuccess(int code, String result) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                ZhangHuyueBean bean = JSON.parseObject(result, ZhangHuyueBean.class);
                if ("success".equals(bean.op_flag)) {
                    tvAddPassword.setVisibility(View.VISIBLE);
                    hasPassword = bean.hasPassword;
                    // Maps the two booleans to passwordState: no password gives 0, a password that
                    // is opened gives 1, and a password that is not opened gives 2.
                    if (!hasPassword) {
                        passwordState = 0;
                        tvAddPassword.setText("给账户加个密码 >");
                    } else {
                        if (bean.opened) {
                            passwordState = 1;
                            tvAddPassword.setText("支付密码已开启 >");
                        } else {
                            passwordState = 2;
                            tvAddPassword.setText("支付密码已关闭 >");
                        }
                    }

                    if (!StringUtils.isEmpty(bean.backgroundImgUrl)) {
                        GlideUtils.loadImageWitdSize(ZhangHuYueActivity.this, ivLogo, bean.backgroundImgUrl, bean.bgImgWidth, bean.bgImgHeight);
                    }
                    tvRule.setText(Html.fromHtml(bean.exchangeDescription));
                    // For example, balances of 30.5 and 20 give totalAmount 50.5, and the number
                    // animates from 0 to 50.5 over 800 ms.
                    totalAmount = bean.mkCardBalance + bean.spCardBalance;
                    tvTotalMoney.setText("已兑换" + CommonUtils.getNumWithTwo(bean.exchangedAmount) + "元");
                    // Kept so that later exchanges can add to it without another balance request.
                    exchangedAmount = bean.exchangedAmount;
                    tvNumber.setFromAndEndNumber(0, totalAmount);
                    tvNumber.setDuration(800);
                    tvNumber.start();
                    semicircleView.initMokeny();
                    // The first argument takes the mk card balance and the second the sp card
                    // balance; the exchange path passes true instead of false as the third
                    // argument.
                    semicircleView.setMoney(bean.mkCardBalance, bean.spCardBalance, false);
                }
                finishRefresh();
            }
        });
    }

    /**
     * Running total of redeemed amounts, seeded from the balance response and shown in
     * tvTotalMoney.
     */
    float exchangedAmount = 0;

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_convert:
                    if (!CommonUtils.isNetWork()) {
                        CommonUtils.Toast("网络异常，请稍后再试");
                        return;
                    }
                    // A trimmed length of exactly 16 counts as an exchange code, and any other
                    // non-empty length goes to verification; empty input sends nothing. With no
                    // network, a toast is shown and neither request is sent.
                    if (edtConvertCode.getText().toString().trim().length() == 16) {//兑换码兑换
                        requestExchange();
                    } else if (edtConvertCode.getText().toString().trim().length() > 0) {//验证码
                        sendVerifyCode();
                    }
                    break;
                case R.id.tv_add_mima:
                    // States 1 and 2 both open PayPassWordOpenActivity; only state 0 opens
                    // PayPassWordActivity to create a password.
                    switch (passwordState) {
                        case 0://给账户加个密码
                            startActivity(new Intent(this, PayPassWordActivity.class));
                            break;
                        case 1:
                        case 2:
                            startActivity(new Intent(this, PayPassWordOpenActivity.class));
                            break;
                    }
                    break;
                case R.id.tv_jiaoyidetails:
                    startActivity(new Intent(this, JiaoYiDetailsActivity.class));
                    break;
            }
        }

    }

    /**
     * Posts the trimmed code under "requestmodel". On success with totalAmount 50 and cardAmount
     * 20, the number animates from 50 to 70 and exchangedAmount grows by 20; on a non-success flag
     * the server's info is shown.
     */
    private void requestExchange() {
        String url = ApiUrls.EXCHANGE_CARD;
        Map<String, String> map = new HashMap<>();
        edtConvertCode.getText().toString().trim();
        map.put("exchangeCode", edtConvertCode.getText().toString().trim());
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelpImp.setPostParams("requestmodel", map);
        final Dialog mDialog = CommonUtils.getLoading(this, "正在加载..");
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int httpStatusCode, String errorMessage) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                super.onFail(httpStatusCode, errorMessage);
                CommonUtils.Toast("网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(int code, String result) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                ZhangHuyueBean bean = JSON.parseObject(result, ZhangHuyueBean.class);
                if ("success".equals(bean.op_flag)) {
                    // The old total is kept as the starting point of the animation.
                    float totalAmount1 = totalAmount;
                    totalAmount = totalAmount + bean.cardAmount;//总金额
                    exchangedAmount = exchangedAmount + bean.cardAmount;//兑换总金额
                    tvTotalMoney.setText("已经兑换" + CommonUtils.getNumWithTwo(exchangedAmount) + "元");
                    tvNumber.setFromAndEndNumber(totalAmount1, totalAmount);
                    tvNumber.start();
                    // cardType 0 credits the first slice of the chart (the mk argument), and every
                    // other type credits the second.
                    if (bean.cardType == 0) {
                        semicircleView.setMoney(bean.cardAmount, 0, true);
                    } else {
                        semicircleView.setMoney(0, bean.cardAmount, true);
                    }
                    bean.hasPassword = hasPassword;
                    new BalanceDialog(ZhangHuYueActivity.this, bean).show();
                    EmptyModel model = new EmptyModel();
                    // This activity has no onEvent for EmptyModel, so only other subscribers react
                    // to this post.
                    EventBus.getDefault().post(model);
                } else {
                    CommonUtils.Toast(bean.info);
                }
            }
        });
    }


    /**
     * Sends the stored phone number and the field text as the code; the server's info is shown on
     * both outcomes, and no balance reload or refresh follows.
     */
    private void sendVerifyCode() {
        String url = ApiUrls.VERIFY_EXCHANGE_CODE;
        Map<String, String> map = new HashMap<>();
        map.put("telephone", AppPreferences.getPhone());
        map.put("code", edtConvertCode.getText().toString());
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelpImp.setPostParams("requestmodel", map);
        final Dialog mDialog = CommonUtils.getLoading(this, "正在加载..");
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int httpStatusCode, String errorMessage) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                super.onFail(httpStatusCode, errorMessage);
                CommonUtils.Toast("网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(int code, String result) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                ABaseBean bean = JSON.parseObject(result, ABaseBean.class);
                if ("success".equals(bean.op_flag)) {
                    CommonUtils.Toast(bean.info);
                } else {
                    CommonUtils.Toast(bean.info);
                }
            }
        });
    }

    // keeps the scroll view at the top until the user touches it
    private Handler handler = new Handler() {
        // Each message-0 pass forces the scroll position to the top and reschedules itself after
        // 200 ms, for as long as the user has not touched the scroll view.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                scrollView.scrollTo(0, 0);
                if (!userTouched) {
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    };
    /**
     * Set only by the touch listener and never reset, so once the first touch happens the
     * scroll-to-top loop stays stopped.
     */
    boolean userTouched = false;


    @Override
    public void onLoadMore() {

    }


    /**
     * Pull-to-refresh simply reruns the full balance request, which calls finishRefresh when it
     * completes.
     */
    @Override
    public void onRefresh() {
        httpData();
    }

    /**
     * Stops both scroll-view indicators and stamps the refresh time; only the balance request
     * calls it.
     */
    private void finishRefresh() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

//    true 支付密码已经开启 提供关闭操作
// false 支付密码已经关闭 提供开启操作
//    if 无支付密码的 提供添加操作

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in initView; removing the pending messages stops
        // the 200 ms loop if the user never touched the screen.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Chooses only 1 or 2, so after this event the link always opens PayPassWordOpenActivity.
     */
    public void onEvent(MarkerModel stubModel) {
        if (AppPreferences.getPayPasswordIsOpen()) {
            passwordState = 1;
            tvAddPassword.setText("支付密码已开启 >");
        } else {
            passwordState = 2;
            tvAddPassword.setText("支付密码已关闭 >");
        }
    }


    /**
     * Same mapping as the MarkerModel handler: the stored open flag gives state 1, otherwise state
     * 2.
     */
    public void onEvent(StubModel model) {
        if (AppPreferences.getPayPasswordIsOpen()) {
            passwordState = 1;
            tvAddPassword.setText("支付密码已开启 >");
        } else {
            passwordState = 2;
            tvAddPassword.setText("支付密码已关闭 >");
        }

    }


}
