/*
 * Runs the settings screen, which covers the push switch, cache clearing, the about page, a
 * developer entry and logout. initView() assigns the view fields and sets their starting state
 * from AppPreferences. setListener() then attaches handlers to those same fields, so it depends on
 * initView() having run first. On logout the screen posts to the server after the user confirms;
 * only a "success" reply makes it wipe the stored login and cart data through clearUserData(),
 * clear the local databases, broadcast refresh events and close.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.lorrolor.api.Lorrolor;

import com.igexin.sdk.PushManager;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.IsShow;
import com.pelrevio.www.bean.NewChoneIntEvent;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CacheUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ImageCacheManager;
import com.pelrevio.www.view.TitleView;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.dialog.DeleteCacheDialog;

import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.CacheDao;
import app.db2.GoodsDao;

import com.ypy.eventbus.EventBus;

import okhttp3.Call;

/**
 * 设置中心activity
 */
public class SettingActivity extends BasicActivity implements View.OnClickListener {

    /**
     * These view references are filled in initView() and used by the listeners in setListener().
     */
    private RelativeLayout rlClearCash;
    private ImageView ivBack;
    private TextView tvCash, tvLogout;
    private ToggleButton tbPush;
    private TitleView titleAboutMe,developerTool;

    /**
     * 清除所有本地信息
     */
    public static void clearUserData() {
        // A new WXStorageModule is used only to remove the login, cookie-session and cart keys
        // from Weex storage; a null callback is passed because no result is awaited.
        WXStorageModule mStorageModule = new WXStorageModule();
        mStorageModule.removeItem("tcm_token", null);
        mStorageModule.removeItem("tcm_phone", null);
        mStorageModule.removeItem("tcm_Wechat", null);
        mStorageModule.removeItem("JESSIONID", null);
        mStorageModule.removeItem("LocalStorage_CartData", null);
        mStorageModule.removeItem("tcm_normalLogin", null);
        // Resets the login flag, token, cookie, user record and cart count in AppPreferences. It
        // also turns push off for the application context and logs out of Lorrolor, so later
        // screens see a logged-out state.
        AppPreferences.setAppLogin(false);
        PushManager.getInstance().turnOffPush(MyApp.getSingleInstance());
        AppPreferences.setAppCookie("");
        AppPreferences.setToken("");
        // An empty User object replaces the stored profile rather than removing it, so readers of
        // the user info get an object, not nothing.
        AppPreferences.setUserInfo(new User());
        AppPreferences.setBuyCount("0");
        AppPreferences.setIsDuanXin(false);
        Lorrolor.getInstance().logout();
        AppPreferences.setLgbInfo("");
    }

    /**
     * activity initview方法
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tbPush = (ToggleButton) findViewById(R.id.tb_setting_gtkg);
        rlClearCash = (RelativeLayout) findViewById(R.id.rl_clear_cash);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        // The logout entry starts hidden and is shown only when AppPreferences reports a logged-in
        // user.
        tvLogout.setVisibility(View.GONE);
        if (AppPreferences.getAppIsLogin()) {
            tvLogout.setVisibility(View.VISIBLE);
        }
        developerTool = (TitleView) findViewById(R.id.developer_tool);
        // The developer tool row is hidden here even though setListener() attaches a click handler
        // to it.
        developerTool.setVisibility(View.GONE);

        titleAboutMe = (TitleView) findViewById(R.id.title_about_me);
        // The switch shows the push preference that was stored earlier, so its visual state
        // matches what was last saved.
        tbPush.setChecked(AppPreferences.getIsPush());
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // The size label is computed from the image cache at startup and is overwritten with
        // "0.00M" after a clear, without being recalculated.
        tvCash.setText(ImageCacheManager.getInstance().getCacheSize(MyApp.getSingleInstance()));
    }

    /**
     * 点击方法
     */
    @Override
    public void onClick(View v) {
        // When logged in, only the developer_tool id creates an intent to ApiAty. When logged out,
        // any click opens LoginActivity.
        Intent intent = null;
        if (AppPreferences.getAppIsLogin()) {
            switch (v.getId()) {
                case R.id.developer_tool:
                    intent = new Intent(SettingActivity.this, ApiAty.class);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 点击事件
     */
    @Override
    public void setListener() {
        developerTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this, ApiAty.class);
                startActivity(intent);

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tbPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard drops rapid repeat taps. By the time the click fires, the
                // toggle has already flipped, so isChecked() is the new value, and that value is
                // stored and applied to push.
                if (!CommonUtils.isFastClick()) {
                    AppPreferences.setIsPush(tbPush.isChecked());
                    if (tbPush.isChecked()) {
                        PushManager.getInstance().turnOnPush(context);
                    } else {
                        PushManager.getInstance().turnOffPush(context);
                    }
                }
            }
        });

        rlClearCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before its listener is attached, and its buttons act only
                // through the listener set just below.
                final DeleteCacheDialog deleteCacheDialog = new DeleteCacheDialog(SettingActivity.this, "确定清除本地缓存？");
                deleteCacheDialog.show();
                deleteCacheDialog.setOkListener(new DeleteCacheDialog.DeleteCacheListener() {
                    @Override
                    public void clickOk() {
                        // Clears the file cache, the CacheDao rows and the image cache in turn.
                        // The label is then set to a fixed "0.00M" instead of being measured
                        // again.
                        CacheUtils.clearAllCache(SettingActivity.this);
                        CacheDao cd = new CacheDao(SettingActivity.this);
                        cd.clearAll();
                        ImageCacheManager.getInstance().clearImageAllCache(MyApp.getSingleInstance());
                        cd.findAll();
                        tvCash.setText("0.00M");
                        deleteCacheDialog.dismiss();
                    }

                    @Override
                    public void clickcancle() {
                        deleteCacheDialog.dismiss();
                    }
                });
            }
        });
        titleAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same fast-click guard keeps a double tap from opening AboutMe twice.
                if (!CommonUtils.isFastClick()) {
                    Intent intent = new Intent(SettingActivity.this, AboutMe.class);
                    startActivity(intent);
                }
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout needs confirmation first. The listener is attached before show() is
                // called, so the OK button is wired up when the dialog appears.
                final CustomDialog logoutDialog = new CustomDialog(SettingActivity.this, "确认退出登录?");
                logoutDialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        // The confirm dialog closes before the request starts, and the loading
                        // dialog created next covers the wait.
                        logoutDialog.dismiss();
                        // The loading dialog is dismissed in onError and at the start of
                        // onResponse, before the activity may finish.
                        final Dialog loading = CommonUtils.getLoading(SettingActivity.this, "正在退出登录");
                        // The logout request is posted with null parameters, and the reply is
                        // parsed as an ABaseBean.
                        OkHttpManager.getInstance(SettingActivity.this).post(ApiUrls.LOGOUT_URL, null, new OkHttpManager.ResultCallback<ABaseBean>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(ABaseBean response) {
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }
                                // Only an op_flag of exactly "success" counts as logged out; any
                                // other value leaves all local data in place.
                                if ("success".equals(response.op_flag)) {
                                    // Clears stored credentials first, then tells subscribers to
                                    // refresh the home screen and update visibility. It also
                                    // resets the first-open flag, the detail flag, the default
                                    // address, the shared params and both local databases before
                                    // closing the screen.
                                    clearUserData();
                                    EventBus.getDefault().post(new NewChoneIntEvent(NewChoneIntEvent.REFRESH_HOME));
                                    EventBus.getDefault().post(new IsShow());
                                    AppPreferences.setValueWithKey("FIRSTOPEN", "true");
                                    MyApp.isDetail = false;
                                    AppPreferences.clearDefaultAddress();
                                    MyApp.getSingleInstance().params.clear();
                                    new GoodsDao(SettingActivity.this).clearAll();
                                    new CacheDao(SettingActivity.this).clearAll();
                                    finish();
                                } else {

                                    // Shows the server's info text, or a default failure message
                                    // when that text is null or empty.
                                    CommonUtils.Toast(TextUtils.isEmpty(response.info) ? "退出登录失败" : response.info);
                                }
                            }
                        });
                    }

                    @Override
                    public void clickcancle() {
                        // Cancel only closes the dialog; no request is sent.
                        logoutDialog.dismiss();
                    }
                });
                logoutDialog.show();
            }
        });
    }
}
