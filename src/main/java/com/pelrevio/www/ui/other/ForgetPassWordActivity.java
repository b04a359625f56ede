/*
 * Runs the reset-password flow. The phone field is prefilled, and an SMS code is requested as an
 * AES-encrypted, MD5-signed form that starts a countdown on the code button. Every edit to the
 * three fields re-evaluates which buttons are active, and submitting posts code, phone, password
 * and push client id to resetPasswordUrl. codeSent and countDownTimer are shared between the
 * request callback, the text watcher and the timer, and they keep the code button disabled while a
 * countdown runs. On success or back navigation, the entered password (and on some paths the
 * phone) goes back to the caller through setResult with code 0.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPassWordActivity extends BasicActivity implements View.OnClickListener, TextWatcher {
    private SWEditText phoneEdit;
    private SWEditText codeEdit;
    private SWPasswordText passwordEdit;
    private TextView submitButton;
    private RadioButton getCodeButton;
    private ImageView backIcon;
    private TextView titleView;
    /**
     * Push client id read in initViews; it is sent with the reset request.
     */
    private String clientId;
    private String tel;
    private CountDownTimer countDownTimer;
    /**
     * True from startCountDown until the timer finishes or resetCodeButton runs. afterTextChanged
     * checks it so that typing cannot re-enable the code button mid-countdown.
     */
    private boolean codeSent = false;

    private void submitReset() {
        // Reads the fields at click time; onClick has already checked phone, code length and
        // password length. Only the success callback is overridden, and it passes the raw body to
        // handleResetResponse.
        HttpManager.httpPost2(ForgetPassWordActivity.this, ApiUrls.resetPasswordUrl, "resetPasswordJSON", new String[][]{{"code", codeEdit.getText().toString()}, {"telephone", phoneEdit.getText().toString()}, {"password", passwordEdit.getText().toString()}, {"clientId", clientId}, {"drivice", "android"}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String result) {
                handleResetResponse(result);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        try {
            String url = ApiUrls.sendCodeUrl;
            // A millisecond timestamp that is part of the plain string, so both the ciphertext and
            // the signature change on every request.
            String posttime = System.currentTimeMillis() + "";
            String postdata = "telephone=" + phoneEdit.getText().toString() + "&appid=" + AppPreferences.getAPPId() + "&posttime=" + posttime;
            String encrypted = CommonUtils.aesEncrypt(postdata, AppPreferences.getMsgKey());
            // 签名取自未加密的参数
            String siganature = CommonUtils.MD5(postdata, "UTF-8");
            HttpHelpImp h = new HttpHelpImp(MyApp.getSingleInstance(), url);
            Map<String, String> m = new HashMap<String, String>();
            m.put("postdata", encrypted);
            m.put("siganature", siganature);
            m.put("version", "1");
            h.setPostParams("requestmodel", m);
            HttpManager.httpPost(h, this, h.getPostParams(), new OkHttpListener() {
                @Override
                public void onFail(int errorcode, String msg) {
                    // A transport failure restores the code button so the user can try again right
                    // away.
                    super.onFail(errorcode, msg);
                    resetCodeButton();
                }

                @Override
                public void onSuccess(int code, String result) {
                    MsgBean bean = JSON.parseObject(result, MsgBean.class);
                    if ("success".equals(bean.op_flag)) {
                        CommonUtils.Toast("验证码已发送");
                        // When the server gives no countdownSeconds, a 120-second wait is used.
                        if (StringUtils.isBlank(bean.countdownSeconds)) {
                            startCountDown(120);
                        } else {
                            int seconds = Integer.valueOf(bean.countdownSeconds);
                            startCountDown(seconds);
                        }
                    } else {
                        CommonUtils.Toast(StringUtils.isBlank(bean.info) ? "验证码获取失败" : bean.info);
                        // If the server says a code was already sent, the countdown continues from
                        // the server's time field. Any other refusal re-enables the button.
                        if ("验证码已经发送过，请耐心等待".equals(bean.info)) {
                            startCountDown(Integer.parseInt(bean.time));
                        } else {
                            resetCodeButton();
                        }
                    }
                    // Runs on every success callback, whatever the outcome, to move the cursor to
                    // the code field.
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

        tel = getIntent().getStringExtra("tel");

        titleView = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_left);

        phoneEdit = (SWEditText) findViewById(R.id.et_shouji);
        codeEdit = (SWEditText) findViewById(R.id.et_yanzhenma);
        passwordEdit = (SWPasswordText) findViewById(R.id.et_password);
        getCodeButton = (RadioButton) findViewById(R.id.rb_getyanzhenma);
        submitButton = (TextView) findViewById(R.id.tv_tijiao);
        titleView.setText("找回密码");

        // The concatenation turns a missing tel extra into the text "null", which fails isShouJi
        // and leaves the button disabled.
        phoneEdit.setText("" + tel);
        clientId = PushManager.getInstance().getClientid(MyApp.getSingleInstance());

        //初始化 获取验证码按钮
        getCodeButton.setEnabled(false);
        getCodeButton.setChecked(false);
        if (phoneEdit.getText().length() > 0 && isShouJi()) {
            getCodeButton.setEnabled(true);
            getCodeButton.setChecked(true);
            getCodeButton.setBackgroundResource(R.drawable.bg_login);
        }


        // A saved phone number overrides the intent value. It also enables the code button without
        // running isShouJi.
        String phone = AppPreferences.getPhone();
        if(!StringUtils.isBlank(phone)){
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
            getCodeButton.setBackgroundResource(R.drawable.bg_login);
            getCodeButton.setEnabled(true);
            getCodeButton.setChecked(true);
        }

        // Watchers are attached only after the setText calls above, so the prefill does not
        // trigger afterTextChanged.
        setMyListener();
    }

    private void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setText("获取验证码");
        getCodeButton.setChecked(true);
        getCodeButton.setEnabled(true);
        codeSent = false;
    }


    // 密码长度至少6位
    private boolean isPasswordValid() {
        // Trimmed first, so " abcde " counts as 5 characters and fails.
        String pass = passwordEdit.getText().toString().trim();
        return pass.length() >= 6;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean enable = false;
        if (phoneEdit.getText().length() > 0 && isShouJi() && !codeSent) {
            getCodeButton.setEnabled(true);
            getCodeButton.setChecked(true);
            getCodeButton.setBackgroundResource(R.drawable.bg_login);
        } else {
            if (codeSent) {
                getCodeButton.setEnabled(false);
                getCodeButton.setChecked(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setChecked(false);
                getCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
            }

            // Whenever the code button is inactive, the code field is switched to numeric input.
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // This only sets the submit background; onClick repeats the same checks before sending.
        if (codeEdit.getText().length() > 0 && isShouJi()) {
            if (isYanZengMa() && isPasswordValid()) {
                enable = true;
            }

        }
        if (enable) {
            CommonUtils.setBackgroundDrawable(submitButton, ContextCompat.getDrawable(this, R.drawable.rectangle_ff0033_5));
        } else {
            CommonUtils.setBackgroundDrawable(submitButton, ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));

        }

    }

    /**
     * 判断手机号码
     */

    public boolean isShouJi() {
        String shouji = phoneEdit.getText().toString().trim();
        // Requires exactly 11 characters after trimming before StringUtils.isMobile is asked.
        if (shouji.length() != 11) {
            return false;
        } else if (!StringUtils.isMobile(shouji)) {
            return false;
        }
        return true;
    }

    /**
     * 验证码
     */
    public boolean isYanZengMa() {
        String yanzhengmaString = codeEdit.getText().toString().trim();
        // Only the length is checked: "1234" and "123456" pass, "12345" fails, and non-digits are
        // not rejected.
        if (yanzhengmaString.length() == 4 || yanzhengmaString.length() == 6) {
            return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        // The password goes back under "param" here, while the back icon and a successful reset
        // use "mima" and "shouji".
        intent.putExtra("param", passwordEdit.getText().toString());
        setResult(0, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rb_getyanzhenma://获取验证码
                if (phoneEdit.getText().length() > 0 && isShouJi()) {
                    requestCode();
                }
                break;
            case R.id.tv_tijiao://提交密码修改
                if (phoneEdit.getText().length() > 0 && isShouJi() && isYanZengMa() && isPasswordValid()) {
                    submitReset();
                }
                break;
            case R.id.iv_left:
                Intent intent = getIntent();
                intent.putExtra("mima", passwordEdit.getText().toString());
                intent.putExtra("shouji", phoneEdit.getText().toString());
                setResult(0, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page builds its views in onCreate through initViews, not in initView.
        setContentView(R.layout.ac_forgetpassword);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating the button after the page is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    public void setMyListener() {
        backIcon.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void setUserLogData() {
        // Tags the page as "forgetPassword" and derives the upload and logging flags from the
        // base-class helpers.
        pageId = "forgetPassword";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    private void handleResetResponse(String result) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(result);
            String op_flag = jsonobject.optString("op_flag");
            String info = jsonobject.optString("info");
            // On success the server's info is shown, and the new password and phone go back to the
            // caller before closing. Unparseable JSON shows the same fixed failure message as an
            // empty info.
            if (op_flag.equals("success")) {
                CommonUtils.Toast(info);
                Intent intent = getIntent();
                intent.putExtra("mima", passwordEdit.getText().toString());
                intent.putExtra("shouji", phoneEdit.getText().toString());
                setResult(0, intent);
                finish();
            } else {
                CommonUtils.Toast(StringUtils.isBlank(info) ? "密码修改失败" : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("密码修改失败");
        }
    }


    private void startCountDown(int seconds) {
        // Set before anything else so that edits during the countdown keep the button disabled.
        codeSent = true;
        getCodeButton.setEnabled(false);
        getCodeButton.setChecked(false);
        getCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
        // Cancels any earlier timer so two timers never write the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Total time is seconds × 1000 ms with a 1 s tick, so 120 gives 120000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                // When the countdown ends, the button is re-enabled only if the phone field still
                // holds a valid number.
                if(isShouJi()){
                    getCodeButton.setChecked(true);
                    getCodeButton.setEnabled(true);
                }else{
                    getCodeButton.setChecked(false);
                    getCodeButton.setEnabled(false);
                }
                codeSent = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated; for example, 119800 ms left is shown as
                // "119s".
                millisUntilFinished = millisUntilFinished / 1000;
                getCodeButton.setText(millisUntilFinished + "s");
                getCodeButton.setEnabled(false);
            }
        };
        countDownTimer.start();
    }
}
