/*
 * Runs a login screen with two tabs, one for SMS-code login and one for password login, plus
 * WeChat sign-in that can fall back to binding a phone number. One TextWatcher and two checkbox
 * listeners recompute the enabled state and background of the send-code, submit and login buttons
 * from the validators isShouJi, isYanZengMa, isMimaShouJi and isMiMa. The lastPhone field carries
 * the last valid number between the tabs. Every successful path stores session data, and code and
 * WeChat logins pass through handleLoginResult; all of them then reach loadUserAddress, which
 * chooses an exit method from prePage and the returned address. WeChat user info arrives through
 * EventBus, so the activity registers in initView and unregisters in onDestroy.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.AbstractModel;
import app.event.BlankModel;

import cn.lorrolor.api.Lorrolor;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.igexin.sdk.PushManager;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.AsynDataBean;
import com.pelrevio.www.bean.BugUserInfo;
import com.pelrevio.www.bean.LgbInfoBean;
import com.pelrevio.www.bean.MsgBean;
import com.pelrevio.www.bean.NewChoneIntEvent;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.NewUserBean;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.bean.WXUInfoEntity;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.service.DemoPushService;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.widget.SWEditText;
import com.pelrevio.www.widget.SWPasswordText;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录注册界面
 */
public class LoginActivity extends BasicActivity implements TextWatcher, View.OnClickListener {
    /**
     * Target parcelled into the launching Intent under "nextIntent". openNextIntent starts it only
     * while AppPreferences reports the app as logged in. That check runs from initApp and from an
     * ordinary back press.
     */
    private Intent nextIntent;

    // 定时器
    private CountDownTimer countDownTimer;
    // 手机号
    private String phone;

    /**
     * phoneEdit and codeEdit belong to the code tab and passwordPhoneEdit to the password tab.
     * inviteCodeEdit is only read after a successful code or WeChat login, in handleLoginResult.
     */
    private SWEditText phoneEdit,// 手机号
            codeEdit,// 验证码
            inviteCodeEdit,
            passwordPhoneEdit;
    /**
     * Used as a toggle rather than a radio choice. Checked, enabled and bg_login means a number
     * can be sent. Unchecked, disabled and bg_login_normal means the number is invalid or a
     * countdown is running.
     */
    private RadioButton sendCodeButton;// 获取验证码
    /**
     * authCodeHint is shown and hidden together with codeLayout whenever the tabs switch.
     */
    private LinearLayout codeLayout, authCodeHint;
    private LinearLayout passwordLayout;
    private TextView submitButton,// 提交，注册
            userAgreementText,// 用户协议
            privacyText, userAgreementText2,// 用户协议
            privacyText2, forgetText, bindPhoneText;// 隐私协议

    /**
     * Mirrors the token, phone, session id and login-type flags into Weex storage under keys such
     * as "tcm_token" and "tcm_phone", next to the AppPreferences copies.
     */
    private WXStorageModule storage;
    private SWPasswordText passwordEdit;
    /**
     * agreeCheck is part of the code-tab check in isYanZengMa, and passwordAgreeCheck is part of
     * the password check in isMiMa. Toggling either reruns the button colouring through the
     * listeners at the bottom of the class.
     */
    private CheckBox agreeCheck, passwordAgreeCheck;
    private RadioButton codeTab, passwordTab;
    /**
     * Hidden by showBindPhone, so the user cannot switch tabs during the WeChat phone-binding
     * step.
     */
    private RadioGroup tabGroup;
    private IWXAPI wxApi;
    private LinearLayout wxLoginLayout, thirdLoginLayout;
    // 是否正在倒计时
    private boolean codeCounting = false;

    /**
     * Both stay "0" unless the locator reports a positive latitude. They are sent as plotarea_lng
     * and plotarea_lat by submitCodeLogin and registerWithWeChat.
     */
    private String latitude = "0", longitude = "0";
    private String marketId;
    /**
     * Starts as the "invite_code" extra. handleLoginResult replaces it with the typed invite code
     * whenever that field is non-empty.
     */
    private String inviteCode;
    /**
     * Only read by exitAfterCodeLogin, where "youpin" changes the SHOW value written for the "pay"
     * entry.
     */
    private String source;

    /**
     * Together with isNewUser this decides returnToMainOrFinish. Only new_people "1" combined with
     * isNewUser "false" opens MainActivity.
     */
    private String newPeople;
    /**
     * "pay" and "saoyisao" change the enter and exit animations and the result codes returned. Any
     * other value, including null, takes the plain path.
     */
    private String prePage;
    /**
     * Filled by the NewUserBean event or by uInfo.getNewUser() in handleLoginResult, whichever
     * arrives last.
     */
    private String isNewUser;
    private TextView loginButton;
    private ImageView backIcon, closeIcon;
    /**
     * Last phone number that passed validation in whichever tab was visible. Switching tabs copies
     * it into the other tab's phone field.
     */
    private String lastPhone = "";
    /**
     * Comes from the "yhq_url" extra. After a successful invite-code exchange it is posted as a
     * plain String on EventBus.
     */
    private String couponUrl;
    /**
     * Set by showBindPhone. Once true, the submit button calls registerWithWeChat instead of
     * submitCodeLogin.
     */
    private boolean wxBound = false;
    /**
     * Kept by loginWithWeChat so that the later bind request can resend the same WeChat identity.
     */
    private WXUInfoEntity wxUserInfo;

    @Override
    protected String getPageIdentifier() {
        return "登录/注册";
    }

    @Override
    protected void initApp() {
        // Runs before the base setup, so it only has an effect if nextIntent was already assigned;
        // initView is what reads it from the Intent.
        openNextIntent();
        super.initApp();
    }

    // 参数和常量
    @Override
    public void initView() {
        super.initView();
        Log.e("测试", "123456");
        Intent data = getIntent();
        prePage = data.getStringExtra("prePage");
        marketId = data.getStringExtra("marketID");
        source = data.getStringExtra("source");
        newPeople = data.getStringExtra("new_people");
        // Needed before any WeChat result or NewUserBean is posted. Without it, neither onEvent
        // overload would be called.
        EventBus.getDefault().register(this);
        // Coming from payment, the screen slides in with pop_enter while the previous one stays
        // put. The exits reverse this with pop_exit.
        if ("pay".equals(prePage)) {
            overridePendingTransition(R.anim.pop_enter, R.anim.activity_no);
        }
        storage = new WXStorageModule();
        // 注册个推
        PushManager.getInstance().initialize(this.getApplicationContext(),
                DemoPushService.class);
        // The push service is initialized and then the intent service registered. The client id
        // read here is later sent as clientId by the code, WeChat and push-binding requests.
        PushManager.getInstance().registerPushIntentService(
                this.getApplicationContext(), GTService.class);
        PushManager.getInstance().getClientid(MyApp.getSingleInstance());
        // The layout is set only after the push setup, and every findViewById below depends on it
        // being set first.
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        nextIntent = (Intent) intent.getParcelableExtra("nextIntent");
        this.inviteCode = getIntent().getStringExtra("invite_code");
        this.couponUrl = getIntent().getStringExtra("yhq_url");
        phoneEdit = findViewById(R.id.et_congsemimaactivity_souji);
        codeEdit = findViewById(R.id.et_congsemimaactivity_yanzengma);
        inviteCodeEdit = findViewById(R.id.et_congsemimaactivity_yaoqingma);
        sendCodeButton = findViewById(R.id.rb_congsemimaactivity_fsyzm);
        submitButton = findViewById(R.id.tv_congsemimaactivity_tijiao);
        userAgreementText = findViewById(R.id.tv_congsemimaactivity_tcmyhxy);
        privacyText = findViewById(R.id.tv_congsemimaactivity_tcmysxy);
        userAgreementText2 = findViewById(R.id.tv_congsemimaactivity_tcmyhxy1);
        privacyText2 = findViewById(R.id.tv_congsemimaactivity_tcmysxy1);
        agreeCheck = findViewById(R.id.cb_agree);
        passwordAgreeCheck = findViewById(R.id.cb_agree1);
        forgetText = (TextView) findViewById(R.id.tv_forget);

        codeTab = (RadioButton) findViewById(R.id.rb_yanzhenma);
        passwordTab = (RadioButton) findViewById(R.id.rb_mima);
        codeLayout = (LinearLayout) findViewById(R.id.ll_yanzhenma);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_mima);
        authCodeHint = (LinearLayout) findViewById(R.id.ll_authcode_hint);
        passwordPhoneEdit = (SWEditText) findViewById(R.id.et_mima_shouji);
        passwordEdit = (SWPasswordText) findViewById(R.id.et_mima);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        wxLoginLayout = (LinearLayout) findViewById(R.id.ll_wxlogin);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.ll_third_login);
        // For payment entry the close icon replaces the back arrow. Both icons end in closeLogin.
        if ("pay".equals(prePage)) {
            backIcon.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        }
        loginButton = (TextView) findViewById(R.id.tv_login);
        // 清空非正常登录传递的信息
        AppPreferences.setLoginMsgKey(null);
        // 获取存储的手机号
        String phoneString = AppPreferences.getPhone();
        // Prefills the code tab with the stored number, puts the cursor at the end and seeds
        // lastPhone. That way a switch to the password tab can carry the number across.
        if (!StringUtils.isBlank(phoneString)) {
            Log.e("111phone", phoneString);
            phoneEdit.setText(phoneString);
            phoneEdit.setSelection(phoneString.length());

            lastPhone = phoneEdit.getText().toString();
        }
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();

        // The send button starts disabled and is enabled only if the prefilled number already
        // passes isShouJi. Later edits are handled by afterTextChanged.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setChecked(false);
        sendCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
        if (phoneEdit.getText().length() > 0 && isShouJi()) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setChecked(true);
            sendCodeButton.setBackgroundResource(R.drawable.bg_login);
        }

        // Location is only used for the plotarea fields. If it never succeeds, latitude and
        // longitude keep their "0" defaults.
        new LocationSearcher(this, true, new LocationSearcher.LocationCallback() {
            private int errorNum;

            @Override
            public void onAoutoLocationSuccess(LocationSearcher locationSearcher, BDLocation bDLocation) {
                // A latitude below 1e-10 counts as a failed fix. errorNum is pre-incremented, so
                // the sixth failure (6 > 5) is the first to destroy the searcher.
                if (bDLocation.getLatitude() < 0.0000000001) {// 纬度为0视为定位失败
                    if (++errorNum > 5) {
                        locationSearcher.destroy();
                    }
                } else {
                    // The doubles are turned into strings because the request maps carry only
                    // String values. The searcher is destroyed after the first good fix.
                    latitude = bDLocation.getLatitude() + "";
                    longitude = bDLocation.getLongitude() + "";
                    locationSearcher.destroy();
                }

            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher locationSearcher, ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
    }

    @Override
    public void fillData() {
        super.fillData();
    }

    public void httpToken() {
    }

    /**
     * Posts the push client id with device "android" under "requestmodel". The response is
     * ignored. It is called only from the success branch of handleLoginResult.
     */
    public void httpClient() {
        String url = ApiUrls.bindPushClientUrl;
        HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        Map<String, String> map = new HashMap<String, String>();
        String cid = PushManager.getInstance().getClientid(MyApp.getSingleInstance());
        map.put("clientid", cid);
        map.put("drivice", "android");
        hp.setPostParams("requestmodel", map);
        HttpManager.httpPost(hp, null, new OkHttpListener() {
            @Override
            public void onSuccess(int resultCode, String msg) {
            }
        });
    }

    // 手机号是否正确
    public boolean isMimaShouJi() {
        // Trims only the ends, so " 13800000000 " counts as 11 characters. The length test runs
        // before StringUtils.isMobile, and both must pass.
        String string = passwordPhoneEdit.getText().toString().trim();
        if (string.length() != 11) {
            return false;
        }
        if (!StringUtils.isMobile(string))
            return false;

        return true;
    }

    public boolean isShouJi() {
        // Same rule as isMimaShouJi, applied to the code tab. It is used by the text watcher, the
        // click handler, the checkbox listener and the countdown finish.
        String string = phoneEdit.getText().toString().trim();
        if (string.length() != 11) {
            return false;
        }
        if (!StringUtils.isMobile(string))
            return false;

        return true;
    }

    private boolean isMiMa() {
        // Needs at least six characters after trimming, and the agreement box must be ticked. For
        // example, "12345" fails while "123456" passes once passwordAgreeCheck is checked.
        if (this.passwordEdit.getText().toString().trim().length() < 6) {
            return false;
        }
        if (!this.passwordAgreeCheck.isChecked()) {
            return false;
        }
        return true;
    }

    // 验证码格式正确且已同意协议
    public boolean isYanZengMa() {
        // Accepts only 4 or 6 characters after trimming, so "12345" is rejected. agreeCheck must
        // also be ticked, which makes this the whole submit condition apart from the phone number.
        String string = codeEdit.getText().toString().trim();
        if (string.length() != 4 && string.length() != 6)
            return false;
        if (!agreeCheck.isChecked())
            return false;

        return true;
    }

    public boolean isYaoQingMa(String string) {
        // An empty string passes without a toast. A non-empty string must be letters and digits
        // only, otherwise a toast is shown and false returned.
        if (string.length() > 0) {
            if (!StringUtils.isNumberOrChar(string)) {
                CommonUtils.Toast("邀请码只包含数字和字母");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode. Any return, including from ForgetPassWordActivity
        // started with request 0, checks the password tab.
        passwordTab.setChecked(true);

        // When the returning Intent carries "mima" and "shouji", they prefill the password and
        // phone fields of the password tab.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String mima = bundle.getString("mima");
            String shouji = bundle.getString("shouji");
            passwordEdit.setText(mima);
            passwordPhoneEdit.setText(shouji);
        }
    }

    @Override
    public void onBackPressed() {
        // The payment flow returns 40002 and the scan flow returns 666, both with an empty Intent.
        // Any other entry may first start nextIntent and then falls back to the default back
        // behaviour.
        if ("pay".equals(prePage)) {
            setResult(40002, new Intent());
            finish();
            overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
        } else if ("saoyisao".equals(prePage)) {
            setResult(666, new Intent());
            finish();
        } else {
            openNextIntent();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in setListener. The tab radio buttons are
        // handled here as clicks, not through the RadioGroup.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_wxlogin:
                // The WeChat flag is set before the auth request. The authorised user info comes
                // back later through onEvent(WXUInfoEntity).
                AppPreferences.setWxLogin("YES");
                wxLogin();
                break;
            case R.id.rb_congsemimaactivity_fsyzm:
                // The number is checked again here because the button can still receive a click.
                // Without network only a toast is shown and no request is made.
                if (phoneEdit.getText().length() > 0 && isShouJi()) {
                    if (CommonUtils.isNetWork()) {
                        sendVerifyCode();
                    } else {
                        CommonUtils.Toast("获取失败，请重试");
                    }
                }

                break;
            case R.id.iv_back:
            case R.id.iv_close:
                closeLogin();
                break;
            case R.id.tv_congsemimaactivity_tcmysxy:
            case R.id.tv_congsemimaactivity_tcmysxy1:
                Intent policyIntent = new Intent(LoginActivity.this, AgreeActivity.class);
                policyIntent.putExtra("title", "隐私协议");
                startActivity(policyIntent);
                break;
            case R.id.tv_congsemimaactivity_tcmyhxy:
            case R.id.tv_congsemimaactivity_tcmyhxy1:
                startActivity(new Intent(LoginActivity.this, AgreeActivity.class));
                break;
            case R.id.tv_forget:
                Intent forgetIntent = new Intent(LoginActivity.this, ForgetPassWordActivity.class);
                forgetIntent.putExtra("tel", passwordPhoneEdit.getText().toString());
                startActivityForResult(forgetIntent, 0);
                break;
            case R.id.tv_congsemimaactivity_tijiao:
                // isFastClick filters double taps. wxBound picks between a normal code login and
                // the WeChat phone binding, and nothing happens if wxUserInfo was never set.
                if (!CommonUtils.isFastClick()) {
                    if (phoneEdit.getText().length() > 0 && isShouJi() && isYanZengMa()) {
                        if (!this.wxBound) {
                            AppPreferences.setWxLogin("NO");
                            submitCodeLogin();
                        } else {
                            if (this.wxUserInfo != null) {
                                registerWithWeChat(wxUserInfo);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_login:
                // The WeChat flag is cleared on every tap, even when validation below fails and no
                // login request is sent.
                AppPreferences.setWxLogin("NO");
                if (!CommonUtils.isFastClick()
                        && this.passwordPhoneEdit.getText().length() > 0
                        && this.isMimaShouJi()
                        && this.isMiMa()) {
                    loginWithPassword();
                }
                break;
            case R.id.rb_mima:
                // Records a password-page view, then fills the phone field before the layouts
                // swap. The watcher fired by setText therefore still sees the password layout as
                // hidden.
                setUserPassLogData();
                this.passwordPhoneEdit.setText(lastPhone);
                this.passwordPhoneEdit.setFocusable(true);
                this.passwordPhoneEdit.findFocus();
                this.passwordPhoneEdit.requestFocus();
                this.passwordLayout.setVisibility(View.VISIBLE);
                this.codeLayout.setVisibility(View.GONE);
                this.authCodeHint.setVisibility(View.GONE);
                break;
            case R.id.rb_yanzhenma:
                // setUserLogData only updates the tracking fields without posting. The send button
                // is re-enabled here directly when the copied number is valid.
                setUserLogData();
                this.phoneEdit.setText(lastPhone);
                this.phoneEdit.setFocusable(true);
                this.phoneEdit.findFocus();
                this.phoneEdit.requestFocus();
                if (this.phoneEdit.getText().length() > 0 && isShouJi()) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setChecked(true);
                    sendCodeButton.setBackgroundResource(R.drawable.bg_login);
                }
                this.codeLayout.setVisibility(View.VISIBLE);
                this.passwordLayout.setVisibility(View.GONE);
                this.authCodeHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The activity is the single TextWatcher for all five fields. Any edit anywhere reruns
        // afterTextChanged, which recomputes every button.
        phoneEdit.addTextChangedListener(this);
        passwordPhoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        inviteCodeEdit.addTextChangedListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        userAgreementText2.setOnClickListener(this);
        privacyText2.setOnClickListener(this);
        codeTab.setOnClickListener(this);
        passwordTab.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wxLoginLayout.setOnClickListener(this);
        // A plain text watcher does not notice checkbox changes. These listeners repeat the
        // colouring rules that depend on the agreement boxes.
        agreeCheck.setOnCheckedChangeListener(phoneChangeListener);
        passwordAgreeCheck.setOnCheckedChangeListener(passwordChangeListener);
    }

    @Override
    public void setUserLogData() {
        // Sets the inherited tracking fields for the code/register page. Unlike setUserPassLogData
        // it posts no display event.
        pageId = "loginAndRegist";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    public void setUserPassLogData() {
        pageId = "passwordLogin";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        // Posts a display behaviour event for the password page using the flags just computed.
        postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, app.userBehavior.display, "", "");
    }

    public void wxLogin() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Without the WeChat client only a toast appears. The WxLogin flag set by the caller stays
        // "YES" anyway.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with a fixed state value, so the later callback can
        // load the WeChat profile.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
    }

    /**
     * 获取登录后的默认地址
     */
    private void loadUserAddress() {
        // Sends the coordinates stored in AppPreferences rather than this screen's latitude and
        // longitude fields, and adds marketId only when it is present.
        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        if (!StringUtils.isEmpty(this.marketId)) {
            params.put("marketId", marketId);
        }
        OkHttpManager
                .getInstance(this)
                .post(ApiUrls.asynDataUrl, params,
                        new OkHttpManager.ResultCallback<AsynDataBean>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A network error still leaves the screen through exitAfterLogin
                                // after the toast, so a finished login never gets stuck here.
                                CommonUtils.Toast("晨鲜集遇到了一些问题");
                                LoginActivity.this.exitAfterLogin();
                            }

                            @Override
                            public void onResponse(AsynDataBean bean) {
                                if ("success".equals(bean.getOp_flag())) {
                                    // loadUserInfo runs in parallel. It later reads
                                    // AppPreferences.getDefaultAddress and merges the user's name
                                    // into whatever address is stored at that moment.
                                    LoginActivity.this.loadUserInfo();
                                    //判断有没有设置地址
                                    if (!StringUtils.isEmpty(bean.getAddrInfo().addr_id)) {
                                        //设置默认地址
                                        AddressOne addressOne = bean.getAddrInfo();
                                        // The address record doubles as the holder of the current
                                        // user's display name and phone, copied from its own
                                        // trueName and telephone.
                                        addressOne.currentLoginUserName = addressOne.trueName;
                                        addressOne.currentLoginUserTelephone = addressOne.telephone;
                                        AppPreferences.setDefaultAddress(addressOne);
                                        LoginActivity.this.exitAfterLogin();
                                    } else if ("true".equals(bean.getAddrInfo().hasAddress)) {
                                        MyApp.isDetail = true;
                                        exitAfterCodeLogin();
                                    } else {
                                        LoginActivity.this.exitAfterLogin();
                                    }
                                } else {
                                    LoginActivity.this.exitAfterLogin();
                                }

                            }
                        });
    }

    private void openNextIntent() {
        // Starts the target only when there is one and the user is already logged in. Otherwise
        // the call does nothing.
        if (nextIntent != null && AppPreferences.getAppIsLogin()) {
            startActivity(nextIntent);
        }
    }

    private void exitAfterLogin() {
        // For payment entry SHOW is set to "false" before leaving with the pop_exit animation.
        // Other entries just leave through returnToMainOrFinish.
        if ("pay".equals(prePage)) {
            AppPreferences.setValueWithKey("SHOW", "false");
            returnToMainOrFinish();
            overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
        } else {
            returnToMainOrFinish();
        }
    }

    private void closeLogin() {
        // Closing without logging in from payment sets SHOW to "other". The scan entry returns
        // 666, and every other entry simply finishes.
        if ("pay".equals(prePage)) {
            AppPreferences.setValueWithKey("SHOW", "other");
            AppPreferences.getValueByKey("SHOW");
            finish();
            overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
        } else if ("saoyisao".equals(prePage)) {
            setResult(666, new Intent());
            finish();
        } else {
            finish();
        }
    }

    private void exitAfterCodeLogin() {
        // Used when the server says an address exists but none was returned. From payment, source
        // "youpin" gets SHOW "false" and every other source gets "true".
        if ("pay".equals(prePage)) {
            if ("youpin".equals(source)) {
                AppPreferences.setValueWithKey("SHOW", "false");
            } else {
                AppPreferences.setValueWithKey("SHOW", "true");
            }
            returnToMainOrFinish();
            overridePendingTransition(R.anim.activity_no, R.anim.pop_exit);
        } else {
            returnToMainOrFinish();
        }
    }

    public void onEvent(NewUserBean newUser) {
        // EventBus delivers the flag, and returnToMainOrFinish compares it with new_people.
        this.isNewUser = newUser.isNewUser();
    }

    /**
     * 验证码登陆
     */
    private void submitCodeLogin() {
        // The trimmed number is stored in the phone field, because handleLoginResult later saves
        // it as the logged-in phone.
        phone = this.phoneEdit.getText().toString().trim();
        String code = this.codeEdit.getText().toString().trim();
        String string = ApiUrls.codeLoginUrl;
        HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), string);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", phone);
        map.put("code", code);
        String cid = PushManager.getInstance().getClientid(
                MyApp.getSingleInstance());
        map.put("clientId", cid);
        map.put("drivice", "android");
        String deviceNo = Settings.Secure.getString(MyApp.getSingleInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null, and an empty string is sent in that case.
        if (deviceNo == null) {
            deviceNo = "";
        }
        map.put("deviceNo", deviceNo);
        map.put("version", CommonUtils.getCommitVersion());
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        hp.setPostParams("requestmodel", map);

        // The dialog is dismissed only while the activity is not finishing, so the callback does
        // not touch a window that is being torn down.
        final Dialog loadingDialog = CommonUtils.getLoading(LoginActivity.this, "正在登录,请稍后...");
        HttpManager.httpPost(hp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int resultCode, String msg) {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }

                // The WxLogin flag is reset to "NO" before the shared success handling, and
                // handleLoginResult also receives "NO".
                UserInfo uInfo = CommonUtils.jsonToObject(msg, UserInfo.class);
                AppPreferences.setWxLogin("NO");
                handleLoginResult(uInfo, "NO");
            }

            @Override
            public void onFail(int resultCode, String msg) {
                if (loadingDialog != null && !isFinishing()) {

                    loadingDialog.dismiss();
                }
                super.onFail(resultCode, msg);

            }
        });
    }


    private void loadLgbInfo() {
        String url = ApiUrls.lgbInfoUrl;
        HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        Map<String, String> map = new HashMap<>();
        // Reads the phone from AppPreferences, which handleLoginResult has already saved by the
        // time this is called.
        map.put("telPhone", AppPreferences.getPhone());
        hp.setPostParams("requestmodel", map);
        HttpManager.httpPost(hp, null, new OkHttpListener() {

            @Override
            public void onSuccess(int resultCode, String str) {
                // A blank response leaves the stored value unchanged. A parsed response without
                // data clears it to "".
                if (StringUtils.isBlank(str)) {
                    return;
                }
                LgbInfoBean lgbInfoBean = CommonUtils.jsonToObject(str, LgbInfoBean.class);
                if (lgbInfoBean != null && lgbInfoBean.getData() != null) {
                    AppPreferences.setLgbInfo(lgbInfoBean.getData().getUser_no());
                } else {
                    AppPreferences.setLgbInfo("");
                }

            }

        });
    }

    // 获取验证码
    private void sendVerifyCode() {
        try {
            String telephone = this.phoneEdit.getText().toString();
            String string = ApiUrls.SEND_SMS_CODE;
            long time = System.currentTimeMillis();
            String appId = AppPreferences.getAPPId();
            // The plaintext is "telephone=…&appid=…&posttime=<epoch ms>". It is AES-encrypted with
            // the message key for postdata, and its MD5 goes in the "siganature" field, spelled as
            // the server key.
            String postStr = "telephone=" + telephone + "&appid=" + appId
                    + "&posttime=" + time;
            String postData = CommonUtils.aesEncrypt(postStr,
                    AppPreferences.getMsgKey());
            String siganature = CommonUtils.MD5(postStr, "UTF-8");
            HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), string);
            Map<String, String> map = new HashMap<String, String>();
            map.put("postdata", postData);
            map.put("siganature", siganature);
            map.put("version", "1");
            hp.setPostParams("requestmodel", map);
            HttpManager.httpPost(hp, this, hp.getPostParams(),
                    new OkHttpListener() {

                        @Override
                        public void onSuccess(int resultCode, String msg) {
                            // On success the countdown uses the server's countdownSeconds, or 120
                            // seconds when that is blank.
                            MsgBean msgBean = JSON.parseObject(msg, MsgBean.class);
                            if ("success".equals(msgBean.op_flag)) {
                                CommonUtils.Toast("验证码已发送");
                                if (StringUtils.isBlank(msgBean.countdownSeconds)) {
                                    startCountDown(120);
                                } else {
                                    startCountDown(Integer
                                            .valueOf(msgBean.countdownSeconds));
                                }

                            } else {
                                CommonUtils.Toast(StringUtils.isBlank(msgBean.info) ? "验证码获取失败" : msgBean.info);
                                // Only this exact server message restarts the countdown from
                                // msgBean.time. Any other failure restores the button through
                                // resetSendCodeButton.
                                if ("验证码已经发送过，请耐心等待".equals(msgBean.info)) {
                                    startCountDown(Integer.parseInt(msgBean.time));
                                } else {
                                    resetSendCodeButton();
                                }
                            }
                            // After any parsed response the code field is switched to numeric
                            // input and focused, so the user can type the code straight away.
                            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            codeEdit.setFocusable(true);
                            codeEdit.findFocus();
                            codeEdit.requestFocus();

                        }

                        @Override
                        public void onFail(int resultCode, String msg) {
                            super.onFail(resultCode, msg);
                            // On a transport failure the button goes back to its ready state so
                            // the user can ask again.
                            CommonUtils.Toast("获取失败，请重试");
                            resetSendCodeButton();
                        }

                    });

        } catch (Exception e) {
            // Errors while building the encrypted request are only printed. The button keeps
            // whatever state it had.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from writing to the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
    }

    private void loadUserInfo() {
        String userInfoPath = ApiUrls.userInfoUrl;
        HttpHelpImp hhp = new HttpHelpImp(MyApp.getSingleInstance(), userInfoPath);
        // Fetches the profile after loadUserAddress and merges it into the stored default address.
        // It then posts an AbstractModel on EventBus so that listeners refresh.
        HttpManager.httpGet(hhp, LoginActivity.this, new OkHttpListener() {
            @Override
            public void onSuccess(int resultCode, String msg) {
                try {
                    UserInfo userInfoBean = JSON.parseObject(msg, UserInfo.class);
                    if (userInfoBean.getOp_flag().equals("success")) {
                        User userInfo = userInfoBean.getUserInfo();
                        String name = userInfo.getTrueName();
                        AddressOne defaultAddress = AppPreferences.getDefaultAddress();
                        // A blank real name is replaced by a fixed display name. The telephone is
                        // always taken from the profile.
                        if (!StringUtils.isBlank(name)) {
                            defaultAddress.currentLoginUserName = name;
                            defaultAddress.currentLoginUserTelephone = userInfo.getTelephone();
                            if (null != userInfoBean.getAddrInfo()) {
                                defaultAddress.setAddrType(userInfoBean.getAddrInfo().addrType);
                                defaultAddress.setGender(userInfoBean.getAddrInfo().gender);
                            }
                        } else {
                            defaultAddress.currentLoginUserName = "晨鲜集用户";
                            defaultAddress.currentLoginUserTelephone = userInfo.getTelephone();

                        }
                        AppPreferences.setDefaultAddress(defaultAddress);
                        EventBus.getDefault().post(new AbstractModel());
                    } else {
                        // When op_flag is not "success" it is shown as the toast text, and the
                        // stored user data is cleared.
                        CommonUtils.Toast(
                                TextUtils.isEmpty(userInfoBean.getOp_flag()) ? "用户信息获取失败" : userInfoBean.getOp_flag());
                        LoginManager.clearUserData();
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }

        });
    }

    private void loginWithPassword() {
        // LoginManager sends the request; its callbacks decide what this screen does next.
        new LoginManager(this, this.passwordPhoneEdit.getText().toString(), this.passwordEdit.getText().toString(), true, new LoginManager.LoginCallback() {
            @Override
            public void onError(String message) {
                CommonUtils.Toast(message);
                // An unregistered number sends the user to the code tab, mirroring the
                // rb_yanzhenma click, so they can register by SMS.
                if (message.equals("未注册账号")) {
                    LoginActivity.this.codeTab.setChecked(true);
                    LoginActivity.this.setUserLogData();
                    LoginActivity.this.passwordEdit.setText("");
                    LoginActivity.this.phoneEdit.setText(LoginActivity.this.lastPhone);
                    if (LoginActivity.this.phoneEdit.getText().length() > 0 && LoginActivity.this.isShouJi()) {
                        LoginActivity.this.sendCodeButton.setEnabled(true);
                        LoginActivity.this.sendCodeButton.setChecked(true);
                        LoginActivity.this.sendCodeButton.setBackgroundResource(R.drawable.bg_login);
                    }
                    LoginActivity.this.codeLayout.setVisibility(View.VISIBLE);
                    LoginActivity.this.passwordLayout.setVisibility(View.GONE);
                    LoginActivity.this.authCodeHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess() {
                // Login state is written to preferences and Weex storage first. After that the
                // stored phone goes to Lorrolor and loadUserAddress decides the exit.
                CommonUtils.Toast("登录成功");
                User srcUser = new User();
                srcUser.password = LoginActivity.this.passwordEdit.getText().toString();
                AppPreferences.setUserInfo(srcUser);
                AppPreferences.setBuyCount("0");
                AppPreferences.setAppLogin(true);
                AppPreferences.setWxLogin("NO");
                LoginActivity.this.storage.setItem("tcm_normalLogin", "normalLogin", null);
                Lorrolor.getInstance().login(AppPreferences.getPhone(), null, null);
                LoginActivity.this.loadUserAddress();
                EventBus.getDefault().post(new NewChoneIntEvent(NewChoneIntEvent.REFRESH_HOME));
            }
        });
    }

    private void returnToMainOrFinish() {
        // Opening MainActivity here does not finish the login screen. Every other combination,
        // including null values, just finishes it.
        if (newPeople != null && newPeople.equals("1") && isNewUser != null && isNewUser.equals("false")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    private void reportBugUserInfo() {
        BugUserInfo userInfo = new BugUserInfo();
        // Attaches ANDROID_ID, a timestamp formatted "yyyy-MM-dd-HH-mm-ss", the default name and
        // the phone to crash reports as one JSON string.
        userInfo.setAppointedId(Settings.Secure.getString(MyApp.getSingleInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        String formatter = DateUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"));
        userInfo.setErrLogName(formatter);
        userInfo.setNickName(AppPreferences.getDefaultName());
        userInfo.setUserName(AppPreferences.getPhone());
        CrashReport.putUserData(MyApp.getSingleInstance(), "BugUserInfo",
                JSON.toJSONString(userInfo));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Ignores which field changed. lastPhone follows the password field only while the
        // password layout is visible.
        if (passwordPhoneEdit.getText().length() > 0 && isMimaShouJi() && passwordLayout.getVisibility() == View.VISIBLE) {
            lastPhone = passwordPhoneEdit.getText().toString();
        }

        // The send button is enabled only when the number is valid, no countdown is running and
        // the code layout is visible. Only then does lastPhone follow the code-tab number.
        if (phoneEdit.getText().length() > 0 && isShouJi() && !codeCounting && codeLayout.getVisibility() == View.VISIBLE) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setChecked(true);
            sendCodeButton.setBackgroundResource(R.drawable.bg_login);
            lastPhone= phoneEdit.getText().toString();
        } else if (codeCounting) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setChecked(false);
            sendCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setChecked(false);
            sendCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
        }


        // The submit button turns red only when the number is valid and isYanZengMa passes, which
        // includes the agreement box.
        if (phoneEdit.getText().length() > 0 && isShouJi()) {
            if (isYanZengMa()) {
                CommonUtils.setBackgroundDrawable(submitButton,
                        ContextCompat.getDrawable(this, R.drawable.rectangle_ff0033_5));
            } else {
                CommonUtils.setBackgroundDrawable(submitButton,
                        ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
            }
        } else {
            CommonUtils.setBackgroundDrawable(submitButton,
                    ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
        }

        // The login button follows the same pattern using the password-tab validators.
        if (this.passwordPhoneEdit.getText().length() > 0 && this.isMimaShouJi()) {
            if (this.isMiMa()) {
                CommonUtils.setBackgroundDrawable(this.loginButton, ContextCompat.getDrawable(this, R.drawable.rectangle_ff0033_5));
            } else {
                CommonUtils.setBackgroundDrawable(this.loginButton, ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
            }
        } else {
            CommonUtils.setBackgroundDrawable(this.loginButton, ContextCompat.getDrawable(this, R.drawable.rectangle_ccc_5));
        }

    }

    private void resetSendCodeButton() {
        // Cancels any running timer before restoring the label, so a late onTick cannot overwrite
        // "获取验证码".
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setChecked(true);
        sendCodeButton.setEnabled(true);
        // Clearing codeCounting lets afterTextChanged enable the button again on the next edit.
        this.codeCounting = false;
    }

    /**
     * Repeats the submit-button part of afterTextChanged, because ticking agreeCheck changes
     * isYanZengMa without firing a text event.
     */
    CheckBox.OnCheckedChangeListener phoneChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (LoginActivity.this.phoneEdit.getText().length() > 0 && LoginActivity.this.isShouJi()) {
                if (LoginActivity.this.isYanZengMa()) {
                    CommonUtils.setBackgroundDrawable(LoginActivity.this.submitButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ff0033_5));
                } else {
                    CommonUtils.setBackgroundDrawable(LoginActivity.this.submitButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ccc_5));
                }
            } else {
                CommonUtils.setBackgroundDrawable(LoginActivity.this.submitButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ccc_5));
            }
        }
    };
    /**
     * Repeats the login-button part of afterTextChanged for passwordAgreeCheck, which is part of
     * isMiMa.
     */
    CheckBox.OnCheckedChangeListener passwordChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (LoginActivity.this.passwordPhoneEdit.getText().length() > 0 && LoginActivity.this.isMimaShouJi()) {
                if (LoginActivity.this.isMiMa()) {
                    CommonUtils.setBackgroundDrawable(LoginActivity.this.loginButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ff0033_5));
                } else {
                    CommonUtils.setBackgroundDrawable(LoginActivity.this.loginButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ccc_5));
                }
            } else {
                CommonUtils.setBackgroundDrawable(LoginActivity.this.loginButton, ContextCompat.getDrawable(LoginActivity.this, R.drawable.rectangle_ccc_5));
            }
        }
    };

    public void onEvent(WXUInfoEntity wxUInfoEntity) {
        // The WeChat auth result arrives here as a posted WXUInfoEntity, which starts the server
        // login with that identity.
        loginWithWeChat(wxUInfoEntity);
    }

    private void loginWithWeChat(WXUInfoEntity wxUInfo) {
        // Stored before the request so that a "-4" reply can fall through to registerWithWeChat on
        // the next submit.
        this.wxUserInfo = wxUInfo;
        Dialog loadingDialog = CommonUtils.getLoading(this, "正在登录,请稍后...");
        HttpManager.httpPost2(null, ApiUrls.wxLoginUrl, "requestmodel",
                new String[][]{{"clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance())},
                        {"drivice", "android"}, {"unionId", wxUInfo.getUnionid()},
                        {"name", wxUInfo.getNickname()}, {"openId", wxUInfo.getOpenid()}},

                new OkHttpListener() {
                    @Override
                    public void onSuccess(int resultCode, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (msg == null) return;
                        UserInfo uInfo = JSON.parseObject(msg, UserInfo.class);
                        if (uInfo == null) return;
                        // Code "0" means the WeChat account is known. The phone comes from the
                        // response because no number was typed.
                        if ("0".equals(uInfo.getCode())) {
                            AppPreferences.setWxLogin("YES");
                            phone = uInfo.getTelephone();
                            handleLoginResult(uInfo, "YES");
                        } else {
                            // "-4" switches the screen to phone binding. Any other code ends
                            // silently after the dialog is closed.
                            if ("-4".equals(uInfo.getCode())) {
                                showBindPhone(loadingDialog);
                            }
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        super.onFail(resultCode, msg);
                    }
                });
    }

    private void handleLoginResult(UserInfo uInfo, String loginType) {
        // Success is decided by op_flag even when the caller already checked a code. The failure
        // branch clears stored user data and empties the code field.
        if ("success".equals(uInfo.getOp_flag())) {
            this.isNewUser = uInfo.getNewUser();
            AppPreferences.setPhone(phone);
            AppPreferences.setAppCookie("JSESSIONID=" + uInfo.getSessionid());
            AppPreferences.setToken(uInfo.getToken());
            if (!StringUtils.isBlank(uInfo.getUserId())) {
                AppPreferences.setUserId(uInfo.getUserId());
            }
            AppPreferences.setBuyCount("0");
            AppPreferences.setAppLogin(true);
            // The returned address is saved as the default straight away, with the current user's
            // name and phone copied from it.
            AddressOne defaultAddress = uInfo.getAddrInfo();
            defaultAddress.currentLoginUserName = defaultAddress.trueName;
            defaultAddress.currentLoginUserTelephone = defaultAddress.telephone;
            AppPreferences.setDefaultAddress(defaultAddress);

            storage.setItem("tcm_token", uInfo.getToken(), null);
            storage.setItem("tcm_phone", phone, null);
            storage.setItem("JESSIONID", uInfo.getSessionid(), null);
            storage.setItem("tcm_normalLogin", "normalLogin", null);
            // Only WeChat logins add "tcm_Wechat"; the other storage keys are written for every
            // login type.
            if ("YES".equals(loginType)) {
                storage.setItem("tcm_Wechat", "YES", null);
            }


            Lorrolor.getInstance().login(AppPreferences.getPhone(), null, null);
            // These calls bind the push client id, run httpToken and refresh the stored user_no.
            // They run before the invite-code branch, which decides how the screen exits.
            httpClient();
            httpToken();
            loadLgbInfo();
            EventBus.getDefault().post(new BlankModel());
            // The typed invite code takes priority over the "invite_code" extra. For example, an
            // empty field with extra "AB12" submits "AB12".
            String yaoqingmaString = inviteCodeEdit.getText().toString().trim();
            if (yaoqingmaString.length() == 0) {
                yaoqingmaString = inviteCode;
            }
            inviteCode = yaoqingmaString;
            if (!TextUtils.isEmpty(yaoqingmaString)) {
                // A valid code goes to submitInviteCode, which calls loadUserAddress itself. An
                // invalid one only gets the toast from isYaoQingMa, and this branch calls no exit.
                if (isYaoQingMa(inviteCode)) {
                    submitInviteCode(inviteCode);
                }
            } else {
                // Without an invite code the success toast, the crash-report user data and
                // loadUserAddress follow immediately.
                CommonUtils.Toast("登录成功");
                AppPreferences.setLoginMsgKey(null);
                reportBugUserInfo();
                loadUserAddress();
            }

            EventBus.getDefault().post(new NewChoneIntEvent(NewChoneIntEvent.REFRESH_HOME));
            // Runs for every successful login, whether by code, WeChat or WeChat binding.
            WxConvTracker.getInstance(this).userRegister();
        } else {
            String info = uInfo.getInfo();
            LoginManager.clearUserData();
            CommonUtils.Toast(StringUtils.isBlank(info) ? "登录失败" : info);
            codeEdit.setText("");
        }
    }

    private void submitInviteCode(String inviteCode) {
        HttpManager.httpPost2(null,
                ApiUrls.inviteCodeUrl,
                "requestmodel",
                new String[][]
                        {{"telephone", this.phone},
                                {"code", inviteCode}},
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int resultCode, String msg) {
                        // Both outcomes attach crash-report user data and end in loadUserAddress,
                        // so the screen always leaves after an exchange attempt.
                        UserInfo uInfo = JSON.parseObject(msg, UserInfo.class);
                        String opFlag = uInfo.getOp_flag();
                        reportBugUserInfo();
                        if ("success".equals(opFlag)) {
                            if (!StringUtils.isBlank(uInfo.getInfo())) {
                                CommonUtils.Toast(uInfo.getInfo());
                            }

                            if (LoginActivity.this.couponUrl != null) {
                                // On success the coupon URL is posted as a raw String event when
                                // one was passed in. On failure a NewPerson(true) event is posted
                                // instead.
                                EventBus.getDefault().post(LoginActivity.this.couponUrl);
                            }
                        } else {
                            CommonUtils.Toast(StringUtils.isBlank(uInfo.getInfo()) ? "邀请码兑换失败" : uInfo.getInfo());
                            EventBus.getDefault().post(new NewPerson(true));

                        }
                        LoginActivity.this.loadUserAddress();
                    }

                    @Override
                    public void onFail(int resultCode, String msg) {
                        CommonUtils.Toast("邀请码兑换失败");
                        super.onFail(resultCode, msg);
                        LoginActivity.this.loadUserAddress();
                    }
                });
    }

    private void startCountDown(int miao) {
        // The button is disabled and codeCounting raised before the timer starts, so
        // afterTextChanged keeps it disabled throughout.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setChecked(false);
        sendCodeButton.setBackgroundResource(R.drawable.bg_login_normal);
        this.codeCounting = true;
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // For example, miao 60 gives 60000 ms with a 1000 ms step. The label shows the truncated
        // remaining seconds, so 59987 ms displays "59s".
        this.countDownTimer = new CountDownTimer(miao * 1000, 1000) {
            @Override
            public void onTick(long millisecond) {
                long mill = millisecond / 1000;
                sendCodeButton.setText(mill + "s");
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("获取验证码");
                // When the timer ends, the button becomes clickable again only if the number
                // currently typed is still valid.
                if (isShouJi()) {
                    sendCodeButton.setChecked(true);
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setChecked(false);
                    sendCodeButton.setEnabled(false);
                }
                codeCounting = false;
            }
        };
        this.countDownTimer.start();
    }

    // 微信账号未绑定手机号，切换到绑定手机号界面
    private void showBindPhone(Dialog loadingDialog) {
        // Setting wxBound reroutes the submit button to registerWithWeChat. The rest hides the
        // tabs, password layout and third-party login, and shows the code layout with the bind
        // prompt.
        this.wxBound = true;
        this.tabGroup.setVisibility(View.GONE);
        this.passwordLayout.setVisibility(View.GONE);
        this.codeLayout.setVisibility(View.VISIBLE);
        this.bindPhoneText.setVisibility(View.VISIBLE);
        this.thirdLoginLayout.setVisibility(View.GONE);
    }

    private void registerWithWeChat(WXUInfoEntity wxUInfo) {
        // The WeChat sex value 1 maps to "男" and every other value, including unknown, maps to
        // "女".
        String sex = wxUInfo.getSex() == 1 ? "男" : "女";
        String code = codeEdit.getText().toString().trim();
        // The typed number becomes the phone field, so handleLoginResult saves the number that was
        // just bound.
        this.phone = phoneEdit.getText().toString().trim();
        Dialog loadingDialog = CommonUtils.getLoading(this, "正在登录,请稍后...");
        HttpManager.httpPost2(null, ApiUrls.wxBindPhoneUrl, "requestmodel",
                new String[][]{{"clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance())}
                        , {"username", this.phone}, {"code", code}
                        , {"drivice", "android"}, {"plotarea_lng", longitude}
                        , {"plotarea_lat", latitude}, {"versionStr", "Release"}
                        , {"appName", "晨鲜集"}, {"unionId", wxUInfo.getUnionid()}
                        , {"name", wxUInfo.getNickname()}, {"iconurl", wxUInfo.getHeadimgurl()}, {"gender", sex}
                        , {"openId", wxUInfo.getOpenid()}},

                new OkHttpListener() {
                    @Override
                    public void onSuccess(int resultCode, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (msg == null) return;
                        UserInfo uInfo = CommonUtils.jsonToObject(msg, UserInfo.class);
                        if (uInfo == null) return;
                        // The token and phone are written to Weex storage before
                        // handleLoginResult, which writes them again together with the session id
                        // on success.
                        AppPreferences.setWxLogin("YES");
                        storage.setItem("tcm_token", uInfo.getToken(), null);
                        storage.setItem("tcm_phone", phone, null);
                        handleLoginResult(uInfo, "YES");
                    }

                    @Override
                    public void onFail(int resultCode, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        super.onFail(resultCode, msg);
                    }
                });
    }

}
