/*
 * One screen serves three flows, chosen by the "type" extra: reset password (1), SMS login (2) and
 * register (3). initView sets the title and hides fields for each mode, and in register mode it
 * starts a location lookup that fills latitude and longitude. A text watcher enables the send-code
 * button once a valid 11-digit phone number is entered and no countdown is running. Sending starts
 * a 120-second countdown, and in register mode the phone number is first checked for an existing
 * account. Submit validates the fields the mode needs, then resets the password, logs in by SMS or
 * registers. A successful reset or registration then logs in with the phone and password, and a
 * registration also redeems any invite code that was entered.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Register;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.service.DemoPushService;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.LocationSearcher;
import app.config.ApiUrls;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码、短信登录、注册共用页面,根据页面标识显示不同控件
 * 短信登录隐藏3个控件
 * 注册页面点击登录,直接跳转到登录页面
 * 注册时获取定位信息;
 */
@Deprecated
public class RegisterOrOtherLoginActivity extends BasicActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * This is the push client id read in initView. It is sent with the reset-password and
     * registration requests.
     */
    private String clientId;
    private EditText et_phone ;
    /**
     * This radio button serves as the send-code button; being enabled and checked together marks
     * it as usable.
     */
    private RadioButton sendCode;
    private EditText et_code ;
    private EditText et_pwd ;
    private TextView submit ;
    private EditText et_yaoqingma ;
    private TextView login;
    //1-重设密码;2-短信登录;3-注册
    private int tag;
    private CountDownTimer timer;
    /**
     * Stays true while the countdown runs, so afterTextChanged cannot re-enable the button until
     * the countdown finishes or is reset.
     */
    private boolean isFire = false;
    //1-代表从重设密码来的,2-短信登录,3-注册
    @Override
    public void initView() {
        // Push is initialized and its intent service registered before the client id is read from
        // it.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTService.class);
        clientId = PushManager.getInstance().getClientid(MyApp.getSingleInstance());

        setContentView(R.layout.activity_congsemima);
        //1-重置密码;2-短信登录;3-注册;
        tag = Integer.parseInt(getIntent().getStringExtra("type"));
        et_phone = (EditText) findViewById(R.id.et_congsemimaactivity_souji);
        sendCode = (RadioButton) findViewById(R.id.rb_congsemimaactivity_fsyzm);
        et_code = (EditText) findViewById(R.id.et_congsemimaactivity_yanzengma);
        et_pwd = (EditText) findViewById(R.id.et_congsemimaactivity_mima);
        submit = (TextView) findViewById(R.id.tv_congsemimaactivity_tijiao);
        et_yaoqingma = (EditText) findViewById(R.id.et_congsemimaactivity_yaoqingma);
        login = (TextView) findViewById(R.id.tv_congsemimaactivity_ljdl);
        // The button starts disabled and is enabled only by a valid prefilled phone number or by
        // the text watcher.
        sendCode.setEnabled(false);
        switch (tag) {
            case 1:
                //重置密码
                ((TextView)findViewById(R.id.tv_title)).setText("重设密码");
                submit.setText("重设密码");
                et_phone.setText(getIntent().getStringExtra("phone"));
                // The length check comes first, so an empty prefilled number does not trigger the
                // phone toast from isShouJi.
                if (et_phone.getText().length() > 0 && isShouJi()) {
                    sendCode.setEnabled(true);
                    sendCode.setChecked(true);
                }
                findViewById(R.id.ll_congsemimaactivity_yaoqingma).setVisibility(View.GONE);
                login.setVisibility(View.GONE);
                break;
            case 2:
                //短信登录
                ((TextView)findViewById(R.id.tv_title)).setText("登录");
                submit.setText("登录");
                et_phone.setText(getIntent().getStringExtra("phone"));
                if (et_phone.getText().length() > 0 && isShouJi()) {
                    sendCode.setEnabled(true);
                    sendCode.setChecked(true);
                }
                // SMS login needs only the phone and the code, so the password row, the invite row
                // and the login link are hidden.
                findViewById(R.id.ll_congsemimaactivity_mima).setVisibility(View.GONE);
                findViewById(R.id.ll_congsemimaactivity_yaoqingma).setVisibility(View.GONE);
                login.setVisibility(View.GONE);
                CommonUtils.Toast("短信登录仅当次有效,下次打开时仍需登录!");
                break;
            case 3:
                //注册
                ((TextView)findViewById(R.id.tv_title)).setText("注册");
                submit.setText("注册");
                // Only register mode looks up a location; the callback keeps its own count of
                // failed fixes.
                LocationSearcher locationSearcher = new LocationSearcher(this, true, new LocationSearcher.LocationCallback() {
                    private int locationCount = 0;
                    @Override
                    public void onAoutoLocationSuccess(LocationSearcher locationSearcher, BDLocation location) {
                        // Any latitude below 1e-10, including 0, counts as a failed fix. Failures
                        // 1 to 5 keep the search going, and the sixth destroys the searcher, which
                        // leaves latitude and longitude at "0".
                        if(location.getLatitude() < 0.0000000001){
                            //定位失败;
                            //超过五次不成功就不用了;
                            locationCount ++;
                            if(locationCount > 5){
                                locationSearcher.destroy();
                            }
                        }else{
                            // The coordinates are stored as strings for buildRegisterJson, and the
                            // searcher is stopped after the first good fix.
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                            locationSearcher.destroy();
                        }
                    }

                    @Override
                    public void onDiLiBianMaResult(LocationSearcher locationSearcher, ReverseGeoCodeResult geoCodeResult) {

                    }
                });
                break;
            default:
                // Any other numeric type, for example 4, shows an error and closes the page.
                CommonUtils.Toast("界面异常");
                finish();
                break;
        }
    }

    /**
     * Both stay "0" until a location fix succeeds, and buildRegisterJson sends whatever value they
     * hold.
     */
    private String latitude = "0", longitude = "0";
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Example: typing the 11th digit of a valid number while no countdown runs enables and
        // checks the button. Any other length, or a running countdown, disables it. Because the
        // length test comes first, isShouJi is not called on shorter input, so keystrokes before
        // the 11th show no toast.
        if (length == 11 && isShouJi() && !isFire) {
            sendCode.setEnabled(true);
            sendCode.setChecked(true);
        } else {
            sendCode.setEnabled(false);
            sendCode.setChecked(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * 验证码格式
     */
    public boolean isYanZengMa() {
        String yanZengMa = et_code.getText().toString();
        // Only the length is checked; exactly 6 characters of any kind pass.
        if (yanZengMa.length() != 6) {
            CommonUtils.Toast("请输入6位验证码");
            return false;
        } else {
            return true;
        }

    }

    /**
     * 邀请码格式;
     */
    public boolean isYaoQingMa() {
        String code = et_yaoqingma.getText().toString();
        // The invite code is optional: an empty code passes, and a non-empty one must consist only
        // of digits and letters.
        if (code.length() > 0) {
            if (!StringUtils.isNumberOrChar(code)) {
                CommonUtils.Toast("邀请码只包含数字和字母");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_congsemimaactivity_tcmyhxy:
                //注册协议
                startActivity(new Intent(this, AgreeActivity.class));
                break;
            case R.id.rb_congsemimaactivity_fsyzm:
                //发送验证码;
                if (!CommonUtils.isFastClick() && isShouJi()) {
                    if (tag == 3) {
                        //注册时先判断手机号是否已注册;
                        checkPhoneRegistered();
                    } else {
                        sendVerifyCode();
                    }
                }
                break;
            case R.id.tv_congsemimaactivity_tijiao:
                // Each && chain stops at the first failed check, so the user sees only the first
                // error toast.
                if(!CommonUtils.isFastClick()){
                    //1-重设密码;2-短信登录;3-注册;
                    if (tag == 1) {
                        //重设密码
                        if(isShouJi() && isYanZengMa() && isMiMa()){
                            resetPassword();
                        }
                    } else if (tag == 2) {
                        //登录
                        if(isShouJi() && isYanZengMa()){
                            loginBySms();
                        }
                    } else if (tag == 3) {
                        //注册
                        if(isShouJi() && isYanZengMa() && isMiMa() && isYaoQingMa()){
                            registerAccount();
                        }
                    }
                }
                break;
            case R.id.tv_congsemimaactivity_ljdl:
                //跳转到登录页面;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fields are validated only when they lose focus, and a failed check shows its toast.
        if (hasFocus || v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.et_congsemimaactivity_souji:
                isShouJi();
                break;
            case R.id.et_congsemimaactivity_yanzengma:
                isYanZengMa();
                break;
            case R.id.et_congsemimaactivity_mima:
                isMiMa();
                break;
            case R.id.et_congsemimaactivity_yaoqingma:
                isYaoQingMa();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setListener() {
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.tv_congsemimaactivity_tcmyhxy).setOnClickListener(this);
        et_phone.setOnFocusChangeListener(this);
        // Only the phone field has the text watcher, because it alone drives the send-code button.
        et_phone.addTextChangedListener(this);
        et_code.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        et_yaoqingma.setOnFocusChangeListener(this);
        sendCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * 检测密码格式
     */
    public boolean isMiMa() {
        String mima= et_pwd.getText().toString();
        // Spaces are checked before the length. The only length rule in this code is a minimum of
        // 6 characters.
        boolean space = mima.contains(" "); // 是否包含空格
        if (space) {
            CommonUtils.Toast("密码不能包含空格");
            return false;
        } else if (mima.length() < 6) {
            CommonUtils.Toast("请输入正确的6-18位密码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断手机号
     */
    public boolean isShouJi() {
        String phone = et_phone.getText().toString();
        int length = phone.length();
        // The length must be exactly 11 before StringUtils.isMobile judges the number's format.
        if (length != 11) {
            CommonUtils.Toast("请输入11位手机号");
            return false;
        } else if (!StringUtils.isMobile(phone)) {
            CommonUtils.Toast("请输入正确的手机号");
            return false;
        } else{
            return true;
        }
    }


    /**
     * 重设密码接口
     */
    private void resetPassword() {
        Dialog loading = CommonUtils.getLoading(this);
        // httpPost2 receives the request key "resetPasswordJSON" with the code, phone, new
        // password, push client id and device pairs.
        HttpManager.httpPost2(this, ApiUrls.resetPasswordUrl, "resetPasswordJSON", new String[][]{{"code", et_code.getText().toString()},
                {"telephone", et_phone.getText().toString()}, {"password", et_pwd.getText().toString()}, {"clientId", clientId}, {"drivice", "android"}}, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String response) {
                // The loading dialog is dismissed here and also in onFail.
                if(loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String op_flag = jsonObject.optString("op_flag");
                    String info = jsonObject.optString("info");
                    // After a successful reset, the app logs in straight away with the new
                    // password through loginAfterRegister.
                    if(op_flag.equals("success")){
                        CommonUtils.Toast("密码修改成功");
                        loginAfterRegister();
                    }else{
                        if(StringUtils.isBlank(info)){
                            info = "密码修改失败";
                        }
                        CommonUtils.Toast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Toast("密码修改失败");
                }
            }

            @Override
            public void onFail(int statusCode, String response) {
                // The dialog is dismissed before the default failure handling in the superclass
                // runs.
                if(loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(statusCode, response);
            }
        });
    }

    /**
     * 短信登录
     */
    private void loginBySms(){
        // Logs in with the phone and the code; the page closes only on success, and on error the
        // message is shown.
        new LoginManager().loginDuanXin(RegisterOrOtherLoginActivity.this, et_phone.getText().toString(), et_code.getText().toString(), true, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.Toast("短信登录成功!");
                RegisterOrOtherLoginActivity.this.finish();
            }

            @Override
            public void onError(String msg) {
                CommonUtils.Toast(msg);
            }
        });
    }

    /**
     * 发送验证码接口
     */
    private void sendVerifyCode() {
        String phone = et_phone.getText().toString();
        String url = ApiUrls.sendCodeUrl + phone;
        // The countdown starts before the request, so the button is locked at once. A non-success
        // reply calls resetSendButton to unlock it.
        startCountDown();
        HttpManager.httpGet(new HttpHelpImp(context, url), this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String op_flag = jsonObject.optString("op_flag");
                           String info = jsonObject.optString("info");
                    if(op_flag.equals("success")){
                        CommonUtils.Toast("验证码发送成功");
                    }else{
                        if(StringUtils.isBlank(info)){
                            info = "发送验证码失败";
                        }
                        CommonUtils.Toast(info);
                        resetSendButton();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 兑换邀请码
     */
    private void exchangeInviteCode() {
        // When the page is already closing, the code is not redeemed and the user is told to
        // redeem it from the home page.
        if(isFinishing()){
            CommonUtils.Toast("邀请码兑换失败,请至首页重新兑换!");
            return;
        }
        // Sends the phone and the invite code; the reply is parsed with fastjson into UserInfo.
        HttpManager.httpPost2(this, ApiUrls.exchangeInviteCodeUrl, "requestmodel", new String[][]{{"telephone", et_phone.getText().toString()},{"code", et_yaoqingma.getText().toString()}},
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int httpState, String response) {
                        Logger.info("RegisterOrOtherLoginActivity","httpState:response-->" +httpState + ":"+response);
                        UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                        // Any op_flag other than "success" shows the server's info, or a default
                        // message when the info is blank.
                        if(userInfo.getOp_flag().equals("success")){
                            CommonUtils.Toast("邀请码兑换成功");
                        }else{
                            String info = userInfo.getInfo();
                            if(StringUtils.isBlank(info)){
                                info = "邀请码兑换失败";
                            }
                            CommonUtils.Toast(info);
                        }
                    }
                });
    }

    /**
     * 注册接口
     */
    private void registerAccount() {
        String url = ApiUrls.registerUrl;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        // The whole registration bean travels as one JSON string in the form field
        // "phoneRegister".
        FormBody formBody = new FormBody.Builder().add("phoneRegister", buildRegisterJson()).build();
        Dialog loading = CommonUtils.getLoading(RegisterOrOtherLoginActivity.this);
        HttpManager.httpPost(helpImp, this, formBody, new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if(loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                Logger.info("RegisterOrOtherLoginActivity","httpState:response-->" +statusCode + ":"+response);
                handleRegisterResponse(response);
            }

            @Override
            public void onFail(int statusCode, String response) {
                if(loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(statusCode, response);
                Logger.info("RegisterOrOtherLoginActivity","httpState:response-->" +statusCode + ":"+response);
            }
        });
    }

    /**
     * 注册或重设密码后用手机号和密码登录;
     */
    private void loginAfterRegister(){
        // Logs in with the current phone and password fields, so it relies on the password the
        // user typed; the page closes on success.
        new LoginManager(RegisterOrOtherLoginActivity.this, et_phone.getText().toString(), et_pwd.getText().toString(), true,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.Toast("登录成功!");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        CommonUtils.Toast(msg);
                    }
                });
    }

    /**
     * 重置发送验证码按钮
     */
    private void resetSendButton() {
        // The timer is cancelled first so that a later onTick cannot overwrite the restored label.
        if(timer != null){
            timer.cancel();
        }
        sendCode.setText("获取验证码");
        sendCode.setChecked(true);
        sendCode.setEnabled(true);
        isFire = false;
    }

    /**
     * 开始计时;
     */
    private void startCountDown(){
        isFire = true;
        // A 120-second timer ticks every second, and the label shows whole seconds remaining, for
        // example 119500 ms shows "119秒". onFinish restores the button and clears isFire.
        timer = new CountDownTimer(120*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                sendCode.setText(second + "秒");
                sendCode.setChecked(false);
                sendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCode.setText("获取验证码");
                sendCode.setChecked(true);
                sendCode.setEnabled(true);
                isFire = false;
            }
        };
        timer.start();
    }


    /**
     * 处理注册结果
     */
    private void handleRegisterResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String op_flag  = jsonObject.optString("op_flag");
            switch (op_flag){
                case "success":
                    CommonUtils.Toast("注册成功!");
                    //注册成功,如果有邀请码就兑换.
                    if(et_yaoqingma.getText().toString().length() != 0){
                        exchangeInviteCode();
                    }
                    loginAfterRegister();
                    break;
                case "userNameError":
                    //该用户已注册
                    CommonUtils.Toast("该用户已注册!");
                    // The account already exists, so the phone, invite and password fields are
                    // cleared while the code is kept.
                    et_phone.setText("");
                    et_yaoqingma.setText("");
                    et_pwd.setText("");
                    break;
                case "codeError":
                    CommonUtils.Toast("请输入正确的验证码!");
                    // The wrong code is cleared and focus returns to the code field for a new
                    // entry.
                    et_code.setText("");
                    //重新focus到验证码
                    focusCodeEdit();
                    break;
                default:
                    String msg = jsonObject.optString("info");
                    // Unknown flags show the server's info, or a default message when the info is
                    // blank.
                    msg = StringUtils.isBlank(msg) ? "注册失败!" : msg;
                    CommonUtils.Toast(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void focusCodeEdit(){
        // The field is made focusable first, and then focus is requested both normally and from
        // touch.
        et_code.setFocusable(true);
        et_code.setFocusableInTouchMode(true);
        et_code.requestFocus();
        et_code.requestFocusFromTouch();
    }

    /**
     * 构建注册json串
     */
    private String buildRegisterJson(){
        // The coordinates are whatever the location callback stored, and stay "0" without a fix.
        // The bean is then serialized by fastjson.
        String telString = et_phone.getText().toString();
        Register register = new Register();
        register.setCode(et_code.getText().toString());
        register.setPassword(et_pwd.getText().toString());
        register.setTelephone(telString);
        register.setClientid(clientId);
        register.setDrivice("android");
        register.setPlotarea_lat(latitude);
        register.setPlotarea_lng(longitude);
        String registerJson= JSON.toJSONString(register);
        return registerJson;
    }

    /**
     * 判断手机号是否注册
     */
    private void checkPhoneRegistered() {
        String url = ApiUrls.checkPhoneUrl;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        // Only the phone number is sent for the existence check.
        FormBody formBody = new FormBody.Builder().add("telephone", et_phone.getText().toString()).build();
        Dialog loading = CommonUtils.getLoading(RegisterOrOtherLoginActivity.this);
        HttpManager.httpPost(helpImp, this, formBody, new OkHttpListener() {

            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.info("RegisterOrOtherLoginActivity","checkphone-->"+response);
                if(loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                handleCheckPhoneResponse(response);
            }

            @Override
            public void onFail(int statusCode, String response) {
                if(loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(statusCode, response);
            }
        });
    }
    /**
     * 处理返回数据
     */
    private void handleCheckPhoneResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String op_flag = jsonObject.optString("op_flag");
            String info = jsonObject.optString("info");
            // "success" means the phone is free to register, so the code is sent only in that
            // case. Otherwise the server's info is shown, or by default "该用户已注册".
            if(op_flag.equals("success")){
                sendVerifyCode();
            }else{
                if(StringUtils.isBlank(info)){
                   info = "该用户已注册";
                }
                CommonUtils.Toast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("请求失败");
        }
    }
}
