/*
 * Holds the per-site state of the SDK and helpers that read it. GlobalUtilFactory creates one
 * instance per site id and seeds serverHeader and clientType; other code then reads and writes the
 * public fields directly. The helpers validate user-supplied ids and names, read device and app
 * information through GlobalUtilFactory.appContext, and keep a stored machine id and a time-based
 * trail sid. Validation of ids and names is skipped when the site's stored encryption setting is
 * not 0.
 */
package cn.lorrolor.utils.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GlobalUtil implements Serializable {
    public boolean isShowKFName = true;
    public String snapHtml, snapUrl;

    /**
     * Overwritten from GlobalConfig when GlobalUtilFactory creates the instance.
     */
    public String serverHeader = "";
    public String xfyunAppKey = "YOUR_XFYUN_APP_KEY";
    public int clientType = 2;

    public String customerId = "";
    public String templateId = "";
    public int forbidden = 0;
    public Bitmap waiterIcon = null;
    // 留言公告
    public String leaveMsgNotice = null;
    public int vistorIcon = 0;
    public long serverTime_correct = 0;
    // 当前未读消息数量
    public int unreadNum = 1;
    // 聊窗模式
    public int functype = 0;

    // app版本号
    public String appVersion = "3.0";
    /**
     * The storage roots are resolved once, when the instance is built, and the directory strings
     * below are fixed from them at that point.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String picdir = path + "/xnstorage/picture/source/";
    public String picthumbdir = path + "/xnstorage/picture/thumb/";
    public String audiodir = path + "/xnstorage/audio/";
    public String videodir = path + "/xnstorage/video/";
    public String filedir = path + "/xnstorage/file/";

    //增加设置存储路径
    public String picdir_download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/xnstorage/source/";
    public String picthumbdir_download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/xnstorage/thumb/";
    public String audiodir_download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/xnstorage/";
    public String videodir_download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/xnstorage/";

    /**
     * Stays -1 until checkNetState runs, then becomes 1 when connected and 0 otherwise.
     */
    public int netStatus = -1;
    public boolean initSuccess = false;
    public volatile String toUser = "";
    public String converId = "";
    public String phone = "";
    public int startConverModel = 0;

    public boolean isDebug = true;
    public boolean isNIMOK = false;
    public String startPageUrl = "";
    public String startPageTitle = "";
    public Map<String, String> hyperdata;
    public volatile boolean isAvailableInviteEvaluate = true;

    public Bitmap vistorPortrait;
    private int historyDataMode;    // 历史消息拉取模式
    /**
     * Holds System.currentTimeMillis() of its creation as a decimal string; see getTrail_sid.
     */
    private String trail_sid = "";
    public volatile String videoTaskId;
    public boolean isLoadHistory = false;
    private String trailSignId = "";
    public boolean initListFinish = false;   // 初始会话列表是否结束
    public int pageLevel = 1;   // 页面层级
    public String erpparam = "";
    //接待发送的消息
    public String kfSendMsg = "";
    //是否展示访客今日首次消息
    public boolean showVisitorSendMsg = true;
    //是否在聊窗内显示访客发送的消息
    public boolean showWaiterMsgToVisitor = false;
    //访客第一句话主动发送的话
    public String visitorSendMsg = "";
    public int ulevel;

    /**
     * A Toast must be shown on the main thread, so calls from other threads are posted to a
     * main-looper Handler; both paths use the application context.
     */
    private void showToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalUtilFactory.appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 这里传入的context 记得使用getApplicationContext，否则很容易造成内存泄漏
                    try {
                        Toast.makeText(GlobalUtilFactory.appContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // appid 检测
    public boolean checkAppid(String appid) {
        // An appid is accepted only if it is non-empty, contains an underscore and consists solely
        // of ASCII letters, digits and underscores: "ab_12" passes, "ab12" and "ab-1_2" fail.
        if (TextUtils.isEmpty(appid))
            return false;
        if (!appid.contains("_"))
            return false;
        if (!appid.matches("[a-zA-Z0-9_]*"))
            return false;
        return true;
    }

    // 检测网络状态
    public boolean checkNetState() {
        // Any failure, including a missing context, manager or active network, falls through to
        // netStatus 0 and false.
        try {
            ConnectivityManager manager = (ConnectivityManager) GlobalUtilFactory.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                netStatus = 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        netStatus = 0;
        return false;
    }

    // 用户名检测
    public boolean checkUserName(String userName) {
        // The whole name must match, so an empty string passes. Allowed are ASCII letters and
        // digits, CJK characters in U+4E00..U+9FA5, and the symbols @ . _ -.
        if (userName.matches("[a-zA-Z0-9_\u4E00-\u9FA5@._-]*"))
            return true;
        return false;
    }

    // 用户uid检测
    public boolean checkUserid(String userid) {
        // Same rule as checkUserName without the CJK range; an empty string matches.
        if (userid.matches("[a-zA-Z0-9_@.-]*"))
            return true;
        return false;
    }

    // 创建本地文件夹
    public void createFileDirs(String... filedirs) {
        // Existing directories are left alone; mkdirs also creates missing parents.
        for (String var : filedirs) {
            File file = new File(var);
            if (!file.exists())
                file.mkdirs();
        }
    }

    // 获取app 名称
    public String getAppName() {
        try {
            Context context = GlobalUtilFactory.appContext;
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the resource id of the app label. Any failure, such as a label given
            // only as a literal string (labelRes 0), ends in null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取app pagename
    public String getAppPageName() {
        return GlobalUtilFactory.appContext.getPackageName();
    }

    // 获取默认用户id
    public String getDefaultUserId() {
        return getMachineId();
    }

    // 获取系统语言
    public String getDefaultLanguage() {
        return GlobalUtilFactory.appContext.getResources().getConfiguration().locale.getDisplayLanguage();
    }

    // 获取设备信息
    public String getDeviceInfo() {
        String info = "Android unkonwn device";
        try {
            info = null;
            // Builds "Android_<release>_<model>", falling back to the fixed unknown-device text on
            // exceptions.
            if (Build.VERSION.RELEASE != null) {
                info = "Android_" + Build.VERSION.RELEASE;
            }
            if (Build.MODEL != null) {
                info += "_" + Build.MODEL;
            }
            if (info == null || info.length() < 2) {
                info = "Android unkonwn device";
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Android unkonwn device";
    }

    // 获取历史消息拉取模式
    public int getHistoryDataMode() {
        return historyDataMode;
    }

    // 获取设备imei
    public String getImei() {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) GlobalUtilFactory.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // If the platform call throws, for example for lack of the phone-state permission, the
            // machine id is used instead.
            imei = manager.getDeviceId();   //获取imei
        } catch (Exception e) {
            imei = getMachineId();
        }
        return imei;
    }

    // 获取唯一识别id
    public String getMachineId() {
        // The id is read from the NMachineid config store. When absent, a random UUID with its
        // dashes removed (32 hex characters) is generated and saved under the same key for later
        // reads.
        String id = (String) SDKCoreManager.getInstance().getConfig("machineid", "", "NMachineid");
        NLogger.t("机器码").i("本地机器码" + id);
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            String uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            SDKCoreManager.getInstance().saveConfig("machineid", uuid, "NMachineid");
            return uuid;
        }
    }

    // 获取屏幕高度
    public int getScreenHeight() {
        Context context = GlobalUtilFactory.appContext;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        }
        return 0;
    }

    // 获取屏幕宽度
    public int getScreenWidth() {
        Context context = GlobalUtilFactory.appContext;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        }
        return 0;
    }

    // 获取时间
    public String getTime(long currentTime) {
        String time = "";
        // Formats as month-day hour:minute in the default time zone, without the year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date_source = new Date(currentTime);
        time = format.format(date_source);
        return time;
    }

    // 获取当前时间
    public long getTime_millis() {
        return System.currentTimeMillis();
    }

    // 获取trailSignId
    public String getTrailSignId() {
        return trailSignId;
    }

    // 获取轨迹sid，超过4小时则重新生成
    public String getTrail_sid() {
        // The sid is its own creation time in millis. It is renewed on a read once more than 4 *
        // 60 * 60 * 1000 = 14,400,000 ms (four hours) have passed since that creation, not since
        // the last use.
        if (TextUtils.isEmpty(trail_sid)) {
            trail_sid = String.valueOf(System.currentTimeMillis());
            return trail_sid;
        } else {
            long time_old = Long.parseLong(trail_sid);
            long time_new = System.currentTimeMillis();
            if (time_new - time_old > 4 * 60 * 60 * 1000) {
                trail_sid = String.valueOf(time_new);
            }
            return trail_sid;
        }
    }

    // 获取uid
    public String getUserId(String userid) {
        // 用户入参加密判断，如果已经加密，则直接跳过检测流程
        int encryption = Integer.parseInt((String) SDKCoreManager.getInstance().getConfig(GlobalUtilFactory.siteId + "encryption", "0", "sdkParamData"));
        // The stored setting is a decimal string under siteId + "encryption", default "0". Any
        // other value skips the checks and returns the input unchanged. Otherwise an invalid id
        // becomes "" with a toast, a valid one is cut to 60 characters, and an empty or null id
        // passes through.
        if (encryption == 0) {   // 用户uid检测
            if (!TextUtils.isEmpty(userid)) {
                if (!checkUserid(userid)) {
                    userid = "";
                    showToast("20003, uid非法");
                    return userid;
                }
                if (userid.length() > 60) {
                    userid = userid.substring(0, 60);
                }
            }
        }
        return userid;
    }

    // 获取用户等级
    public int getUserLevel() {
        // Collapses the level to two values: 0 stays 0, and any other value, such as 5 or -1,
        // becomes 1.
        if (ulevel == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    // 获取用户名称
    public String getUserName(String userName) {
        // 用户入参加密判断，如果已经加密，则直接跳过检测流程
        int encryption = Integer.parseInt((String) SDKCoreManager.getInstance().getConfig(GlobalUtilFactory.siteId + "encryption", "0", "sdkParamData"));
        // Uses the same encryption switch as getUserId. An invalid name is replaced by "xnerror"
        // with a toast, and a valid one is cut to 128 characters.
        if (encryption == 0) {
            if (!checkUserName(userName)) {
                userName = "xnerror";
                showToast("username 非法");
                return userName;
            }

            if (userName.length() > 128) {
                userName = userName.substring(0, 128);
            }
        }
        return userName;
    }

    // 获取唯一的任务id
    public String getVideoTaskId(int mode) {
        // nextInt(89999) gives 0..89998, so the suffix is 100000..189998, always six digits.
        // Example: converId "c1", end 42 and mode 3 give "c11000423".
        int end = new Random().nextInt(89999);
        String random = 100000 + end + "";
        return converId + random + mode;
    }

    // 回收ImageView内存
    public void recyleImageView(View view) {
        if (view == null)
            return;
        if (view instanceof ImageView) {
            ImageView imageview = (ImageView) view;
            Drawable d = imageview.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap == null)
                    return;
                else if (bitmap.isRecycled())
                    return;
                // The view is cleared before recycling so it no longer draws the bitmap being
                // recycled. Null or already recycled bitmaps, and non-bitmap drawables, are left
                // alone.
                imageview.setImageBitmap(null);
                bitmap.recycle();
            }
        }
    }

    // 设置历史消息拉取模式
    public void setHistoryDataMode(int historyDataMode) {
        this.historyDataMode = historyDataMode;
    }

    // 保存trailSignId
    public void setTrailSignId(String trailSignId) {
        this.trailSignId = trailSignId;
    }
}
