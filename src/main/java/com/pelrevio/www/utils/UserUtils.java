/*
 * Adapts LoginManager's callback to RequestListener: constructing the object starts the login, and
 * the result arrives as callBack("success", "") or callBack("fail", message).
 */
package com.pelrevio.www.utils;

import android.app.Activity;

import com.pelrevio.www.http.RequestListener;

/**
 * 用户登录(旧接口)，由 LoginManager 完成，结果以 (flag, 信息) 回调。
 */
public class UserUtils {

    public UserUtils(Activity activity, String phone, String password, boolean showLoading, final RequestListener listener) {
        new LoginManager(activity, phone, password, showLoading, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                // A null listener is allowed; the login still runs but its outcome is dropped.
                if (listener != null) listener.callBack("success", "");
            }

            @Override
            public void onError(String message) {
                if (listener != null) listener.callBack("fail", message);
            }
        });
    }

    public static void clearUserData() {
        LoginManager.clearUserData();
    }
}
