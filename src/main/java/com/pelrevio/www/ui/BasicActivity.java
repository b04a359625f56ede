/*
 * Base screen that adds shared helpers on top of BasicRoot: toolbar setup, keyboard hiding,
 * reading intent extras and user-behaviour logging. getPageName, isAtOnce and isNeedUpLoadUserLog
 * check that the log settings stored in AppPreferences parse and hold a list, then search the page
 * list in app.userBehavior for an identifier. postUserMessage builds a CatchMessage from device,
 * location, network and account data, then either sends it at once or stores it through
 * CatchMessageDao before starting an upload. The hooks that BasicRoot calls from onCreate get
 * empty bodies here, so subclasses override only the ones they need.
 */
package com.pelrevio.www.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CatchMessage;
import com.pelrevio.www.bean.UserBehaviorBean;
import com.pelrevio.www.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import app.config.AppPreferences;
import app.db2.CatchMessageDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 基础的activity
 */

public class BasicActivity extends BasicRoot {
    public boolean isTitleVisible = true;

    /**
     * This screen as a context, under the names the subclasses use for it (requests, toasts,
     * dialogs). They hold the activity itself, so they are valid for its whole life.
     */
    public Context context = this;
    public Context c = this;
    public Context activityContext = this;
    /** The application, as the older screens call it; the same object as app. */
    public MyApp myApp = MyApp.getSingleInstance();
    /** The screen registered by setActivity. */
    public Activity activity = this;

    /** Older screens register themselves here from initView. */
    public void setActivity(Activity activity) {
        // Also repoints context, so later reads of context get the registered activity, while c
        // and activityContext keep this screen.
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a mismatched view type throws
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewTyped(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * Hides the soft keyboard from the focused view before finishing, so it is dismissed along
     * with the screen; with no focused view it just finishes.
     */
    protected void hideKeyboardAndFinish() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();

    }

    /**
     * Same as hideKeyboardAndFinish, but the screen stays open.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Holds the simple name of the runtime subclass, not BasicActivity, because getClass is
     * evaluated on each instance.
     */
    protected final String className = this.getClass().getSimpleName();

    /**
     * Resolves a color resource through ContextCompat, which handles the API-level differences of
     * getColor.
     */
    public int getColorc(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * 获取boolean 型的数据
     *
     * @param name
     * @return
     */
    public boolean getIntentBoolean(String name) {
        // A missing extra yields false.
        return getIntent().getBooleanExtra(name, false);
    }

    public String getIntentString(String name) {
        // Returns null when the extra is missing.
        return getIntent().getStringExtra(name);
    }

    /**
     * Start as empty strings rather than null, for subclasses to fill.
     */
    public String pageTitle = "";
    public String pageId = "";
    public String pageCode = "";

    public boolean isLoading = false;
    public boolean hasLoggedUser = false;


    /**
     * 根据
     *
     * @param identifier 通过唯一标识 获取页面名称
     * @return
     */
    public String getPageName(String identifier) {
        // Returns "NA" unless the identifier is found with a non-empty name. The stored settings
        // only gate the search; the entries searched are those in app.userBehavior.allidentifer.
        String pageName = "NA";
        // Any exception thrown inside, for example from a null userLogInfo or identifier, is
        // caught and the method falls back to "NA".
        try {
            UserBehaviorBean userLogInfo = JSON.parseObject(AppPreferences.getUserLogInfo(), UserBehaviorBean.class);
            if (userLogInfo.allidentifer != null && userLogInfo.allidentifer.size() > 0) {
                for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                    String name = app.userBehavior.allidentifer.get(i).name;
                    // The first match wins: for identifier "home", an entry with identifer "home"
                    // and name "" gives "NA", while name "Home" gives "Home".
                    if (identifier.equals(app.userBehavior.allidentifer.get(i).identifer)) {

                        if (!StringUtils.isEmpty(name)) {
                            pageName = name;
                        }
                        return pageName;

                    }
                }
            } else {
                return "NA";
            }

        } catch (Exception e) {

        }
        return "NA";
    }

    public void initToolbar(String title) {
        // The layout must contain toolbar and toolbar_title; otherwise findViewById returns null
        // and setText throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        setSupportActionBar(toolbar);
        // Has to follow setSupportActionBar, because getSupportActionBar is null until then;
        // hiding the built-in title leaves only toolbar_title showing the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.supermarkets_fh);
        // The navigation icon hides the keyboard and closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndFinish();
            }
        });
    }

    /**
     * 是否及时上传
     *
     * @param identifier
     * @return
     */
    public boolean isAtOnce(String identifier) {
        // Same lookup as getPageName, returning the matched entry's atonce flag; no match, an
        // empty stored list or any exception gives false.
        boolean atOnce = false;
        try {
            UserBehaviorBean userLogInfo = JSON.parseObject(AppPreferences.getUserLogInfo(), UserBehaviorBean.class);
            if (userLogInfo.allidentifer != null && userLogInfo.allidentifer.size() > 0) {
                for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                    boolean realUploadStatus = app.userBehavior.allidentifer.get(i).atonce;

                    if (identifier.equals(app.userBehavior.allidentifer.get(i).identifer)) {
                        atOnce = realUploadStatus;
                        return atOnce;
                    }
                }
            } else {
                return atOnce;
            }

        } catch (Exception e) {

        }
        return atOnce;
    }

    /**
     * 是否需要走上传日志逻辑  保存
     *
     * @param identifier
     * @return
     */
    public boolean isNeedUpLoadUserLog(String identifier) {

        // Unlike the two lookups above, this method has no try block, so an unparsable stored
        // string or a null identifier can throw to the caller instead of returning false; an empty
        // stored string returns false before any parsing.
        String userLog = AppPreferences.getUserLogInfo();
        if (StringUtils.isEmpty(userLog)) {
            return false;
        }
        UserBehaviorBean userLogInfo = JSON.parseObject(userLog, UserBehaviorBean.class);
        boolean result = false;
        List<UserBehaviorBean.PageBean> allidentifer = userLogInfo.allidentifer;
        if (allidentifer != null && allidentifer.size() > 0) {
            for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                // Returns the matched entry's expiryStatus, so logging is needed only while that
                // flag is true; no match yields false.
                boolean expiryStatus = app.userBehavior.allidentifer.get(i).expiryStatus;
                if (identifier.equals(app.userBehavior.allidentifer.get(i).identifer)) {
                    result = expiryStatus;
                    return result;
                }
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * Adds nothing here; BasicRoot.onDestroy still cancels tracked requests and ends page
     * analytics.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 添加需要添加的埋点
     *
     * @param pageCode
     * @param pageName
     * @param eventCode
     * @param eventName
     * @param eventValue
     * @param pageContent
     */
    public void postUserMessage(boolean atOnce, boolean isneed, String pageCode, String pageName, String eventCode, String eventName,
                                String eventValue, String pageContent) {
        // When isneed is false, nothing is built, stored or sent.
        if (!isneed) {
            return;
        }
        // Needs app, which BasicRoot sets in initApp during onCreate, so calling this earlier
        // throws a NullPointerException.
        CatchMessageDao dao = new CatchMessageDao(app);
        CatchMessage good = new CatchMessage();
        /**
         * 机型
         */
        good.setAppointedType(Build.MODEL);
        good.setAppointedId(TCAgent.getDeviceId(app));
        good.setAppVersion(app.getAppVersion());
        good.setBrand(Build.BRAND);
        good.setClientName("Android-buyer");
        good.setCpu(Build.CPU_ABI);
        good.setG_x(String.valueOf(app.accelX));
        good.setG_y(String.valueOf(app.accelY));
        good.setG_z(String.valueOf(app.accelZ));
        good.setInternetEnvironment(app.getNetwork());
        good.setD_lng(AppPreferences.getLastLng());
        good.setD_lat(AppPreferences.getLastLat());
        good.setSim(MyApp.getSingleInstance().simCard);
        good.setChannel(MyApp.getAppMetaData(MyApp.getSingleInstance(), "TD_CHANNEL_ID"));
        // Overwritten further down by a formatted date string, so this millisecond value is never
        // kept.
        good.setTimestamp(String.valueOf(System.currentTimeMillis()));
        good.setUserName(AppPreferences.getPhone());
        // userName falls back to "NA" when no phone is stored or the app is not logged in, so a
        // stored phone is sent only for a logged-in user.
        if (StringUtils.isEmpty(AppPreferences.getPhone())) {
            good.setUserName("NA");
        }
        if (!AppPreferences.getAppIsLogin()) {
            good.setUserName("NA");
        }
        good.setOsVersion(Build.VERSION.RELEASE);
        good.setScreenWidth(app.screenWidth + "");
        good.setScreenHeight(app.screenHeight + "");
        good.setOsVersion(Build.VERSION.RELEASE);
        // With the pattern yyyy-MM-dd HH:mm:ss:SS, the milliseconds follow a colon with at least
        // two digits: 5 ms becomes "05" and 123 ms stays "123".
        good.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(new Date()) + "");
        // Each argument that StringUtils.isEmpty reports as empty is replaced by "NA" before it is
        // set on the record.
        if (StringUtils.isEmpty(pageCode)) {
            pageCode = "NA";
        }
        if (StringUtils.isEmpty(pageName)) {
            pageName = "NA";
        }
        if (StringUtils.isEmpty(eventCode)) {
            eventCode = "NA";
        }
        if (StringUtils.isEmpty(eventName)) {
            eventName = "NA";
        }
        if (StringUtils.isEmpty(eventValue)) {
            eventValue = "NA";
        }
        if (StringUtils.isEmpty(pageContent)) {
            pageContent = "NA";
        }
        good.setPageCode(pageCode);
        good.setPageName(pageName);
        good.setEventCode(eventCode);
        good.setEventName(eventName);
        good.setEventValue(eventValue);
        good.setPageContent(pageContent);
        // With atOnce the record goes straight to httpCollectPointAtOnce without being stored;
        // otherwise it is first saved through the dao and then httpCollectPoint is called.
        if (atOnce) {
            app.httpCollectPointAtOnce(good);
        } else {
            dao.addGood(good);
            app.httpCollectPoint();
        }

    }

    /**
     * Empty defaults for the BasicRoot hooks, so subclasses override only what they need;
     * BasicRoot.onCreate still calls each one in its fixed order.
     */
    @Override
    public void initView() {
    }

    @Override
    public void fillData() {
    }

    @Override
    public void addUserMessage() {
    }

    @Override
    public void setUserLogData() {

    }

    @Override
    public void setListener() {
    }

}
