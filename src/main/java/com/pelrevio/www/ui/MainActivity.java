/*
 * The app's main screen: a bottom bar of five EndImageWithText buttons switches between fragments
 * that share one container, and index 3 opens MainWeexActivity instead. Each fragment is created
 * the first time it is needed, then only hidden and shown. A main-thread Handler receives delayed
 * message codes that show the play-board popup, the new-person dialog, hide the keyboard or
 * reselect tab icons. On the first resume in a process, a chain of requests shows vouchers, then a
 * gift dialog or the home popup, and then checks for an update. Each resume also recomputes the
 * basket badge, and EventBus events refresh the badge and the icons.
 */
package com.pelrevio.www.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.SpareModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.IsFirstMsgBean;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.ProfitBean;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.fragment.BasicFragment;
import com.pelrevio.www.fragment.BasketFragment;
import com.pelrevio.www.fragment.CategoryFrag161129;
import com.pelrevio.www.fragment.NewBasketFragment;
import com.pelrevio.www.fragment.NewCategoryFrag;
import com.pelrevio.www.fragment.NewChoseFrag;
import com.pelrevio.www.fragment.NewMeFrag;
import com.pelrevio.www.fragment.YouXuanFrag;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.service.DemoPushService;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.tangram.TangramUtils;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.FileUtil;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.EndImageWithText;
import com.pelrevio.www.view.dialog.FullGiveDialog;
import com.pelrevio.www.view.dialog.NewPersonDialog;
import com.pelrevio.www.view.dialog.ProfitGifDialog;
import com.pelrevio.www.view.dialog.VersionUpdateDialog;
import com.pelrevio.www.view.metieralDesign.DragFloatActionButton;
import com.pelrevio.www.view.share.MarketDiscountPopup;
import com.pelrevio.www.view.share.PlayBoardPopup;
import com.pelrevio.www.view.share.ShareMoneyPopup;
import com.pelrevio.www.weex.MainWeexActivity;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MainActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Static, so it lives as long as the process and not the activity. Later instances of this
     * activity do not rerun the voucher chain in onResume.
     */
    private static boolean firstResume = true;
    @BindView(R.id.end_image_chose)
    EndImageWithText end_image_chose;
    @BindView(R.id.end_image_cook)
    EndImageWithText end_image_cook;
    @BindView(R.id.end_image_food)
    EndImageWithText end_image_food;
    @BindView(R.id.end_image_me)
    EndImageWithText end_image_me;
    @BindView(R.id.end_image_my)
    EndImageWithText end_image_my;
    @BindView(R.id.line_homebutton)
    LinearLayout line_homebutton;
    @BindView(R.id.floatingActionButton)
    DragFloatActionButton floatingActionButton;
    @BindView(R.id.put_pop)
    View put_pop;
    @BindView(R.id.tv_envir)
    TextView tv_envir;

    /**
     * The five fragment fields are filled by switchFragment or by onAttachFragment.
     * hideAllFragments and the tab switch read them to decide whether to add a fragment or show
     * it.
     */
    private NewMeFrag meFragment;
    private String shopName;
    private String fromShop;
    private String shopFromFood;
    private String foodId;
    public NewChoseFrag choseFragment;
    public NewCategoryFrag categoryFragment;
    public BasketFragment basketFragment;
    public NewBasketFragment newBasketFragment;
    public FragmentManager supportFragmentManager;
    private PlayBoardPopup playPopup;
    private MarketDiscountPopup voucherPopup;
    private Unbinder unbinder;
    private String storeId;
    private String marketId;
    private ProfitGifDialog dialog;
    private YouXuanFrag youXuanFragment;
    private FullGiveDialog giftDialog;
    private String areaName;
    /**
     * Only fragments that switchFragment creates are appended. Each is added once because it is
     * only created while its field is null. getVisibleFragment scans the list in this insertion
     * order.
     */
    private List<BasicFragment> fragmentList = new ArrayList<>();
    /**
     * True only during the 2000 ms window after a first back press.
     */
    private boolean backPressed = false;
    /**
     * The starting value matches no tab. switchFragment overwrites it with the index it last
     * showed, and scheduleHomePopup compares it with 0.
     */
    private int currentTab = 5;
    private String from;
    private String come;
    /**
     * Caches the reflective lookup done in fixFragmentStateOnSave together with its target, so
     * later saves invoke it directly without walking the class chain again.
     */
    private Method fragmentStateMethod;
    private boolean logUploadPending = false;
    private Object fragmentStateTarget;
    /**
     * Simple class names at which the upward superclass walk in fixFragmentStateOnSave stops.
     */
    private String[] fragmentClassNames = {"Activity", "FragmentActivity"};

    public static class FoodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Back is always consumed and never reaches the default finish. All other keys fall through to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            Logger.info("MainActivity", "cook back");
            handleExitPress();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Exit takes two presses. The first press sets the flag, shows a toast asking for another
     * press, and schedules a reset after 2000 ms. Example: presses at 0 s and 1.5 s end the
     * process through System.exit. A second press at 2.5 s only shows the toast again.
     */
    private void handleExitPress() {
        if (!backPressed) {
            backPressed = true;
            CommonUtils.Toast("再按一次退出程序");
            // A Handler created without a looper binds to the calling thread's looper, which is
            // the main thread here because key events arrive there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            System.exit(0);
        }
    }

    /**
     * Message codes: 0 is the play-board popup, 1 hides the soft keyboard, 2 is the new-person
     * dialog, and 40005 reselects tab 0's icons. Senders post each code with a delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delayed messages can arrive after finish() has started. Returning early keeps popups
            // and dialogs off a window that is going away.
            if (isFinishing()) {
                return;
            }


            switch (msg.what) {
                case 0:
                    // Seconds, the same unit as the stored PlayCurrentTime and the PlayTime
                    // interval it is compared against.
                    long nowTime = System.currentTimeMillis() / 1000;
                    if (StringUtils.isBlank(AppPreferences.getPlayId())) {
                        return;
                    }
                    // The first time, the current moment is recorded so that later intervals are
                    // measured from it.
                    if (StringUtils.isBlank(AppPreferences.getPlayCurrentTime())) {
                        AppPreferences.setPlayCurrentTime(nowTime + "");
                    }
                    // On the very first display the popup shows at once, with no interval check.
                    // The flag is then set so that later messages take the timed branch.
                    if (!AppPreferences.getFirstShowPlay()) {
                        if (playPopup == null) {
                            playPopup = new PlayBoardPopup(MainActivity.this);
                            playPopup.showAsDropDown(put_pop, 0, -1);
                            playPopup.setFocusable(false);
                        } else {
                            playPopup.showAsDropDown(put_pop, 0, -1);
                            playPopup.setFocusable(false);
                        }
                        AppPreferences.setFirstShowPlay(true);
                    } else {
                        AppPreferences.setFirstShowPlay(true);
                        // Seconds since the popup last showed. Example: stored 1000, now 1700,
                        // PlayTime "600" gives 700 > 600, so the popup shows and the stored time
                        // becomes 1700. Non-numeric stored values make parseLong throw here, and
                        // nothing catches it.
                        long l = nowTime - Long.parseLong(AppPreferences.getPlayCurrentTime());
                        if (l > Long.parseLong(AppPreferences.getPlayTime())) {
                            if (!isFinishing()) {
                                if (playPopup == null) {
                                    playPopup = new PlayBoardPopup(MainActivity.this);
                                    playPopup.showAsDropDown(put_pop, 0, -1);
                                    playPopup.setFocusable(false);
                                } else {
                                    playPopup.showAsDropDown(put_pop, 0, -1);
                                    playPopup.setFocusable(false);
                                }
                                AppPreferences.setPlayCurrentTime(nowTime + "");
                            }
                        }
                    }
                    break;
                case 1:
                    try {
                        // Uses the tab button's window token. onResume posts this code after 500
                        // ms so that the keyboard is closed once the screen is back.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(end_image_chose.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //刚开通app的dialog
                    if (AppPreferences.getNewPerson() && !AppPreferences.getFirstShowPlay() && !AppPreferences.isFirstStart()) {
                        NewPersonDialog newPersonDialog = new NewPersonDialog(MainActivity.this);
                        EventBus.getDefault().post(new NewPerson(false));
                        newPersonDialog.show();
                    }
                    // Runs on every message 2 whether or not the dialog showed. The isFirstStart
                    // check above therefore fails from then on, and the dialog appears at most
                    // once.
                    AppPreferences.setFirstStart(true);
                    break;
                case 40005:
                    // Always reselects tab 0, whatever tab is current.
                    updateTabIcons(0);
                    break;
            }
        }

    };


    /**
     * First step of the startup chain, sent with the stored location. Error or non-success goes to
     * the home popup. Vouchers show a popup, and its dismissal leads to the gift dialog if a gift
     * is present. With no vouchers, the gift dialog shows, or the home popup if there is no gift.
     * Every path then runs checkAppUpdate.
     */
    private void loadMarketVouchers() {
        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());
        params.put("plotarea_lng", AppPreferences.getLng());
        OkHttpManager okHttpManager = OkHttpManager.getInstance(this);
        okHttpManager.post(ApiUrls.MARKET_VOUCHER_URL, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                scheduleHomePopup();
                checkAppUpdate();
            }

            @Override
            public void onResponse(String response) {
                MarketVoucherBean marketVoucherBean = JSON.parseObject(response, MarketVoucherBean.class);
                if ("success".equals(marketVoucherBean.op_flag)) {
                    List<MarketVoucherBean.MarketVoucherListBean> voucherListBean = marketVoucherBean.getMarketVoucherList();
                    ShareRedPackBean.GiftsGoodsBean giftsGoodsBean = marketVoucherBean.getGiftsGoods();
                    if (voucherListBean != null && voucherListBean.size() > 0) {
                        showVoucherPopup(marketVoucherBean.getMarketVoucherList());
                        // The listener is attached after showVoucherPopup has assigned
                        // voucherPopup, so this call must follow that one. On the voucher path,
                        // scheduleHomePopup is not called.
                        voucherPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Clears the field and restores full window alpha before a gift
                                // dialog may open.
                                dismissVoucherPopup();
                                if (giftsGoodsBean != null) {
                                    showGiftDialog(giftsGoodsBean);
                                }
                            }
                        });
                    } else {
                        if (giftsGoodsBean != null) {
                            showGiftDialog(giftsGoodsBean);
                        } else {
                            //弹首页弹窗
                            scheduleHomePopup();
                        }
                    }
                } else {
                    scheduleHomePopup();

                }
                checkAppUpdate();
            }
        });
    }

    /**
     * Fetches the invitation reward with no parameters and ignores failures. The popup opens only
     * when the amount parses to a value above zero. Example: "0.00" compares equal to ZERO and
     * shows nothing. "5.5" shows the popup. "abc" throws NumberFormatException, which is caught.
     */
    private void fetchProfitAndShowDialog() {
        OkHttpManager httpManager = OkHttpManager.getInstance(this);
        httpManager.post(ApiUrls.PROFIT_URL, null, new OkHttpManager.ResultCallback<ProfitBean>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(ProfitBean profitBean) {
                if ("success".equals(profitBean.getOp_flag())) {
                    Log.e("我是测试首页弹窗的", JSON.toJSONString(profitBean));
                    String invitationMoney = profitBean.getInvitationMoney();
                    if (!TextUtils.isEmpty(invitationMoney)) {
                        try {
                            BigDecimal decimal = new BigDecimal(invitationMoney);
                            if (decimal.compareTo(BigDecimal.ZERO) > 0) {
                                ShareMoneyPopup moneyDialog = new ShareMoneyPopup(MainActivity.this, invitationMoney);
                                // Anchored to the root view of put_pop and centered, not placed
                                // relative to any tab.
                                moneyDialog.showAtLocation(put_pop.getRootView(), Gravity.CENTER, 0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    String info = profitBean.getInfo();
                }
            }
        });
    }

    /**
     * Sends the OS flag and the current commit version. On success,
     * VersionUpdateDialog.checkAndShow decides from versionInfo whether to prompt. Otherwise it
     * toasts the server's info, or a default update-failed message when info is empty.
     */
    private void checkAppUpdate() {
        String url = ApiUrls.VERSION_CHECK_URL;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        String currentVersion = CommonUtils.getCommitVersion();
        Logger.info("MainActivity", "current version-->" + currentVersion);
        Map<String, String> params = new HashMap<>();
        params.put("os_flag", "android");
        params.put("app_version", currentVersion);
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int action, String result) {
                User user = JSON.parseObject(result, User.class);
                if ("success".equals(user.getOp_flag())) {
                    VersionUpdateDialog.checkAndShow(MainActivity.this, user.getVersionInfo());
                } else {
                    String info = user.getInfo();
                    CommonUtils.Toast(TextUtils.isEmpty(info) ? "更新请求失败!" : info);
                }
            }
        });
    }


    /**
     * Does not call the superclass. Its only work is the reflective call in
     * fixFragmentStateOnSave.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        fixFragmentStateOnSave();
    }

    /**
     * Walks up from MainActivity's superclass until the simple name is Activity or
     * FragmentActivity, reads that class's mFragments field, then looks up noteStateNotSaved on
     * that object and invokes it. The pair is cached for later calls. Any reflective failure,
     * including a null class if neither name is found, is swallowed and leaves nothing changed.
     */
    private void fixFragmentStateOnSave() {
        // Skips everything on platform versions below HONEYCOMB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        try {
            if (fragmentStateMethod != null && fragmentStateTarget != null) {
                fragmentStateMethod.invoke(fragmentStateTarget);
                return;
            }
            Class<?> clazz = getClass();
            do {
                clazz = clazz.getSuperclass();
            } while (!fragmentClassNames[0].equals(clazz.getSimpleName()) && !fragmentClassNames[1].equals(clazz.getSimpleName()));

            Field field = getDeclaredFieldOf(clazz, "mFragments");
            if (field == null) {
                return;
            }
            fragmentStateTarget = field.get(this);
            fragmentStateMethod = getDeclaredMethodOf(fragmentStateTarget, "noteStateNotSaved");
            if (fragmentStateMethod != null) {
                fragmentStateMethod.invoke(fragmentStateTarget);
                return;
            }
        } catch (Exception e) {

        }

    }


    /**
     * The plain text is the app id and the current millisecond time. Its AES encryption goes out
     * as postdata and its MD5 digest as the signature, both under requestmodel. A success response
     * stores the returned key and marks the message key valid.
     */
    private void postAppSignature() throws Exception {
        String url = ApiUrls.MSG_KEY_URL;
        String currentVersion = "appid=" + AppPreferences.getAPPId() + "&posttime=" + System.currentTimeMillis();
        String at = CommonUtils.aesEncrypt(currentVersion, "AES_KEY_PLACEHOLDER");
        String sign = CommonUtils.MD5(currentVersion, "UTF-8");
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        Map<String, String> params = new HashMap<>();
        params.put("postdata", at);
        params.put("siganature", sign);
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {

            @Override
            public void onFail(int action, String result) {
                super.onFail(action, result);
                Log.i("MainActivity", "onFail: " + result);
            }

            @Override
            public void onSuccess(int action, String result) {
                // the response carries the message key, so it is not logged
                Log.i("MainActivity", "onSuccess");
                IsFirstMsgBean bean = JSON.parseObject(result, IsFirstMsgBean.class);
                // The server flag is compared with the string "success" through the getter as
                // named.
                if ("success".equals(bean.isOp_flag())) {
                    try {
                        AppPreferences.setMsgVaild(true);
                        AppPreferences.setMsgKey(bean.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("MainActivity", "onFail: " + bean.isOp_flag());
                }
            }

        });
    }


    /**
     * Always queues the play-board message 0 after 1500 ms. Only while tab 0 is current, and no
     * profit dialog is showing, does it also fetch the invitation reward.
     */
    private void scheduleHomePopup() {
        handler.sendEmptyMessageDelayed(0, 1500);
        if (currentTab == 0) {
            if (dialog == null || (dialog != null && !dialog.isShowing())) {
                fetchProfitAndShowDialog();
            }
        }
    }


    /**
     * Loads server-defined tab icons. Nothing changes unless tabIconsFlag is exactly the string
     * "true" and op_flag is "success". Malformed JSON is caught and ignored.
     */
    @Override
    public void fillData() {
        OkHttpManager okHttpManager = OkHttpManager.getInstance(this);
        okHttpManager.post(ApiUrls.TAB_ICONS_URL, null, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String op_flag = jsonObject.optString("op_flag");
                    if ("success".equals(op_flag)) {
                        String info = jsonObject.optString("info");
                        String code = jsonObject.optString("code");
                        String tabIconsFlag = jsonObject.optString("tabIconsFlag");//开关
                        if ("true".equals(tabIconsFlag)) {
                            String bgColor = jsonObject.optString("bgColor");
                            String tab1 = jsonObject.optString("tab1");
                            String tab1_unCheck = jsonObject.optString("tab1_unCheck");
                            String tab2 = jsonObject.optString("tab2");
                            String tab2_unCheck = jsonObject.optString("tab2_unCheck");
                            String tab3 = jsonObject.optString("tab3");
                            String tab3_unCheck = jsonObject.optString("tab3_unCheck");
                            String tab4 = jsonObject.optString("tab4");
                            String tab4_unCheck = jsonObject.optString("tab4_unCheck");
                            String tab5 = jsonObject.optString("tab5");
                            String tab5_unCheck = jsonObject.optString("tab5_unCheck");
                            // The server slot order differs from the field names: tab1 goes to
                            // chose, tab2 to me, tab3 to food, tab4 to cook and tab5 to my.
                            end_image_chose.loadNetWorkIcon(tab1, tab1_unCheck);
                            end_image_me.loadNetWorkIcon(tab2, tab2_unCheck);
                            end_image_food.loadNetWorkIcon(tab3, tab3_unCheck);
                            end_image_cook.loadNetWorkIcon(tab4, tab4_unCheck);
                            end_image_my.loadNetWorkIcon(tab5, tab5_unCheck);
                            // A missing or unparsable bgColor falls back to #fafafa.
                            line_homebutton.setBackgroundColor(TangramUtils.parseColor(bgColor, "#fafafa"));
                            // Sent twice, at 200 ms and at 1000 ms, so that tab 0's selected state
                            // is reapplied after the new icons are loaded.
                            handler.sendEmptyMessageDelayed(40005, 200);
                            handler.sendEmptyMessageDelayed(40005, 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns an empty list when no listed fragment is visible, so callers never receive null.
     */
    public List<String> getCurrentFragmentRequestUrl() {
        if (getVisibleFragment() != null) {
            return getVisibleFragment().getRequestList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first visible fragment in creation order, or null. Fragments that were only
     * captured in onAttachFragment are not in the list.
     */
    public BasicFragment getVisibleFragment() {
        for (BasicFragment fragment : fragmentList) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }


    @Override
    public void initManager(Bundle savedInstanceState) {

        super.initManager(savedInstanceState);

        // On restore the field stays null here, and switchFragment fills it lazily before it is
        // first used.
        if (savedInstanceState == null) {
            supportFragmentManager = getSupportFragmentManager();
        }
    }

    @Override
    public void initView() {
        //初始化推送功能
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // 注册自定义的intentservice
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTService.class);
        // The push on/off state follows the stored preference each time the view is built.
        if (AppPreferences.getIsPush()) {
            PushManager.getInstance().turnOnPush(this);
        } else {
            PushManager.getInstance().turnOffPush(this);
        }
        // The registration lasts until the unregister in onDestroy. The two onEvent methods
        // receive CountBean and SpareModel.
        EventBus.getDefault().register(this);
        Intent intent = this.getIntent();
        // Read before showFrag(0), because NewChoseFrag.newInstance takes areaName on its first
        // creation.
        areaName = intent.getStringExtra("areaName");
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView and come before hideFloatingViews, which touches
        // bound views.
        unbinder = ButterKnife.bind(this);
        MyApp.getSingleInstance().simCard = MyApp.getSingleInstance().readSIMCard();
        hideFloatingViews();
        //延时处理首次启动的新人弹窗
        handler.sendEmptyMessageDelayed(2, 1500);
        showFrag(0);

        try {
            postAppSignature();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Gets a starting count and passes it to refreshBuyCount, which adds basket goods and sets the
     * cook tab badge. A non-numeric count throws inside the try and skips the refresh. A
     * non-success flag zeroes the me tab badge, and a failure hides its small badge.
     */
    public void loadRedRadio() {
        String httpUrl = ApiUrls.RED_RADIO_URL;
        HttpHelpImp helpImp = new HttpHelpImp(app, httpUrl);
        HttpManager.httpGet(helpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int action, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String op_flag = jsonObject.optString("op_flag");
                    String count = jsonObject.optString("count");
                    if (op_flag.equals("success")) {
                        refreshBuyCount(Integer.parseInt(count));

                    } else {
                        end_image_me.setBuyNumber(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int action, String result) {
                end_image_me.setSmallBuyNumber(false);
                super.onFail(action, result);
            }

        });

    }

    /**
     * Keeps the first attached instance of each type and never replaces a non-null field.
     * Fragments the FragmentManager recreates are then reused by switchFragment instead of being
     * added again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (choseFragment == null && fragment instanceof NewChoseFrag) {
            choseFragment = (NewChoseFrag) fragment;
        }
        if (categoryFragment == null && fragment instanceof NewCategoryFrag) {
            categoryFragment = (NewCategoryFrag) fragment;
        }
        if (newBasketFragment == null && fragment instanceof NewBasketFragment) {
            newBasketFragment = (NewBasketFragment) fragment;
        }
        if (youXuanFragment == null && fragment instanceof YouXuanFrag) {
            youXuanFragment = (YouXuanFrag) fragment;
        }
        if (meFragment == null && fragment instanceof NewMeFrag) {
            meFragment = (NewMeFrag) fragment;
        }
    }

    @Override
    public void onClick(View v) {

        // end_image_me only starts MainWeexActivity. It changes neither the fragment nor the
        // selected icon.
        switch (v.getId()) {
            case R.id.end_image_me:
                startActivity(new Intent(MainActivity.this, MainWeexActivity.class));
                break;
            case R.id.end_image_food:
                //商品详情栈内容
                if (!CommonUtils.isFastClick()) {
                    if ("fromshop".equals(fromShop)) {
                        Intent intent = new Intent(MainActivity.this, ShopActivity.class);
                        intent.putExtra("shopName", shopName);
                        intent.putExtra("storeId", storeId);
                        startActivity(intent);
                    } else if ("shopfromfood".equals(shopFromFood)) {
                        Intent intent = new Intent(this, CommonFoodActivity.class);
                        intent.putExtra("shopName", shopName);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("fromfrag", "fromfrag");
                        intent.putExtra("foodId", foodId);
                        startActivity(intent);

                    }
                }
                // Both flags are cleared even when no launch happened, so one intent opens a
                // detail screen at most once.
                shopFromFood = "";
                fromShop = "";
                showFrag(1);
                break;
            case R.id.end_image_chose:
                showFrag(0);
                // Returning to tab 0 always refetches the invitation reward, which may show its
                // popup again.
                fetchProfitAndShowDialog();
                break;
            case R.id.end_image_cook:
                showFrag(2);
                break;
            case R.id.end_image_my:
                showFrag(4);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the work of initView and onResume: unregisters from EventBus, unbinds the views
        // and clears the app-wide reference.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        MyApp.getSingleInstance().mainActivity = null;
    }


    /**
     * 刷新菜篮子角标数量
     *
     * @param countBean
     */
    public void onEvent(CountBean countBean) {
        // Reads the count that refreshBuyCount stored before posting CountBean, so the badge
        // matches that value. Non-numeric stored text makes parseInt throw.
        end_image_cook.setBuyNumber(Integer.parseInt(AppPreferences.getBuyCount()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Id and shopName overwrite the current values only when non-blank. The other extras
        // overwrite even with null, which clears earlier routing flags.
        super.onNewIntent(intent);
        String clickIndex = intent.getStringExtra("clickIndex");
        String id = intent.getStringExtra("Id");
        marketId = intent.getStringExtra("marketId");
        if (!StringUtils.isBlank(id)) {
            storeId = id;
        }
        String sName = intent.getStringExtra("shopName");
        if (!StringUtils.isBlank(sName)) {
            shopName = sName;
        }
        fromShop = intent.getStringExtra("fromshop");
        shopFromFood = intent.getStringExtra("shopfromfood");
        foodId = intent.getStringExtra("foodId");

        // from and come are not used here. onResume compares them on this and every later resume.
        from = intent.getStringExtra("from");
        come = intent.getStringExtra("come");

        // superiorSubject and main are applied before clickIndex, so with several extras the last
        // switch wins. Example: main "true" with clickIndex "1" ends on tab 1.
        if ("true".equals(intent.getStringExtra("superiorSubject"))) {
            showFrag(1);
        }
        if ("true".equals(intent.getStringExtra("main"))) {
            showFrag(0);
        }
        Logger.info("MainActivity", "foodId:" + foodId + "shopfromfood:" + shopFromFood + "storeId:" + storeId);
        // A blank clickIndex stops here. Otherwise "1" gives tab 1, "3" opens MainWeexActivity
        // through showFrag(3), and any other value gives tab 0.
        if (StringUtils.isBlank(clickIndex)) {
            return;
        }
        if ("1".equals(clickIndex)) {
            showFrag(1);
        } else if ("3".equals(clickIndex)) {
            StringUtils.isBlank(marketId);
            showFrag(3);
        } else {
            Logger.info("从菜篮子跳转首页");
            showFrag(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideFloatingViews();
        // Runs the voucher, popup and update chain only once per process.
        if (firstResume) {
            loadMarketVouchers();
            firstResume = false;
        }

        MyApp.isDetail = AppPreferences.getIsDetail();
        Logger.info("MainActivity", "register:" + from + "    address:" + come);
        // The pair is not cleared, so every resume with the same values selects tab 0 again.
        if ("register".equals(from) && "addressActivity".equals(come)) {
            showFrag(0);
        }

        // Hides the me tab's small badge before loadRedRadio refreshes the counts.
        end_image_me.setSmallBuyNumber(false);
        loadRedRadio();

        // Publishes this instance app-wide on every resume. onDestroy clears it.
        MyApp.getSingleInstance().mainActivity = this;
        handler.sendEmptyMessageDelayed(1, 500);
        if (logUploadPending) {
            new Thread() {
                @Override
                public void run() {
                    SystemClock.sleep(10 * 1000);
                    try {
                        File file = new File(FileUtil.getSavePath("FreshMart") + File.separator + "FreshMart.log");
                        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                            if (file.exists()) {
                                AliPayHelper helper = new AliPayHelper();
                                helper.httpErrorLog("FreshMart", FileUtil.readFile("FreshMart.log"));
                                file.delete();
                                logUploadPending = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }


    @Override
    public void setListener() {
        // All five tab views share onClick, which dispatches on the view id.
        end_image_me.setOnClickListener(this);
        end_image_food.setOnClickListener(this);
        end_image_chose.setOnClickListener(this);
        end_image_cook.setOnClickListener(this);
        end_image_my.setOnClickListener(this);
    }


    public void showFrag(int which) {
        // Index 3 never switches fragments. It starts MainWeexActivity and leaves currentTab and
        // the icons unchanged.
        if (which == 3) {
            startActivity(new Intent(MainActivity.this, MainWeexActivity.class));
        } else {
            switchFragment(which);
            updateTabIcons(which);
        }
    }

    /**
     * Builds one transaction that hides every existing fragment and then adds or shows the target,
     * so exactly one stays visible. Fragments are never removed. Afterwards the tab's page id and
     * title are set and a display behavior is posted.
     */
    private void switchFragment(int which) {
        // Covers the restore path, where initManager did not assign the manager.
        if (supportFragmentManager == null) {
            supportFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        hideAllFragments(fragmentTransaction);

        switch (which) {
            case 0:
                /*添加 选鲜 Fragment 逻辑*/
                if (choseFragment == null) {
                    choseFragment = NewChoseFrag.newInstance(areaName);
                    fragmentList.add(choseFragment);
                    fragmentTransaction.add(R.id.main_frag_content, choseFragment);
                } else {
                    fragmentTransaction.show(choseFragment);
                }
                break;

            case 1:
                //分类Fragment 逻辑
                if (categoryFragment == null) {
                    categoryFragment = new NewCategoryFrag();
                    fragmentList.add(categoryFragment);
                    fragmentTransaction.add(R.id.main_frag_content, categoryFragment);
                } else {
                    fragmentTransaction.show(categoryFragment);
                }
                break;
            case 2:
                if (newBasketFragment == null) {
                    newBasketFragment = new NewBasketFragment();
                    fragmentList.add(newBasketFragment);
                    fragmentTransaction.add(R.id.main_frag_content, newBasketFragment);
                } else {
                    // The basket refreshes on every revisit, but not on first creation.
                    newBasketFragment.update();
                    fragmentTransaction.show(newBasketFragment);
                }
                break;
            case 3:
                //优选Fragment 逻辑
                if (youXuanFragment == null) {
                    youXuanFragment = new YouXuanFrag();
                    fragmentList.add(youXuanFragment);
                    fragmentTransaction.add(R.id.main_frag_content, youXuanFragment);
                } else {
                    fragmentTransaction.show(youXuanFragment);
                }
                break;
            case 4:
                //个人中心逻辑
                if (meFragment == null) {
                    meFragment = new NewMeFrag();
                    fragmentList.add(meFragment);
                    fragmentTransaction.add(R.id.main_frag_content, meFragment);
                } else {
                    fragmentTransaction.show(meFragment);
                }
                break;
        }
        // commit runs asynchronously. currentTab changes at once, so scheduleHomePopup sees the
        // new tab before the transaction executes.
        fragmentTransaction.commit();
        currentTab = which;
        /*上传埋点数据 部分*/
        switch (which) {
            case 0:
                pageId = "sy";
                pageTitle = getPageName("sy");
                isLoading = isNeedUpLoadUserLog(pageId);
                hasLoggedUser = isAtOnce(pageId);
                break;
            case 1:
                pageId = "plClassific";
                isLoading = isNeedUpLoadUserLog(pageId);
                hasLoggedUser = isAtOnce(pageId);
                pageTitle = getPageName(pageId);
                break;
            case 2:
                pageId = "cartPage";
                pageTitle = getPageName(pageId);
                isLoading = isNeedUpLoadUserLog(pageId);
                hasLoggedUser = isAtOnce(pageId);
                break;
            case 3:
                pageId = "csStorelist";
                isLoading = isNeedUpLoadUserLog(pageId);
                pageTitle = getPageName(pageId);
                hasLoggedUser = isAtOnce(pageId);
                break;
            case 4:
                pageId = "wdPage";
                pageTitle = getPageName(pageId);
                isLoading = isNeedUpLoadUserLog(pageId);
                hasLoggedUser = isAtOnce(pageId);
                break;
        }
        //上传埋点数据
        postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, app.userBehavior.display, "", "");
    }


    /**
     * The null check makes a repeat call do nothing. Alpha is reset to 1, fully opaque, when the
     * popup closes.
     */
    private void dismissVoucherPopup() {
        if (voucherPopup != null) {
            voucherPopup.dismiss();
            voucherPopup = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * Called from initView and from every onResume, so both views stay hidden whenever the screen
     * returns.
     */
    private void hideFloatingViews() {
        floatingActionButton.setVisibility(View.GONE);
        tv_envir.setVisibility(View.GONE);
    }


    public void onEvent(SpareModel spareModel) {
        // After 100 ms, tab 0's selection is reapplied by message 40005.
        handler.sendEmptyMessageDelayed(40005, 100);
    }

    /**
     * 计算并显示购物车数量
     */
    private void refreshBuyCount(final int num) {
        // Sends location and the default address's province. The badge total starts from num and
        // adds, for each goods entry, the smaller of its count and its inventory. Example: num 2,
        // goods (inventory 3, count 5) and (10, 4) give 2 + 3 + 4 = 9. Network errors change
        // nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        params.put("province", AppPreferences.getDefaultAddress().sheng);
        OkHttpManager okHttpManager = OkHttpManager.getInstance(this);
        okHttpManager.post(ApiUrls.BASKET_COUNT_URL, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                final FoodFragYouPinBean youPinBean = CommonUtils.jsonToObject(response, FoodFragYouPinBean.class);
                // An unparsable response returns here, with no badge change and no CountBean
                // event.
                if (youPinBean == null) return;
                if ("success".equals(youPinBean.op_flag)) {
                    //起始数量
                    int count2 = num;
                    for (int i = 0; i < youPinBean.bgcs.size(); i++) {
                        FoodFragYouPinBean.BgcsBean bgcsBean = youPinBean.bgcs.get(i);
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = bgcsBean.supGoodsList;
                        for (int j = 0; j < supGoodsList.size(); j++) {
                            FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(j);
                            int goodStorce = supGoodsListBean.supGoodsInventory;
                            int goodCount = supGoodsListBean.count;
                            if (goodStorce < goodCount) {
                                count2 += goodStorce;
                            } else {
                                count2 += goodCount;
                            }
                        }
                    }
                    // The count is stored before CountBean is posted, because onEvent(CountBean)
                    // reads it back from preferences.
                    AppPreferences.setBuyCount(String.valueOf(count2));
                    if (end_image_cook != null) {
                        end_image_cook.setBuyNumber(count2);
                    }
                } else {
                    // A non-success response resets both the stored count and the cook badge to 0.
                    AppPreferences.setBuyCount("0");
                    if (end_image_cook != null) {
                        end_image_cook.setBuyNumber(0);
                    }
                }
                EventBus.getDefault().post(new CountBean(1));
            }
        });

    }

    private void showGiftDialog(ShareRedPackBean.GiftsGoodsBean bean) {
        // Each call creates a new dialog and replaces the field's earlier reference.
        giftDialog = new FullGiveDialog(this, bean);
        giftDialog.show();
    }

    private void showVoucherPopup(List<MarketVoucherBean.MarketVoucherListBean> voucherListBean) {
        // Assigns voucherPopup before returning, so the caller can attach its dismiss listener.
        voucherPopup = new MarketDiscountPopup(this, voucherListBean, 1);
        voucherPopup.showAtLocation(put_pop.getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 更新 底部Tab状态
     */
    private void updateTabIcons(int which) {
        // Marks exactly one tab selected and clears the other four. Values outside 0–4 change
        // nothing.
        switch (which) {
            case 0:
                end_image_chose.choseImageWithTextStatus(true);
                end_image_food.choseImageWithTextStatus(false);
                end_image_me.choseImageWithTextStatus(false);
                end_image_cook.choseImageWithTextStatus(false);
                end_image_my.choseImageWithTextStatus(false);
                break;
            case 1:
                end_image_food.choseImageWithTextStatus(true);
                end_image_cook.choseImageWithTextStatus(false);
                end_image_me.choseImageWithTextStatus(false);
                end_image_chose.choseImageWithTextStatus(false);
                end_image_my.choseImageWithTextStatus(false);
                break;

            case 2:
                end_image_cook.choseImageWithTextStatus(true);
                end_image_food.choseImageWithTextStatus(false);
                end_image_chose.choseImageWithTextStatus(false);
                end_image_me.choseImageWithTextStatus(false);
                end_image_my.choseImageWithTextStatus(false);
                break;
            case 3:
                end_image_me.choseImageWithTextStatus(true);
                end_image_food.choseImageWithTextStatus(false);
                end_image_chose.choseImageWithTextStatus(false);
                end_image_cook.choseImageWithTextStatus(false);
                end_image_my.choseImageWithTextStatus(false);
                break;
            case 4:
                end_image_my.choseImageWithTextStatus(true);
                end_image_chose.choseImageWithTextStatus(false);
                end_image_food.choseImageWithTextStatus(false);
                end_image_me.choseImageWithTextStatus(false);
                end_image_cook.choseImageWithTextStatus(false);
                break;
        }
    }


    /**
     * The parameter is the transaction despite its name. It shadows the field, and only fragments
     * that already exist are hidden.
     */
    private void hideAllFragments(FragmentTransaction supportFragmentManager) {
        if (choseFragment != null) {
            supportFragmentManager.hide(choseFragment);
        }
        if (categoryFragment != null) {
            supportFragmentManager.hide(categoryFragment);
        }
        if (newBasketFragment != null) {
            supportFragmentManager.hide(newBasketFragment);
        }
        if (youXuanFragment != null) {
            supportFragmentManager.hide(youXuanFragment);
        }
        if (meFragment != null) {
            supportFragmentManager.hide(meFragment);
        }
    }

    /**
     * Searches only the given class's own declared fields and makes the match accessible. A null
     * class or an absent field raises NoSuchFieldException, which fixFragmentStateOnSave swallows.
     */
    private Field getDeclaredFieldOf(Class<?> cls, String fieldName) throws NoSuchFieldException {
        if (cls == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            cls.getSuperclass();
        }
    }

    /**
     * Walks from the target's runtime class up to, but not including, Object. It returns the first
     * declared method whose name and parameter types match, or null when none does. Lookup
     * exceptions at each level are ignored so the search can go on to the superclass.
     */
    private Method getDeclaredMethodOf(Object target, String methodName, Class<?>... types) {
        Class<?> cls = target.getClass();
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, types);
            } catch (Exception e) {

            }
            cls = cls.getSuperclass();
        }
        return null;
    }

}
