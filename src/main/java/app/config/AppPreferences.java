/*
 * Static helpers that read and write app settings and session data in Android SharedPreferences,
 * each using the MyApp application instance as its Context. Values are grouped into named
 * preference files such as FirstLoad, User, Address and UserInfo, and a getter sees its setter's
 * value only when both use the same file and key. Every write ends with apply(), so later reads in
 * the same process see the change at once while the disk write runs in the background. The address
 * methods also copy the chosen address and its detail flag into fields on MyApp, and
 * setDefaultAddress, setIsDetail and clearDefaultAddress keep those fields in line with the
 * Address file. Most methods assume the application instance exists; getBuyCount, getShowBuyCount
 * and getElement check it for null first.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.ShareRequestModel;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.utils.StringUtils;

import java.util.Collections;

/**
 * Holds no state of its own: every value lives either in a SharedPreferences file or in a field of
 * MyApp, so there is nothing here to construct or reset.
 */
public class AppPreferences {
    /**
     * Returns null, not an empty string, when no key has been stored, so callers must check for
     * null before using the result.
     */
    public static String getMsgKey() {
        return MyApp.getSingleInstance().getSharedPreferences("MsgKey", Context.MODE_PRIVATE).getString("msgKey", null);
    }

    /**
     * Stored in its own one-entry MsgKey file, separate from the value that setLoginMsgKey writes
     * to LoginMsgKey.
     */
    public static void setMsgKey(String key) {
        MyApp.getSingleInstance().getSharedPreferences("MsgKey", Context.MODE_PRIVATE).edit().putString("msgKey", key).apply();
    }

    /**
     * Writes the LoginMsgKey file that getLoginMsgKey reads; it does not touch the MsgKey entry.
     */
    public static void setLoginMsgKey(String key) {
        MyApp.getSingleInstance().getSharedPreferences("LoginMsgKey", Context.MODE_PRIVATE).edit().putString("LoginMsgKey", key).apply();
    }

    /**
     * Returns 0 when no time has been stored, so a comparison with any real stored time treats the
     * unset case as the earliest value.
     */
    public static long getMsgTime() {
        return MyApp.getSingleInstance().getSharedPreferences("MsgTime", Context.MODE_PRIVATE).getLong("MsgTime", 0);
    }

    /**
     * Each message value (key, time, valid flag) has its own file, so writing one never rewrites
     * the others.
     */
    public static void setMsgTime(long time) {
        MyApp.getSingleInstance().getSharedPreferences("MsgTime", Context.MODE_PRIVATE).edit().putLong("MsgTime", time).apply();
    }

    /**
     * Reads false until setMsgVaild(true) has been stored.
     */
    public static boolean getMsgVaild() {
        return MyApp.getSingleInstance().getSharedPreferences("MsgVaild", Context.MODE_PRIVATE).getBoolean("MsgVaild", false);
    }

    public static void setMsgVaild(boolean isVaild) {
        MyApp.getSingleInstance().getSharedPreferences("MsgVaild", Context.MODE_PRIVATE).edit().putBoolean("MsgVaild", isVaild).apply();
    }

    /**
     * Stored alone in the NewPerson file; getNewPerson reads false until this has been called with
     * true.
     */
    public static void setNewPerson(boolean istrue) {
        MyApp.getSingleInstance().getSharedPreferences("NewPerson", Context.MODE_PRIVATE).edit().putBoolean("NewPerson", istrue).apply();
    }

    public static boolean getNewPerson() {
        return MyApp.getSingleInstance().getSharedPreferences("NewPerson", Context.MODE_PRIVATE).getBoolean("NewPerson", false);
    }


    /**
     * Like getMsgKey, this returns null when unset, but it reads the LoginMsgKey file.
     */
    public static String getLoginMsgKey() {
        return MyApp.getSingleInstance().getSharedPreferences("LoginMsgKey", Context.MODE_PRIVATE).getString("LoginMsgKey", null);
    }


    /**
     * Returns an empty string when unset. The FirstLoad file it reads is shared with the
     * first-start, login, push, count, order and download entries below, so clearing that whole
     * file would reset all of them together.
     */
    public static String getClientId() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getString("clientId", "");
    }

    public static void setClientId(String clientId) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("clientId", clientId);
        editor.apply();
    }

    /**
     * Defaults to false when the entry has never been written, so a fresh install reads false
     * until setFirstStart stores a value.
     */
    public static boolean isFirstStart() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad",
                Context.MODE_PRIVATE).getBoolean("first", false);
    }

    public static void setFirstStart(boolean isFirst) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.apply();
    }

    /**
     * Login state in FirstLoad under isLogin. PlaybillUse has its own isLogin entry, read by
     * getFirstShowPlay, and the two never affect each other because they live in different files.
     */
    public static boolean getAppIsLogin() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad",
                Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    public static void setAppLogin(boolean isLogin) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    /**
     * Defaults to true, so push counts as enabled until setIsPush(false) is stored.
     */
    public static boolean getIsPush() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad",
                Context.MODE_PRIVATE).getBoolean("isPush", true);
    }

    public static void setIsPush(boolean isPush) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isPush", isPush);
        editor.apply();
    }

    /**
     * Also defaults to true when unset, unlike most boolean flags in this class.
     */
    public static boolean getIsDuanXin() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad",
                Context.MODE_PRIVATE).getBoolean("isDuanXin", true);
    }

    public static void setIsDuanXin(boolean isDuanXin) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDuanXin", isDuanXin);
        editor.apply();
    }

    /**
     * Reads the MyApp.singleInstance field directly and returns the text 0 when it is null, so
     * this can be called before the application object is set without throwing.
     */
    public static String getBuyCount() {
        Application application = MyApp.singleInstance;
        if (application == null) return "0";
        return application.getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getString("count", "0");
    }

    /**
     * The count is stored as text; updateBuyCount and getShowBuyCount parse it back to an int
     * before doing arithmetic or comparison.
     */
    public static void setBuyCount(String count) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("count", count);
        editor.apply();
    }

    /**
     * Adds add to the stored count, saves the sum and returns it. Example: stored 5 with add 3
     * gives 8, which is written back and returned; a negative add lowers the count. A blank stored
     * value returns an empty string and writes nothing. A value that fails to parse is caught and
     * returned as it was, also without writing.
     */
    public static String updateBuyCount(int add) {
        String buyCount = getBuyCount();
        try {
            if (StringUtils.isBlank(buyCount)) return "";
            int curCount = Integer.parseInt(buyCount);
            // The int sum is turned back into text here because the count is always stored as a
            // string.
            String result = "" + (curCount + add);
            setBuyCount(result);
            return result;
        } catch (Exception e) {
            e.toString();
        }
        // Reached only after an exception, returning the stored text unchanged.
        return buyCount;
    }

    /**
     * Display form of the count: above 99 it returns 99+, otherwise the stored text as it is.
     * Example: 120 gives 99+, 42 gives 42. Like getBuyCount it falls back to 0 when the
     * application object is null, and it expects the stored text to parse as an int.
     */
    public static String getShowBuyCount() {
        Application application = MyApp.singleInstance;
        String buyCount = "0";
        if (application != null) {
            buyCount = application.getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getString("count", "0");
        }
        int curCount = Integer.parseInt(buyCount);
        if (curCount > 99) return "99+";
        return buyCount;
    }

    /**
     * Uses its own TestString file; returns an empty string when unset.
     */
    public static String getTestString() {
        return MyApp.getSingleInstance().getSharedPreferences("TestString", Context.MODE_PRIVATE).getString("testString", "");
    }

    public static void setTestString(String testString) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("TestString", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("testString", testString);
        editor.apply();
    }

    /**
     * Generic string store where key names both the preference file and the entry in it, so each
     * distinct key creates a separate file.
     */
    public static void setValueWithKey(String key, String value) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the text -1 when the key was never stored, which lets callers tell the unset case
     * apart from a stored empty string.
     */
    public static String getValueByKey(String key) {
        return MyApp.getSingleInstance().getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "-1");
    }

    /**
     * Order type and id are kept together as one string under typeandid; this method does not
     * split or check it.
     */
    public static String getOrderTypeAndId() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getString("typeandid", "");
    }

    public static void setOrderTypeAndId(String typeandid) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeandid", typeandid);
        editor.apply();
    }

    /**
     * Defaults to false; stored in FirstLoad next to the order type and id.
     */
    public static boolean getIsGoOrderList() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getBoolean("isGoOrderList", false);
    }

    public static void setIsGoOrderList(boolean isGoOrderList) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isGoOrderList", isGoOrderList);
        editor.apply();
    }

    /**
     * Progress and download time are longs in FirstLoad, and both read 0 when nothing has been
     * stored.
     */
    public static long getDownloadProgress() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getLong("progress", 0);
    }

    public static void setDownloadProgress(long progress) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("progress", progress);
        editor.apply();
    }

    public static long getDownloadTime() {
        return MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE).getLong("downloadtime", 0);
    }

    public static void setDownloadTime(long downloadtime) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("FirstLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("downloadtime", downloadtime);
        editor.apply();
    }

    /**
     * The PlaybillUse file holds the play id, current time, module, time and first-show flag; each
     * string getter returns an empty string when unset.
     */
    public static String getPlayId() {
        return MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE).getString("playId", "");
    }

    public static void setPlayId(String playId) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("playId", playId);
        editor.apply();
    }

    /**
     * The time values here are stored and returned as strings, not numbers, so any parsing is up
     * to the caller.
     */
    public static String getPlayCurrentTime() {
        return MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE).getString("currentTime", "");
    }

    public static void setPlayCurrentTime(String currentTime) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("currentTime", currentTime);
        editor.apply();
    }

    public static String getPlayModule() {
        return MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE).getString("module", "");
    }

    public static void setPlayModule(String module) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("module", module);
        editor.apply();
    }

    public static String getPlayTime() {
        return MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE).getString("time", "");
    }

    public static void setPlayTime(String time) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time", time);
        editor.apply();
    }

    /**
     * The key is isLogin, but it is read from PlaybillUse, not FirstLoad, so this flag is separate
     * from getAppIsLogin. Defaults to false.
     */
    public static boolean getFirstShowPlay() {
        return MyApp.getSingleInstance().getSharedPreferences("PlaybillUse",
                Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    /**
     * Writes the PlaybillUse isLogin entry that getFirstShowPlay reads.
     */
    public static void setFirstShowPlay(boolean isLogin) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PlaybillUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    /**
     * Returns a fixed constant and reads no preference file.
     */
    public static String getAPPId() {
        return "YOUR_APP_ID";
    }

    /**
     * The RongYun file holds both this token and the cart flag. This token is separate from the
     * one getToken reads from the User file.
     */
    public static String getRongYunToken() {
        return MyApp.getSingleInstance().getSharedPreferences("RongYun", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void setRongYunToken(String token) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("RongYun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static boolean getIsCart() {
        return MyApp.getSingleInstance().getSharedPreferences("RongYun", Context.MODE_PRIVATE).getBoolean("isCart", false);
    }

    /**
     * Pairs with getIsCart through the shared isCart key in the RongYun file.
     */
    public static void setIsCrat(boolean isCart) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("RongYun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isCart", isCart);
        editor.apply();
    }

    /**
     * Defaults to true when never set, and is stored in the PayOrderActivity file.
     */
    public static boolean getIsIntegral() {
        return MyApp.getSingleInstance().getSharedPreferences("PayOrderActivity", Context.MODE_PRIVATE).getBoolean("isIntegral", true);
    }

    public static void setIsIntegral(boolean isIntegral) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("PayOrderActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isIntegral", isIntegral);
        editor.apply();
    }

    /**
     * Session values for the signed-in user live in the User file; each string getter there
     * returns an empty string when unset.
     */
    public static String getToken() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void setToken(String token) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static String getUserId() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("userId", "");
    }

    public static void setUserId(String userId) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", userId);
        editor.apply();
    }

    public static String getPhone() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("phone", "");
    }

    public static void setPhone(String phone) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    /**
     * Stored as a string rather than a boolean, so callers compare text to read it.
     */
    public static String getWxLogin() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("iswxlogin", "");
    }

    public static void setWxLogin(String iswxlogin) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("iswxlogin", iswxlogin);
        editor.apply();
    }

    /**
     * The last latitude and longitude default to the text 0 and are kept in the User file, apart
     * from the lat and lng entries of the Address file that getLat and getLng read.
     */
    public static String getLastLat() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("lastLat", "0");
    }

    public static void setLastLat(String lastLat) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastLat", lastLat);
        editor.apply();
    }

    public static String getLastLng() {
        return MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE).getString("lastLng", "0");
    }

    public static void setLastLng(String lastLng) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastLng", lastLng);
        editor.apply();
    }

    /**
     * Reads only the stored flag. setIsDetail also sets MyApp.isDetail, which this getter does not
     * consult.
     */
    public static boolean getIsDetail() {
        return MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE).getBoolean("isDetail", false);
    }

    /**
     * Sets the in-memory MyApp field first and then the Address file, so code reading either one
     * sees the same value. setDefaultAddress and clearDefaultAddress both go through here to keep
     * the two matched.
     */
    public static void setIsDetail(boolean isDetail) {
        MyApp.getSingleInstance().isDetail = isDetail;
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDetail", isDetail);
        editor.apply();
    }

    /**
     * Falls back to a fixed coordinate string when no lat has been stored. The same default
     * appears in getDefaultAddress and getDefaultTempAddress.
     */
    public static String getLat() {
        return MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE).getString("lat", "31.238530508177025");
    }


    /**
     * Same fallback rule as getLat, for the longitude stored by setDefaultAddress.
     */
    public static String getLng() {
        return MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE).getString("lng", "121.39609931003575");
    }


    /**
     * Builds the whole stored address just to read one field; returns an empty string when no name
     * is saved.
     */
    public static String getDefaultName() {
        AddressOne addressOne = getDefaultAddress();
        return addressOne.trueName;
    }


    /**
     * Same as getDefaultName but for the telephone entry; empty when none is saved.
     */
    public static String getDefaultPhone() {
        AddressOne addressOne = getDefaultAddress();
        return addressOne.telephone;
    }

    /**
     * Accepts an address only if it is non-null and has either a non-empty areas list or a
     * non-empty qu; otherwise it only clears the detail flag and leaves the stored address as it
     * was. For accepted input it fills the level fields from areas, makes the object
     * MyApp.defaultAddress and saves it to the Address file.
     */
    public static void setDefaultAddress(AddressOne addressOne) {
        if (addressOne != null && ((addressOne.areas != null && addressOne.areas.size() > 0) ||
                (!TextUtils.isEmpty(addressOne.qu)))) {
            // Area level: 0 province, 1 city, 2 district, 3 neighbourhood
            for (AddreInfo addreInfo : addressOne.areas != null ? addressOne.areas : Collections.<AddreInfo>emptyList()) {
                // A null areas list is walked as empty, so an address accepted only for its qu
                // keeps the level fields it already had.
                String areaName = addreInfo.getAreaName();
                String areaId = addreInfo.getAreaId();
                String level = addreInfo.getLevel();
                int type = -1;
                // Maps the level text to an int. Any text other than 0 to 3 leaves type at -1, the
                // second switch then changes no field, and that entry is skipped.
                switch (level) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                    case "3":
                        type = 3;
                        break;
                }

                // Each entry overwrites the name and id pair for its level, so when two entries
                // share a level the later one wins. Example: entries at level 0 named A with id 1
                // and at level 2 named B with id 7 set sheng A, shengId 1, qu B, quId 7 and leave
                // shi and xiaoQu as they were.
                switch (type) {
                    case 0:
                        addressOne.sheng = areaName;
                        addressOne.shengId = areaId;
                        break;
                    case 1:
                        addressOne.shi = areaName;
                        addressOne.shiId = areaId;
                        break;
                    case 2:
                        addressOne.qu = areaName;
                        addressOne.quId = areaId;
                        break;
                    case 3:
                        addressOne.xiaoQu = areaName;
                        addressOne.xiaoQuId = areaId;
                        break;
                }
            }
            // The in-memory default becomes this same object, including the fields just filled
            // from areas.
            MyApp.getSingleInstance().defaultAddress = addressOne;
            // Writes 18 keys through one editor so they are applied together; getDefaultAddress
            // reads back exactly these keys.
            SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("addr_id", addressOne.addr_id)
                    .putString("trueName", addressOne.trueName)
                    .putString("telephone", addressOne.telephone)
                    .putString("lat", addressOne.lat)
                    .putString("lng", addressOne.lng)
                    .putString("areaInfo", addressOne.areaInfo)
                    .putString("xiaoQu", addressOne.xiaoQu)
                    .putString("xiaoQuId", addressOne.xiaoQuId)
                    .putString("sheng", addressOne.sheng)
                    .putString("shengId", addressOne.shengId)
                    .putString("shi", addressOne.shi)
                    .putString("shiId", addressOne.shiId)
                    .putString("qu", addressOne.qu)
                    .putString("quId", addressOne.quId)
                    .putString("gender", addressOne.getGender())
                    .putString("addrType", addressOne.getAddrType())
                    .putString("currentLoginUserName", addressOne.currentLoginUserName)
                    .putString("currentLoginUserTelephone", addressOne.currentLoginUserTelephone)
                    .apply();

            // The address counts as detailed only when it has a telephone; a null or empty
            // telephone stores false.
            setIsDetail(!TextUtils.isEmpty(addressOne.telephone));
        } else {
            // Rejected input still clears the detail flag, both in MyApp and in the Address file.
            setIsDetail(false);
        }
    }

    /**
     * Same acceptance test and area mapping as setDefaultAddress, but it saves to the AddressTemp
     * file, writes 14 keys without gender, addrType or the current login user fields, and leaves
     * the detail flag alone. It still replaces MyApp.defaultAddress, so the in-memory default
     * follows the temporary address while the Address file keeps the saved one. Rejected input
     * changes nothing.
     */
    public static void setDefaultTempAddress(AddressOne addressOne) {
        if (addressOne != null && ((addressOne.areas != null && addressOne.areas.size() > 0) ||
                (!TextUtils.isEmpty(addressOne.qu)))) {
            // A null areas list is walked as empty here too, so input accepted only for its qu
            // keeps its level fields.
            for (AddreInfo addreInfo : addressOne.areas != null ? addressOne.areas : Collections.<AddreInfo>emptyList()) {
                String areaName = addreInfo.getAreaName();
                String areaId = addreInfo.getAreaId();
                String level = addreInfo.getLevel();
                int type = -1;
                // Same level mapping as setDefaultAddress: unknown level text leaves type at -1
                // and the entry is skipped.
                switch (level) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                    case "3":
                        type = 3;
                        break;
                }

                switch (type) {
                    case 0:
                        addressOne.sheng = areaName;
                        addressOne.shengId = areaId;
                        break;
                    case 1:
                        addressOne.shi = areaName;
                        addressOne.shiId = areaId;
                        break;
                    case 2:
                        addressOne.qu = areaName;
                        addressOne.quId = areaId;
                        break;
                    case 3:
                        addressOne.xiaoQu = areaName;
                        addressOne.xiaoQuId = areaId;
                        break;
                }
            }
            MyApp.getSingleInstance().defaultAddress = addressOne;
            // In this class AddressTemp is read only by getDefaultTempAddress, which reads exactly
            // these keys.
            SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AddressTemp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("addr_id", addressOne.addr_id)
                    .putString("trueName", addressOne.trueName)
                    .putString("telephone", addressOne.telephone)
                    .putString("lat", addressOne.lat)
                    .putString("lng", addressOne.lng)
                    .putString("areaInfo", addressOne.areaInfo)
                    .putString("xiaoQu", addressOne.xiaoQu)
                    .putString("xiaoQuId", addressOne.xiaoQuId)
                    .putString("sheng", addressOne.sheng)
                    .putString("shengId", addressOne.shengId)
                    .putString("shi", addressOne.shi)
                    .putString("shiId", addressOne.shiId)
                    .putString("qu", addressOne.qu)
                    .putString("quId", addressOne.quId)
                    .apply();
        }
    }


    /**
     * Returns a new object, never null. Missing entries come back as empty strings, lat and lng as
     * the fixed default coordinates, and gender, addrType and the login user fields are not read.
     */
    public static AddressOne getDefaultTempAddress() {
        AddressOne addressOne = new AddressOne();
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AddressTemp", Context.MODE_PRIVATE);
        addressOne.addr_id = sp.getString("addr_id", "");
        addressOne.trueName = sp.getString("trueName", "");
        addressOne.telephone = sp.getString("telephone", "");
        addressOne.lat = sp.getString("lat", "31.238530508177025");
        addressOne.lng = sp.getString("lng", "121.39609931003575");
        addressOne.areaInfo = sp.getString("areaInfo", "");
        addressOne.xiaoQu = sp.getString("xiaoQu", "");
        addressOne.xiaoQuId = sp.getString("xiaoQuId", "");
        addressOne.sheng = sp.getString("sheng", "");
        addressOne.shengId = sp.getString("shengId", "");
        addressOne.shi = sp.getString("shi", "");
        addressOne.shiId = sp.getString("shiId", "");
        addressOne.qu = sp.getString("qu", "");
        addressOne.quId = sp.getString("quId", "");

        return addressOne;
    }

    /**
     * Builds a new AddressOne from the Address file on each call rather than returning
     * MyApp.defaultAddress, so changes made to that in-memory object are not seen here until
     * setDefaultAddress saves them.
     */
    public static AddressOne getDefaultAddress() {
        AddressOne addressOne = new AddressOne();
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE);
        addressOne.addr_id = sp.getString("addr_id", "");
        addressOne.trueName = sp.getString("trueName", "");
        addressOne.telephone = sp.getString("telephone", "");
        addressOne.lat = sp.getString("lat", "31.238530508177025");
        addressOne.lng = sp.getString("lng", "121.39609931003575");
        addressOne.areaInfo = sp.getString("areaInfo", "");
        addressOne.xiaoQu = sp.getString("xiaoQu", "");
        addressOne.xiaoQuId = sp.getString("xiaoQuId", "");
        addressOne.sheng = sp.getString("sheng", "");
        addressOne.shengId = sp.getString("shengId", "");
        addressOne.shi = sp.getString("shi", "");
        addressOne.shiId = sp.getString("shiId", "");
        addressOne.qu = sp.getString("qu", "");
        addressOne.quId = sp.getString("quId", "");
        addressOne.gender = sp.getString("gender", "");
        addressOne.addrType = sp.getString("addrType", "");
        addressOne.currentLoginUserName = sp.getString("currentLoginUserName", "");
        addressOne.currentLoginUserTelephone = sp.getString("currentLoginUserTelephone", "");

        return addressOne;
    }

    /**
     * Blanks only the contact and id fields; lat, lng and the area names and ids stay stored, so
     * getLat, getLng and the area fields of getDefaultAddress still return the old values.
     * MyApp.defaultAddress is not reset here.
     */
    public static void clearDefaultAddress() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("Address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("trueName", "").putString("telephone", "")
                .putString("gender", "")
                .putString("addrType", "")
                .putString("addr_id", "")
                .putString("currentLoginUserName", "")
                .putString("currentLoginUserTelephone", "")
                .apply();
        // Clearing also marks the address as not detailed, both in memory and in storage.
        setIsDetail(false);
    }

    /**
     * Returns a new User whose name and password are empty strings when nothing is saved, never
     * null.
     */
    public static User getUserInfo() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userName = sp.getString("userName", "");
        String password = sp.getString("password", "");
        User user = new User();
        user.setUserName(userName);
        user.setPassword(password);
        return user;
    }

    /**
     * user must be non-null; both fields go out in a single apply.
     */
    public static void setUserInfo(User user) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userName", user.getUserName());
        editor.putString("password", user.getPassword());
        editor.apply();
    }

    /**
     * The UserInfo file also holds the name and password above and the version, pay password
     * count, open flag and user log entries below.
     */
    public static String getLgbInfo() {
        return MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("lgbUserInfo", "");
    }

    public static void setLgbInfo(String lgbinfo) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lgbUserInfo", lgbinfo);
        editor.apply();
    }

    public static String getVersionInfo() {
        return MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("version", "");
    }

    public static void setVersionInfo(String version) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("version", version);
        editor.apply();
    }

    /**
     * Sets the history to an empty string rather than removing the key, so getSearchHistory
     * returns an empty string either way.
     */
    public static void clearHistory() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("search", "");
        editor.apply();
    }

    public static String getSearchHistory() {
        return MyApp.getSingleInstance().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).getString("search", "");
    }

    public static void setSearchHistory(String search) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("search", search);
        editor.apply();
    }

    /**
     * Cookie text is kept in its own AppCookie file; returns an empty string when unset.
     */
    public static String getAppCookie() {
        String fileName = "AppCookie";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString("cookie", "");
    }

    public static void setAppCookie(String cookie) {
        String fileName = "AppCookie";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cookie", cookie);
        editor.apply();
    }


    /**
     * Kept in the FirstPay file; returns an empty string when unset.
     */
    public static String getH5Url() {
        String fileName = "FirstPay";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString("H5Url", "");
    }

    public static void setH5Url(String url) {
        String fileName = "FirstPay";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("H5Url", url);
        editor.apply();
    }

    /**
     * Stores the value as given; this method does not add to the old count.
     */
    public static void setPayPasswordErrorCount(int errorcount) {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("payPassWordErrorCount", errorcount);
        editor.apply();
    }

    /**
     * Returns 0 when no count has been written.
     */
    public static int getPayPasswordErrorCount() {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt("payPassWordErrorCount", 0);
    }

    public static void setPayPasswordIsOpen(boolean isopen) {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isPayPasswordOpen", isopen);
        editor.apply();
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean getPayPasswordIsOpen() {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean("isPayPasswordOpen", false);
    }

    public static void setUserLogInfo(String value) {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userlog", value);
        editor.apply();
    }

    /**
     * Plain text entry under userlog in UserInfo; empty when unset.
     */
    public static String getUserLogInfo() {
        String fileName = "UserInfo";
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString("userlog", "");
    }


    /**
     * The parameter value is stored as the photourl entry of the Photourl file, which getphotourl
     * reads.
     */
    public static void setphotourl(String token) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("Photourl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("photourl", token);
        editor.apply();
    }

    public static String getphotourl() {
        return MyApp.getSingleInstance().getSharedPreferences("Photourl", Context.MODE_PRIVATE).getString("photourl", "");
    }

    /**
     * Returns 1 when the application object exists and nothing is stored, but 0 when it is null,
     * so 0 comes either from a missing application object or from a stored 0.
     */
    public static int getElement() {
        if (MyApp.getSingleInstance() != null) {
            return MyApp.getSingleInstance().getSharedPreferences("development", Context.MODE_PRIVATE).getInt("num", 1);
        } else {
            return 0;
        }
    }

    /**
     * Writes the num entry that getElement reads; this method requires the application object to
     * exist.
     */
    public static void setElement(int token) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("development", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("num", token);
        editor.apply();
    }


    /**
     * shareRequestModel must be non-null; its four fields are saved under separate keys and read
     * back by getShareRequestModel.
     */
    public static void setShareRequestModel(ShareRequestModel shareRequestModel) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("ShareRequestModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mWebViewUrl", shareRequestModel.getmWebViewUrl());
        editor.putString("mWebUrlId", shareRequestModel.getmWebUrlId());
        editor.putString("mFenXiangUrl", shareRequestModel.getmFenXiangUrl());
        editor.putString("userId", shareRequestModel.getUserId());
        editor.apply();
    }

    /**
     * Returns a new model with empty strings for any missing entries, never null.
     */
    public static ShareRequestModel getShareRequestModel() {
        ShareRequestModel shareRequestModel = new ShareRequestModel();
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("ShareRequestModel", Context.MODE_PRIVATE);
        shareRequestModel.setmWebViewUrl(sp.getString("mWebViewUrl", ""));
        shareRequestModel.setmWebUrlId(sp.getString("mWebUrlId", ""));
        shareRequestModel.setmFenXiangUrl(sp.getString("mFenXiangUrl", ""));
        shareRequestModel.setUserId(sp.getString("userId", ""));
        return shareRequestModel;
    }

    /**
     * Uses its own ContactVersion file, so this version never clashes with the version entry in
     * UserInfo.
     */
    public static String getContactVersion() {
        return MyApp.getSingleInstance().getSharedPreferences("ContactVersion", Context.MODE_PRIVATE).getString("version", "");
    }

    public static void setContactVersion(String version) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("ContactVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("version", version);
        editor.apply();
    }

    /**
     * The ohter file holds this id and the count below; the id reads empty and the count 0 when
     * unset.
     */
    public static String getGuangGaoId() {
        return MyApp.getSingleInstance().getSharedPreferences("ohter", Context.MODE_PRIVATE).getString("guangGaoId", "");
    }

    public static void setGuangGaoId(String guanggaoId) {
        MyApp.getSingleInstance().getSharedPreferences("ohter", Context.MODE_PRIVATE).edit().putString("guangGaoId", guanggaoId).apply();
    }

    public static int getGuangGaoCunt() {
        return MyApp.getSingleInstance().getSharedPreferences("ohter", Context.MODE_PRIVATE).getInt("guangGaoCunt", 0);
    }

    /**
     * Stores the count as given, without reading the old value.
     */
    public static void setGuangGaoCunt(int guanggaoCunt) {
        MyApp.getSingleInstance().getSharedPreferences("ohter", Context.MODE_PRIVATE).edit().putInt("guangGaoCunt", guanggaoCunt).apply();
    }
}
