/*
 * Asks the user to confirm logout in a CustomDialog, then posts to the logout URL behind a loading
 * dialog. Only a "success" op_flag clears local login data, resets MyApp.isDetail, posts the
 * home-refresh and IsShow events and finishes SetActivity. Any other reply shows the server's
 * info, or a fallback toast when that info is empty.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.IsShow;
import com.pelrevio.www.bean.NewChoneIntEvent;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.ypy.eventbus.EventBus;

import app.config.ApiUrls;
import okhttp3.Call;

/**
 * 设置页的“退出登录”：确认后请求退出；服务器确认后清除本地的登录信息（与 SettingActivity 相同），
 * 通知首页刷新并关闭页面。
 */
class LogoutClickListener implements View.OnClickListener {

    final SetActivity activity;

    LogoutClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CustomDialog logoutDialog = new CustomDialog(activity, "确认退出登录?");
        logoutDialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void clickOk() {
                // The confirm dialog is closed before the loading dialog is shown, so the two are
                // never on screen together.
                logoutDialog.dismiss();
                final Dialog loading = CommonUtils.getLoading(activity, "正在退出登录");
                OkHttpManager.getInstance(activity).post(ApiUrls.LOGOUT_URL, null, new OkHttpManager.ResultCallback<ABaseBean>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only closes the loading dialog; no message is shown and
                        // the user stays on the settings page.
                        dismiss(loading);
                    }

                    @Override
                    public void onResponse(ABaseBean response) {
                        dismiss(loading);
                        if ("success".equals(response.op_flag)) {
                            // Local data is cleared before the events are posted, so subscribers
                            // handling those events run after the clear.
                            SettingActivity.clearUserData();
                            MyApp.isDetail = false;
                            EventBus.getDefault().post(new NewChoneIntEvent(NewChoneIntEvent.REFRESH_HOME));
                            EventBus.getDefault().post(new IsShow());
                            activity.finish();
                        } else {
                            CommonUtils.Toast(TextUtils.isEmpty(response.info) ? "退出登录失败" : response.info);
                        }
                    }
                });
            }

            @Override
            public void clickcancle() {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    /**
     * Closes the loading dialog only if it exists and is still showing, which lets both the error
     * and response paths call it.
     */
    private static void dismiss(Dialog loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
