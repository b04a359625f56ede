/*
 * Lets the user set a payment password: the phone number is checked locally, an encrypted SMS-code
 * request is sent, and then the code and a six-digit password entered twice are submitted.
 * afterTextChanged runs on every edit of the four fields and recomputes the state of the code
 * button and the submit button from the validators isShouJi, isYanZengMa and isMiMa. isCounting is
 * shared by startCountDown, resetCodeButton and afterTextChanged, so typing cannot re-enable the
 * code button while a countdown runs. Leaving the screen returns the typed values to the caller
 * with result code 0.
 */
package com.pelrevio.www.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.event.MarkerModel;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MsgBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.SWEditText;
import com.pelrevio.www.widget.SWPasswordText;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码设置界面，先输入手机号验证，获取验证码，再填写两次密码
 */
public class PayPassWordActivity extends BasicActivity implements  View.OnClickListener, TextWatcher {

    private ImageView backIcon;

    private TextView titleView;

    private SWEditText telephoneEdit;

    private SWPasswordText passwordEdit;

    private SWPasswordText passwordRepeatEdit;

    private RadioButton getCodeButton;

    private SWEditText codeEdit;

    private TextView submitView;

    private CountDownTimer countDownTimer;

    /**
     * True from startCountDown until either the timer's onFinish or resetCodeButton.
     */
    private boolean isCounting = false;

    /**
     * 提交密码
     */
    private void submitPassword() {
        // Sends the phone, the code and both password fields as typed; the server's op_flag
        // decides the outcome, and its info text is shown on failure.
        String url = ApiUrls.SET_PAY_PASSWORD;
        Map<String, String> map = new HashMap<String, String>();
        map.put("telephone", telephoneEdit.getText().toString());
        map.put("codeValue", codeEdit.getText().toString());
        map.put("password", passwordEdit.getText().toString());
        map.put("password2", passwordRepeatEdit.getText().toString());

        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelp.setPostParams("requestmodel", map);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
            }

            @Override
            public void onSuccess(int error, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String flag = object.optString("op_flag");
                    String info = object.optString("info");
                    if(flag.equals("success")) {
                        CommonUtils.Toast("设置密码成功");
                        // 设置支付密码是否开启
                        AppPreferences.setPayPasswordIsOpen(object.optBoolean("payPasswordOpened"));
                        EventBus.getDefault().post(new MarkerModel());
                        finish();
                    } else {
                        CommonUtils.Toast(StringUtils.isBlank(info) ? "设置密码失败" : info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Toast("设置密码失败");
                }
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void requestSmsCode() {
        String url;
        try {
            url = ApiUrls.SEND_SMS_CODE;

            // The plain query string carries the phone, the app id and the current time in
            // milliseconds; it is AES-encrypted with the stored message key for postdata, and its
            // MD5 hash is sent as siganature.
            String data = "telephone=" + telephoneEdit.getText().toString() + "&" + "appid" + "=" + AppPreferences.getAPPId() + "&" + "posttime" + "=" + System.currentTimeMillis();
            String postdata = CommonUtils.aesEncrypt(data , AppPreferences.getMsgKey());
            String siganature = CommonUtils.MD5(data, "UTF-8");
            HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
            Map<String, String> map11 = new HashMap<>();
            map11.put("postdata", postdata);
            map11.put("siganature", siganature);
            map11.put("version", "1");
            // 设置参数和时间戳
            httpHelp.setPostParams("requestmodel",map11);
            HttpManager.httpPost(httpHelp, this, httpHelp.getPostParams(), new OkHttpListener() {
                @Override
                public void onFail(int error, String msg) {
                    super.onFail(error, msg);
                    resetCodeButton();
                }
                @Override
                public void onSuccess(int error, String result) {
                    MsgBean bean = JSON.parseObject(result, MsgBean.class);
                    if ("success".equals(bean.op_flag)) {
                        CommonUtils.Toast("验证码已发送");
                        // Uses the server's countdownSeconds when present, otherwise 120 seconds.
                        if (StringUtils.isBlank(bean.countdownSeconds)) {
                            startCountDown(120);
                        } else {
                            startCountDown(Integer.valueOf(bean.countdownSeconds));
                        }
                    } else {
                        CommonUtils.Toast(StringUtils.isBlank(bean.info) ? "验证码获取失败" : bean.info);
                        // When the server reports that a code was already sent, the countdown
                        // resumes from bean.time; any other failure re-enables the button.
                        if ("验证码已经发送过，请耐心等待".equals(bean.info)) {
                            startCountDown(Integer.parseInt(bean.time));
                        } else {
                            resetCodeButton();
                        }
                    }
                    // Runs after every response, so the cursor moves to the code field either way.
                    codeEdit.setFocusable(true);
                    codeEdit.findFocus();
                    codeEdit.requestFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        telephoneEdit = (SWEditText) findViewById(R.id.et_shouji);
        codeEdit = (SWEditText) findViewById(R.id.et_yanzhenma);
        passwordEdit = (SWPasswordText) findViewById(R.id.et_password);
        passwordRepeatEdit = (SWPasswordText) findViewById(R.id.et_password_repeat);
        getCodeButton = (RadioButton) findViewById(R.id.rb_getyanzhenma);
        submitView = (TextView) findViewById(R.id.tv_tijiao);
        titleView.setText("设置支付密码");
        PushManager.getInstance().getClientid(MyApp.getSingleInstance());
        getCodeButton.setEnabled(false);
        getCodeButton.setChecked(false);
        // A stored phone number prefills the field and enables the code button directly, because
        // the text listeners are attached only afterwards in setMyListener and so setText does not
        // reach afterTextChanged.
        String shouJi = AppPreferences.getPhone();
        if (!StringUtils.isBlank(shouJi)) {
            telephoneEdit.setText(shouJi);
            telephoneEdit.setSelection(shouJi.length());
            getCodeButton.setBackgroundResource(R.drawable.bg_login_password);
            getCodeButton.setTextColor(getColorc(R.color.c_time0113_ff0033));
            getCodeButton.setEnabled(true);
            getCodeButton.setChecked(true);
        }
        setMyListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        initViews();
    }

    /**
     * Cancels any running timer and makes the button clickable again, whatever the phone field
     * holds.
     */
    private void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setText("获取验证码");
        getCodeButton.setChecked(true);
        getCodeButton.setEnabled(true);
        isCounting = false;
    }

    private void startCountDown(int time) {
        isCounting = true;
        getCodeButton.setEnabled(false);
        getCodeButton.setChecked(false);
        getCodeButton.setBackgroundResource(R.drawable.bg_login_normal_password);
        getCodeButton.setTextColor(PayPassWordActivity.this.getColorc(R.color.c_time0113_666));
        // Cancels a previous timer so two timers never update the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second for time seconds; e.g. 120 gives a 120000 ms timer. The label uses
        // integer division, so 59500 ms left shows as 59s.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long l) {           //l 为 millisUntilFinished
                String s = l / 1000 + "s";
                getCodeButton.setText(s);
                getCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                // When time runs out, the button is re-enabled only if the phone field still holds
                // a valid number.
                if (isShouJi()) {
                    getCodeButton.setChecked(true);
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setChecked(false);
                    getCodeButton.setEnabled(false);
                }
                isCounting = false;
            }
        };
        countDownTimer.start();
    }

    public void setMyListener() {
        backIcon.setOnClickListener(this);
        telephoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        passwordRepeatEdit.addTextChangedListener(this);
        getCodeButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void setUserLogData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Puts the typed password and phone into the launching intent and returns it with
            // result code 0.
            case R.id.iv_left:
                Intent intent = getIntent();
                intent.putExtra("mima",passwordEdit.getText().toString());
                intent.putExtra("shouji",telephoneEdit.getText().toString());
                setResult(0,intent);
                finish();
                break;
            case R.id.rb_getyanzhenma:
                // The code is requested only for a valid phone number; an invalid one is ignored
                // without a message.
                if (telephoneEdit.getText().length() > 0 && isShouJi()) {
                    requestSmsCode();
                }
                break;
            case R.id.tv_tijiao:
                // Submit does nothing, with no message, unless the phone, code and password checks
                // all pass.
                if (telephoneEdit.getText().length() > 0 && isShouJi() && isYanZengMa() && isMiMa()) {
                    submitPassword();
                }
                break;
        }
    }

    /**
     * 判断密码
     */

    private boolean isMiMa() {
        // The first password must be exactly six characters after trimming and must equal the
        // repeat entry character for character, untrimmed.
        return passwordEdit.getText().toString().trim().length() == 6 && passwordEdit.getText().toString().equals(passwordRepeatEdit.getText().toString().toString());
    }

    /**
     * 判断验证码
     */
    public  boolean isYanZengMa() {
        String yanzhengma = codeEdit.getText().toString().trim();
        // Accepts a code of 4 or 6 characters after trimming; the characters themselves are not
        // checked.
        if (yanzhengma.length() != 4 && yanzhengma.length() != 6) {
            return false;
        }
        return true;
    }

    /**
     * 判断手机号
     */
    public  boolean isShouJi() {
        String telephone = telephoneEdit.getText().toString().trim();
        // Requires 11 characters after trimming, and then StringUtils.isMobile.
        if (telephone.length() != 11) {
            return false;
        } else if (!StringUtils.isMobile(telephone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 当页面销毁的时候，判断计时器是否存在，需要先关闭计时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after any of the four watched fields changes. The code button is enabled only for a
        // valid phone while no countdown runs; in every other case it is disabled and greyed, and
        // the code field is set to numeric input.
        if (telephoneEdit.getText().length() > 0 && isShouJi() && !isCounting) {
            getCodeButton.setEnabled(true);
            getCodeButton.setChecked(true);
            getCodeButton.setBackgroundResource(R.drawable.bg_login);
        } else {
            if (isCounting) {
                getCodeButton.setEnabled(false);
                getCodeButton.setChecked(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_login_normal_password);
                getCodeButton.setTextColor(PayPassWordActivity.this.getColorc(R.color.c_time0113_666));
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setChecked(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_login_normal_password);
                getCodeButton.setTextColor(PayPassWordActivity.this.getColorc(R.color.c_time0113_666));
            }
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The submit background switches to the active drawable only when the code, phone and
        // password checks all pass; the click handler checks them again.
        if (codeEdit.getText().length() > 0 && isShouJi()) {
            if (isYanZengMa() && isMiMa()) {
                CommonUtils.setBackgroundDrawable(submitView, ContextCompat.getDrawable(this, R.drawable.rectangle_ff0033_5));
            } else {
                CommonUtils.setBackgroundDrawable(submitView, ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
            }
        } else {
            CommonUtils.setBackgroundDrawable(submitView, ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
        }
        // Once the repeat field has six characters and differs, the toast appears on every further
        // edit of any watched field until the two entries match.
        if (passwordRepeatEdit.getText().length() == 6 && !passwordRepeatEdit.getText().toString().equals(passwordEdit.getText().toString())) {
            CommonUtils.Toast("两次输入的密码不一致");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns the typed password under param with result code 0.
        Intent intent = getIntent();
        intent.putExtra("param", passwordEdit.getText().toString());
        setResult(0, intent);
        finish();

    }

}
