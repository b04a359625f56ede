/*
 * Static helpers used across the app: toasts, loading dialogs, double-click guards, money
 * formatting with BigDecimal, version strings, MD5 and AES, WeChat pay requests, H5 URL building
 * and parsing, keyboard hiding and navigation. Many methods reach the application through
 * MyApp.getSingleInstance() and login state through AppPreferences, so the application must exist
 * before they are called. The shared static state is the last click times, the map of named
 * activities and a single reused Toast. It lasts for the whole process and is changed only by
 * these methods.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.AppPreferences;

/**
 * 常用方法
 */
public class CommonUtils {
    /** 微信开放平台的AppId */
    public static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Last accepted time for the keyless isFastClick. Every keyless caller shares it, so a click
     * on one button can block a click on another within the interval.
     */
    private static long lastClickTime;
    /**
     * Last accepted time per key. Entries are only added or overwritten, never removed.
     */
    private static final Map<String, Long> lastClickTimes = new HashMap<>();
    /** 以名字登记的页面，供 finishActivity 关闭 */
    private static final Map<String, Activity> activityList = new LinkedHashMap<>();
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private static Toast toast;

    /** 在主线程显示短提示 */
    public static void Toast(final String msg) {
        final MyApp app = MyApp.getSingleInstance();
        // Returns quietly before the application exists or when the message is null.
        if (app == null || msg == null) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        };
        // A Toast needs a Looper thread, so calls from any other thread are posted to a Handler on
        // the main looper.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            show.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(show);
        }
    }

    /**
     * The context is ignored; the toast always uses the application.
     */
    public static void showText(Context context, String msg) {
        Toast(msg);
    }

    public static int dip2px(float dp) {
        float density = MyApp.getSingleInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5dp at density
        // 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * density + 0.5f);
    }

    /** 显示并返回一个加载中对话框 */
    public static Dialog getLoading(Context context) {
        return getLoading(context, "正在加载...");
    }

    public static Dialog getLoading(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // 只有未结束的Activity才能显示对话框
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        // The dialog is returned even when it was not shown, so the caller can dismiss it either
        // way.
        return dialog;
    }

    /** 500毫秒内的重复点击返回true */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastClick(int interval) {
        long now = System.currentTimeMillis();
        // Inside the interval the method returns true without updating the time, so the window
        // counts from the last accepted click. For example, with 500 ms, clicks at 0, 300 and 600
        // ms give false, true, false.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 按key分别计时的重复点击判断 */
    public static boolean isFastClick(String key) {
        return isFastClick(key, 500);
    }

    public static boolean isFastClick(String key, int interval) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        // A key seen for the first time always passes; after that, the timing rule is the same as
        // in the keyless version.
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }

    /** 保留两位小数 */
    public static String getNumWithTwo(BigDecimal num) {
        if (num == null) return "0.00";
        // HALF_UP rounding turns 2.345 into 2.35 and 2.344 into 2.34.
        return num.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getNumWithTwo(String num) {
        if (StringUtils.isBlank(num)) return "0.00";
        try {
            return getNumWithTwo(new BigDecimal(num.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged, not turned into "0.00".
            return num;
        }
    }

    public static String getNumWithTwo(float num) {
        // Going through String.valueOf keeps the decimal text as printed, so 0.1f becomes "0.10"
        // rather than a long binary expansion.
        return getNumWithTwo(new BigDecimal(String.valueOf(num)));
    }

    public static String getNumWithTwo(double num) {
        // For example, 2.345 as text rounds to 2.35, while new BigDecimal(2.345) holds 2.34499...
        // and would round to 2.34.
        return getNumWithTwo(new BigDecimal(String.valueOf(num)));
    }

    public static BigDecimal getNumWithTwoBg(BigDecimal num) {
        // Null gives zero at scale 2, which prints as 0.00.
        if (num == null) return BigDecimal.ZERO.setScale(2);
        return num.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** 当前时间 (刷新时间显示用) */
    public static String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view == null) return;
        view.setBackground(drawable);
    }

    /** v1 / v2，保留scale位小数 */
    public static double div(String v1, String v2, int scale) {
        BigDecimal b1 = new BigDecimal(StringUtils.isBlank(v1) ? "0" : v1.trim());
        BigDecimal b2 = new BigDecimal(StringUtils.isBlank(v2) ? "0" : v2.trim());
        // A blank or zero divisor returns 0 instead of throwing ArithmeticException. A non-numeric
        // string still throws NumberFormatException from the BigDecimal constructor. For example,
        // div("10", "3", 2) gives 3.33.
        if (b2.compareTo(BigDecimal.ZERO) == 0) return 0;
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** json 解析为对象，失败返回null */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        if (StringUtils.isBlank(json)) return null;
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            // Parse errors are logged and turned into null, so null stands for both empty input
            // and JSON that fails to parse.
            Logger.e("CommonUtils", "jsonToObject: " + e);
            return null;
        }
    }

    private static PackageInfo packageInfo() {
        MyApp app = MyApp.getSingleInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** versionName，如 1.2.3 */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        // Falls back to "1.0" when the package info or its versionName cannot be read.
        return info == null || info.versionName == null ? "1.0" : info.versionName;
    }

    /** 提交给服务器的版本号: versionName 去掉点，如 1.2.3 -> 123 */
    public static String getCommitVersion() {
        return getCommitCount(getVersion());
    }

    /** 版本名去掉点，如 1.2.3 -> 123 */
    public static String getCommitCount(String version) {
        // Only the dots are removed, so "2.0.1" becomes "201" and a null version gives "".
        return version == null ? "" : version.replace(".", "");
    }

    /** 按format解析时间为毫秒数 */
    public static long stringToLong(String time, String format) throws java.text.ParseException {
        // Throws ParseException when time does not match format, and reads the time in the
        // device's default time zone.
        return new SimpleDateFormat(format).parse(time).getTime();
    }

    public static boolean isNetWork() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getSingleInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String MD5(String str, String charset) {
        // Null is hashed as the empty string; an unknown charset name makes the method return "".
        if (str == null) str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, so a
                // successful result is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES/ECB/PKCS5Padding 加密，密钥为password的UTF-8字节(补0或截取到16字节)，结果Base64(NO_WRAP)。
     */
    public static String aesEncrypt(String content, String password) {
        try {
            byte[] key = new byte[16];
            byte[] pw = (password == null ? "" : password).getBytes("UTF-8");
            // The key is always 16 bytes: a shorter password leaves the remaining bytes zero, and
            // a longer one is cut, so a 20-byte password uses only its first 16 bytes.
            System.arraycopy(pw, 0, key, 0, Math.min(pw.length, key.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Null content is encrypted as empty text. PKCS5 padding always adds 1 to 16 bytes, so
            // the output before Base64 is a whole number of 16-byte blocks.
            byte[] out = cipher.doFinal((content == null ? "" : content).getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // An empty result means only failure, because even empty content encrypts to one
            // 16-byte block.
            Logger.e("CommonUtils", "aesEncrypt: " + e);
            return "";
        }
    }

    /** 屏幕宽高 */
    public static int[] getScressDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static IWXAPI registerWeiXin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WEIXIN_APP_ID, true);
        api.registerApp(WEIXIN_APP_ID);
        return api;
    }

    public static boolean isWeiXinInstall(Activity activity) {
        // Each check creates and registers a new API instance.
        return registerWeiXin(activity).isWXAppInstalled();
    }

    /** 用服务器下发的支付参数调起微信支付 */
    public static void payWEIXIN(IWXAPI api, Object payParams) {
        if (api == null || payParams == null) return;
        // fastjson converts any bean or map into a JSONObject, so the server fields are read by
        // their lowercase key names.
        JSONObject p = (JSONObject) JSON.toJSON(payParams);
        PayReq req = new PayReq();
        req.appId = p.getString("appid");
        req.partnerId = p.getString("partnerid");
        req.prepayId = p.getString("prepayid");
        // The package value is taken from "package" and, when that is missing, from
        // "packageValue", so either key spelling works.
        req.packageValue = p.getString("package") != null ? p.getString("package") : p.getString("packageValue");
        req.nonceStr = p.getString("noncestr");
        req.timeStamp = p.getString("timestamp");
        req.sign = p.getString("sign");
        api.sendReq(req);
    }

    /** 让ListView高度包住所有子项 (嵌在ScrollView中时用) */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured without limits, so the sum
        // is the rows' natural heights. Dividers add count minus one times their height; for
        // example, 3 rows of 100px with 1px dividers give 302.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is applied only when the ListView already has layout params.
        if (params == null) return;
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** 给H5页面地址加上app信息参数 */
    public static String addWebViewUrlInfo(String url) {
        return addWebViewUrlInfo(url, null);
    }

    public static String addWebViewUrlInfo(String url, String appBannerId) {
        if (StringUtils.isBlank(url)) return url;
        StringBuilder sb = new StringBuilder(url);
        // Joins with & when the URL already has a ?, and starts a query with ? otherwise.
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("device=android");
        sb.append("&version=").append(enc(getVersion()));
        // token and userId are added only when logged in, while lat and lng are always added; null
        // values become empty parameters.
        if (AppPreferences.getAppIsLogin()) {
            sb.append("&token=").append(enc(AppPreferences.getToken()));
            sb.append("&userId=").append(enc(AppPreferences.getUserId()));
        }
        sb.append("&lat=").append(enc(AppPreferences.getLat()));
        sb.append("&lng=").append(enc(AppPreferences.getLng()));
        if (!StringUtils.isBlank(appBannerId)) {
            sb.append("&appBannerId=").append(enc(appBannerId));
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            // Null becomes an empty value, and spaces are encoded as +.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 解析地址中的参数，key转为小写 */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        // Only the text after the first ? and before any # is parsed. Values are not URL-decoded,
        // keys are lowercased, and a repeated key keeps its last value.
        int index = url.indexOf('?');
        if (index < 0) return map;
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("[&]")) {
            // The split limit of 2 keeps any further = in the value, so "a=b=c" maps a to "b=c". A
            // bare key maps to "", and an empty piece such as the one between "&&" is skipped.
            String[] kv = pair.split("[=]", 2);
            if (kv.length > 1) {
                map.put(kv[0].toLowerCase(), kv[1]);
            } else if (kv[0].length() > 0) {
                map.put(kv[0].toLowerCase(), "");
            }
        }
        return map;
    }

    /** GPS或网络定位是否打开 */
    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        // Either provider being on counts as on.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** 新建拍照用的文件 */
    public static File newCameriaFile() {
        // Only the path is made, not the file; the directory at the root of external storage is
        // created when it is missing.
        File dir = new File(Environment.getExternalStorageDirectory(), "tcmbuyer");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static void closeKeyBoard(Activity activity) {
        if (activity == null) return;
        // Hides the keyboard for the focused view only; with nothing focused it does nothing.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setActivityList(String name, Activity activity) {
        // Registering a second activity under the same name replaces the first without finishing
        // it.
        activityList.put(name, activity);
    }

    /** 关闭以name登记的页面 */
    public static void finishActivity(String name) {
        // The entry is removed even when the activity is already finishing, so the map stops
        // holding it.
        Activity activity = activityList.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void clerActivityList() {
        // Iterator.remove drops entries during the walk without a ConcurrentModificationException.
        // LinkedHashMap order means activities finish in the order they were registered.
        Iterator<Map.Entry<String, Activity>> it = activityList.entrySet().iterator();
        while (it.hasNext()) {
            Activity activity = it.next().getValue();
            if (activity != null && !activity.isFinishing()) activity.finish();
            it.remove();
        }
    }

    /**
     * 去购物篮前判断用户状态: 已登录且有地址去购物篮，已登录无地址先去填地址，
     * 未登录有游客身份去购物篮，否则去登录。
     */
    public static void judgeUserState(Activity activity, boolean isDetail) {
        Intent intent;
        // For a logged-in user, the choice between basket and address page comes only from
        // isDetail; no address is checked here.
        if (AppPreferences.getAppIsLogin()) {
            intent = new Intent(activity, isDetail ? BasketNewActivity.class : AddressActivity.class);
        } else if (!StringUtils.isNegOne(AppPreferences.getValueByKey("touristId"))) {
            intent = new Intent(activity, BasketNewActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
    }

    public static void judgeUserStateWithLetter(Activity activity, boolean isDetail) {
        judgeUserState(activity, isDetail);
    }
}
