/*
 * Sets up app-wide state when the process starts and keeps it for all screens. onCreate records
 * the singleton and screen size, restores the behaviour-logging config from preferences, and
 * registers activity and accelerometer listeners. It then starts analytics, the map SDK, location,
 * the Weex engine and the chat SDK, in that order. Screens read and write the public fields
 * directly through getSingleInstance. Helper methods report network, version and SIM details and
 * upload behaviour logs, sending stored logs in batches and deleting them only after a successful
 * upload.
 */
package com.pelrevio.www.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.CatchMessage;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.GuangGaoActBean;
import com.pelrevio.www.bean.UserBehaviorBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.weex.ImageAdapter;
import com.pelrevio.www.weex.Module.BdLocationModule;
import com.pelrevio.www.weex.Module.EventAgent;
import com.pelrevio.www.weex.Module.MyModule;
import com.pelrevio.www.weex.Module.MyNavigatorModule;
import com.pelrevio.www.weex.Module.MyWXGlobalEventModule;
import com.pelrevio.www.weex.Module.Payment;
import com.pelrevio.www.weex.Module.SocialShare;
import com.pelrevio.www.weex.Module.Superior;
import com.pelrevio.www.weex.component.BaiduMapWx;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.CatchMessageDao;
import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;

/**
 * The Application: holds the state the screens share (current and main activity, screen size,
 * cart counts, behaviour config, location) and initialises the libraries at start-up.
 */
public class MyApp extends Application {
    private static final String TAG = "MyApp";
    /** System property that may give the chat SDK's site id (else the SDK reads the manifest meta-data of that name). */
    private static final String CHAT_SITE_ID_KEY = "lorrolor.siteid";

    /**
     * Both statics point to the same object; they are set first thing in onCreate and are null
     * before that.
     */
    public static MyApp instance;
    public static MyApp singleInstance;

    /** 是否已有详细(默认)地址 */
    public static boolean isDetail;
    public static boolean isOnline;
    /** MainWeexActivity 正在运行(由它设置和清除) */
    public static boolean isDebugMode;

    /** 当前显示的Activity */
    public Activity currentActivity;
    /** 主页面，由MainActivity自己登记和清除 */
    public MainActivity mainActivity;

    /**
     * Pixel sizes are read once at start-up and not updated afterwards in this class.
     */
    public int screenWidth;
    public int screenHeight;
    /** 重力感应的三个分量，随行为日志上传 */
    public float accelX, accelY, accelZ;
    public String simCard;

    /** 商品id -> 购物篮中的数量 */
    public HashMap<String, String> params = new HashMap<>();
    /** 购物篮中选中的商品 */
    public HashMap<String, CheckFood> checkFoodMap = new HashMap<>();
    /** 行为埋点配置 */
    public UserBehaviorBean userBehavior = new UserBehaviorBean();

    /** 启动时的定位 */
    public LocationSearcher locationHelper;
    /**
     * Set to true when a location with a nonzero latitude arrives; this class never resets it.
     */
    public boolean isLocated;

    public AddressOne defaultAddress;
    public boolean hasDefaultAddress;
    public boolean useShortAddress;
    public String fullAddress;
    public String userName;
    public String userPhone;
    public String addressId;
    /** 分类页要选中的分类id */
    public String extraInfo = "";
    /** 购物车id */
    public String statusText;
    public GuangGaoActBean.ObjBean adBean;
    /** 选中的优惠券位置，-1 表示未选 */
    public int pendingId = -1;
    /**
     * -1 means no coupon is selected.
     */
    public int selectedCouponPosition = -1;
    /** 会员等级 */
    public int vipLevel;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getSingleInstance() {
        return singleInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before anything else, so code run during the library set-up below
        // can reach it.
        instance = this;
        singleInstance = this;
        // The handler is installed early, so a crash during the rest of start-up still reaches it.
        Thread.setDefaultUncaughtExceptionHandler(AppExecption.getAppExceptionHandler(this));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        isDetail = AppPreferences.getIsDetail();
        String userLogInfo = AppPreferences.getUserLogInfo();
        if (!StringUtils.isEmpty(userLogInfo)) {
            // A stored config that fails to parse is logged, and the default UserBehaviorBean is
            // kept so start-up continues.
            try {
                userBehavior = JSON.parseObject(userLogInfo, UserBehaviorBean.class);
            } catch (Exception e) {
                Logger.e(TAG, "stored behaviour config unreadable: " + e);
            }
        }

        // Registered before any activity starts, so currentActivity is tracked from the first
        // screen.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        registerAccelerometer();

        TCAgent.init(this);
        SDKInitializer.initialize(this);
        // Location starts at launch, so a position may be stored before the first screen needs it.
        startLocation();
        initWeex();
        initChat();
    }

    /** 记录当前显示的Activity */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume set currentActivity, so it follows the screen most recently
            // shown; pausing and stopping leave it unchanged.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only if the destroyed activity is the one recorded, so destroying a
            // background screen keeps the foreground reference.
            if (currentActivity == activity) {
                currentActivity = null;
            }
            // mainActivity is set elsewhere but also cleared here, so the field does not keep a
            // destroyed MainActivity.
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }

    private void registerAccelerometer() {
        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Devices without a sensor service or accelerometer skip registration, and the accel
        // fields then stay 0.
        if (sm == null) return;
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return;
        // No reference to the listener is kept, so it is not unregistered here and readings update
        // for the life of the process.
        sm.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values 0, 1 and 2 are the x, y and z acceleration in m/s², including gravity.
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** 启动定位，结果记为最后位置；启动页用完后销毁 locationHelper */
    private void startLocation() {
        locationHelper = new LocationSearcher(true, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher searcher, BDLocation bdLocation) {
                // 纬度为0表示定位失败
                if (bdLocation == null || bdLocation.getLatitude() < 1e-10) {
                    return;
                }
                // The last good position is saved as strings, so later screens can read it even if
                // the next start fails to get a location.
                AppPreferences.setLastLat(String.valueOf(bdLocation.getLatitude()));
                AppPreferences.setLastLng(String.valueOf(bdLocation.getLongitude()));
                isLocated = true;
                // Stopping after the first valid fix ends further location updates for this start.
                searcher.locationClient.stop();
            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher searcher, ReverseGeoCodeResult result) {
            }
        });
    }

    /** Weex引擎，注册项目的模块和组件 */
    private void initWeex() {
        // Weex pages load their images through the project's ImageAdapter.
        WXSDKEngine.initialize(this, new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build());
        try {
            // Weex pages call these modules and the component by the names given here; renaming
            // one breaks any page that still uses the old name.
            WXSDKEngine.registerModule("MyModule", MyModule.class);
            WXSDKEngine.registerModule("EventAgent", EventAgent.class);
            WXSDKEngine.registerModule("Superior", Superior.class);
            WXSDKEngine.registerModule("MyNavigatorModule", MyNavigatorModule.class);
            WXSDKEngine.registerModule("MyWXGlobalEventModule", MyWXGlobalEventModule.class);
            WXSDKEngine.registerModule("Payment", Payment.class);
            WXSDKEngine.registerModule("SocialShare", SocialShare.class);
            WXSDKEngine.registerModule("BdLocationModule", BdLocationModule.class);
            WXSDKEngine.registerComponent("BaiduMapWx", BaiduMapWx.class);
        } catch (WXException e) {
            Log.e(TAG, "weex register failed", e);
        }
    }

    /**
     * 客服SDK。站点id可由系统属性 lorrolor.siteid 给出；没有时SDK自己读清单meta-data的 lorrolor.siteid
     * (连同 lorrolor.sdkkey、lorrolor.server)。
     */
    private void initChat() {
        // The result arrives only through the callback and is only logged; nothing else in
        // start-up waits for it.
        Lorrolor.getInstance().initSDK(this, System.getProperty(CHAT_SITE_ID_KEY), new LorrolorCoreCallback() {
            @Override
            public void successed() {
                Logger.i(TAG, "chat SDK ready");
            }

            @Override
            public void failed(int errorcode) {
                Logger.e(TAG, "chat SDK init failed: " + errorcode);
            }
        });
    }

    /** 读取清单中application的meta-data */
    public static String getAppMetaData(Context context, String key) {
        // A null context or empty key returns null without touching the package manager.
        if (context == null || StringUtils.isEmpty(key)) return null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object value = info.metaData.get(key);
                // Non-string values come back through String.valueOf; an integer 5 becomes "5",
                // and a missing key gives null.
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail; if it does, the error is printed
            // and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public boolean isNetworkConnected(Context context) {
        // Uses the given context only for its connectivity service; any missing piece yields
        // false.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 网络环境: WIFI / MOBILE / NA */
    public String getNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns "NA" when there is no service, no active network, or a network that is not
        // connected.
        if (info == null || !info.isConnected()) return "NA";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        String sub = info.getSubtypeName();
        // Mobile data reports its subtype name, such as LTE, or the type name when the subtype is
        // blank.
        return StringUtils.isBlank(sub) ? info.getTypeName() : sub;
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up the app's own package; "NA" is returned only if that lookup throws.
            return "NA";
        }
    }

    /** SIM卡运营商，没有时为"NA" */
    public String readSIMCard() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than ready, such as absent or locked, gives "NA", and so does a
        // blank operator name.
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) return "NA";
        String name = tm.getSimOperatorName();
        return StringUtils.isBlank(name) ? "NA" : name;
    }

    /** 本地缓存的行为日志超过10条时批量上传 */
    public void httpCollectPoint() {
        // A new DAO is made on every call; the same instance is later used to delete the uploaded
        // rows.
        final CatchMessageDao catchMessageDao = new CatchMessageDao(this);
        List<CatchMessage> list = catchMessageDao.findAll();
        // Ten or fewer stored logs stay local: with 10 nothing is sent, and with 11 all 11 go up
        // in one request.
        if (list == null || list.size() <= 10) {
            return;
        }
        // Uploads a copy of the stored logs, and that same copy is what gets deleted on success.
        postCollectPoints(new ArrayList<>(list), catchMessageDao);
    }

    /** 立即上传一条行为日志 */
    public void httpCollectPointAtOnce(CatchMessage cm) {
        // A log without a page code is dropped without being sent.
        if (cm == null || StringUtils.isEmpty(cm.getPageCode())) {
            return;
        }
        List<CatchMessage> list = new ArrayList<>();
        list.add(cm);
        // No DAO is given, so a successful upload deletes nothing from the local store.
        postCollectPoints(list, null);
    }

    /** 上传行为日志；成功后从 doneDao（不为null时）里删掉 */
    private void postCollectPoints(final List<CatchMessage> uploadList, final CatchMessageDao doneDao) {
        HttpHelpImp helpImp = new HttpHelpImp(this, ApiUrls.COLLECT_USER_LOG);
        Map<String, Object> map = new HashMap<>();
        // The logs are wrapped as opLogs inside a requestmodel parameter.
        map.put("opLogs", uploadList);
        helpImp.setPostObjParams("requestmodel", map);
        HttpManager.httpPost(helpImp, null, helpImp.getPostObjParams(), new OkHttpListener() {
            @Override
            public void onFail(int code, String error) {
                // A failed upload is only logged; batched logs stay stored and go up in a later
                // batch.
                Logger.info(error);
            }

            @Override
            public void onSuccess(int code, String response) {
                // Deletion happens only on success, so a log leaves the store only after the
                // request reports success.
                if (doneDao != null) {
                    doneDao.delete(uploadList);
                }
            }
        });
    }
}
