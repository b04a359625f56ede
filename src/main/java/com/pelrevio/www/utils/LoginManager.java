/*
 * Logs a user in by password or SMS code and stores the resulting session. Both paths build the
 * same base parameters in loginParams, add the password or code, and go through login. login posts
 * them under "requestmodel", shows an optional loading dialog and parses the reply as UserInfo. A
 * reply whose op_flag is "success" goes to saveSession, which writes preferences and Weex storage,
 * logs in to Lorrolor and binds the push client id through httpClient. Any other reply clears
 * local user data. Each reply from HttpManager ends in one callback call, onSuccess or onError.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;

import com.igexin.sdk.PushManager;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.me.SettingActivity;
import com.taobao.weex.appfram.storage.WXStorageModule;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiUrls;
import app.config.AppPreferences;
import cn.lorrolor.api.Lorrolor;

/**
 * 登录: 账号密码登录(构造时即发起)、短信验证码登录，成功后保存会话(与登录页相同的存法)。
 */
public class LoginManager {

    public interface LoginCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Sends nothing; use it before loginDuanXin or httpClient.
     */
    public LoginManager() {
    }

    /**
     * 用账号密码登录
     *
     * @param activity    显示加载框用，可为null
     * @param showLoading 是否显示加载框
     */
    public LoginManager(Activity activity, String phone, String password, boolean showLoading, LoginCallback callback) {
        // This constructor starts the request at once, so creating the object is the login call
        // itself; the result arrives later through callback.
        Map<String, String> map = loginParams(phone);
        map.put("password", password == null ? "" : password);
        login(activity, ApiUrls.loginUrl, phone, map, showLoading, callback);
    }

    /** 用短信验证码登录 */
    public void loginDuanXin(Activity activity, String phone, String code, boolean showLoading, LoginCallback callback) {
        Map<String, String> map = loginParams(phone);
        map.put("code", code == null ? "" : code);
        login(activity, ApiUrls.codeLoginUrl, phone, map, showLoading, callback);
    }

    /**
     * A null phone, push client id or device id becomes an empty string, so every key is always
     * present. The device number is the ANDROID_ID secure setting, and latitude and longitude are
     * whatever AppPreferences last saved.
     */
    private static Map<String, String> loginParams(String phone) {
        MyApp app = MyApp.getSingleInstance();
        Map<String, String> map = new HashMap<>();
        map.put("username", phone == null ? "" : phone);
        String cid = PushManager.getInstance().getClientid(app);
        map.put("clientId", cid == null ? "" : cid);
        map.put("drivice", "android");
        String deviceNo = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("deviceNo", deviceNo == null ? "" : deviceNo);
        map.put("version", CommonUtils.getCommitVersion());
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());
        return map;
    }

    private void login(final Activity activity, String url, final String phone, Map<String, String> map,
                       boolean showLoading, final LoginCallback callback) {
        HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        hp.setPostParams("requestmodel", map);
        // A dialog is created only when showLoading is true and an activity is given; otherwise
        // loading stays null and dismiss skips it.
        final Dialog loading = showLoading && activity != null ? CommonUtils.getLoading(activity, "正在登录,请稍后...") : null;
        HttpManager.httpPost(hp, activity, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                // Dismissed first in both reply paths, so the dialog closes whatever the outcome.
                dismiss(loading);
                // A reply that cannot be parsed gives null and is handled like a failed login.
                UserInfo uInfo = CommonUtils.jsonToObject(response, UserInfo.class);
                if (uInfo != null && "success".equals(uInfo.getOp_flag())) {
                    saveSession(phone, uInfo);
                    if (callback != null) callback.onSuccess();
                } else {
                    // A failed login wipes stored login data, so no earlier session stays active.
                    clearUserData();
                    String info = uInfo == null ? null : uInfo.getInfo();
                    if (callback != null) callback.onError(StringUtils.isBlank(info) ? "登录失败" : info);
                }
            }

            @Override
            public void onFail(int code, String message) {
                dismiss(loading);
                if (callback != null) callback.onError(StringUtils.isBlank(message) ? "登录失败" : message);
            }
        });
    }

    /**
     * Exceptions from dismiss are ignored, so the login callback still runs.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /** 保存登录结果: 手机号、会话cookie、token、用户id、默认地址，并登录客服、绑定推送 */
    private void saveSession(String phone, UserInfo uInfo) {
        AppPreferences.setPhone(phone);
        // The session id is stored as a JSESSIONID cookie string.
        AppPreferences.setAppCookie("JSESSIONID=" + uInfo.getSessionid());
        AppPreferences.setToken(uInfo.getToken());
        // A blank user id leaves any earlier stored id in place.
        if (!StringUtils.isBlank(uInfo.getUserId())) {
            AppPreferences.setUserId(uInfo.getUserId());
        }
        AppPreferences.setBuyCount("0");
        AppPreferences.setAppLogin(true);
        AddressOne defaultAddress = uInfo.getAddrInfo();
        if (defaultAddress != null) {
            // Copies the address name and phone into the current-login fields before the address
            // is saved.
            defaultAddress.currentLoginUserName = defaultAddress.trueName;
            defaultAddress.currentLoginUserTelephone = defaultAddress.telephone;
            AppPreferences.setDefaultAddress(defaultAddress);
        }
        // The token, phone and session id are also mirrored into Weex storage under these fixed
        // keys.
        WXStorageModule storage = new WXStorageModule();
        storage.setItem("tcm_token", uInfo.getToken(), null);
        storage.setItem("tcm_phone", phone, null);
        storage.setItem("JESSIONID", uInfo.getSessionid(), null);
        storage.setItem("tcm_normalLogin", "normalLogin", null);
        Lorrolor.getInstance().login(phone, null, null);
        // Binding the push client id runs last, after the whole session is stored.
        httpClient();
    }

    /** 把推送的clientId绑定到当前用户 */
    public void httpClient() {
        HttpHelpImp hp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.bindPushClientUrl);
        Map<String, String> map = new HashMap<>();
        String cid = PushManager.getInstance().getClientid(MyApp.getSingleInstance());
        map.put("clientid", cid == null ? "" : cid);
        map.put("drivice", "android");
        hp.setPostParams("requestmodel", map);
        // The reply is not used, and no activity is passed, so binding never affects the login
        // result.
        HttpManager.httpPost(hp, null, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
            }
        });
    }

    /** 清除本地的登录信息 */
    public static void clearUserData() {
        SettingActivity.clearUserData();
    }
}
