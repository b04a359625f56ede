/*
 * Keeps SDK-wide static settings and hands out the GlobalUtil of the current site. init must
 * succeed first: it stores the configuration and the active siteId. After that, getGlobalUtil
 * lazily creates and caches one GlobalUtil per site id.
 */
package cn.lorrolor.utils.base;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrolor.manager.SDKCoreManager;

import java.util.HashMap;
import java.util.Map;

public class GlobalUtilFactory {
    public static int hasBeenListType = 0;
    public static Context appContext;
    private static GlobalConfig configs;
    public static int appStatus = -1;
    public static String platFormID;
    public static String siteId;
    // key:siteid
    private static Map<String, GlobalUtil> GlobalUtilMap = new HashMap<String, GlobalUtil>();
    public static boolean isInitSDK;  // 是否第一次执行init代码
    public static boolean isStopPush;   // 停用推送
    public static boolean historyPull2Bottom; // 历史拉取至底部
    public static boolean isSyncHistoryMsg = true;
    public static boolean enterpiseLogoVisiblity = true; // 控制公司logo的显示
    public static int encryption; //是否加密 0 不使用加密  1 使用加密  ,  默认为不使用加密
    public static boolean pushEnable; // 是否使用push
    public static String pushType; // 使用哪个推送
    public static int PUSH_CHANNEL;

    public static boolean statusBarDarkMode;

    /**
     * 检查是否使用了push
     *
     * @return
     */
    public static boolean checkPushEnable() {
        // 使用SDK 并且使用推送的条件下，才会使用推送
        return (SDKCoreManager.getInstance().getPushmanagerFactory() != null) && pushEnable;
    }

    // 获取当前站点对应的实例
    public static GlobalUtil getGlobalUtil() {
        // Returns null before a successful init or when siteId is empty. A new instance is seeded
        // with serverHeader and clientType from the stored config only when first created, so
        // later init calls do not change instances already cached.
        if (configs == null) {
            // 配置信息未初始化的，直接返回null
            return null;
        }
        if (TextUtils.isEmpty(siteId)) {
            return null;
        }
        GlobalUtil util = GlobalUtilMap.get(siteId);
        if (util == null) {
            util = new GlobalUtil();
            util.serverHeader = configs.serverHeader;
            util.clientType = configs.clientType;
            GlobalUtilMap.put(siteId, util);
        }
        return util;
    }

    // 初始化SDK
    public static boolean init(GlobalConfig configs) {
        if (configs == null) {
            return false;
        }

        // A null config, or one lacking serverHeader or siteId, is rejected without changing any
        // state.
        if (TextUtils.isEmpty(configs.serverHeader)
                || TextUtils.isEmpty(configs.siteId)) {
            return false;
        }

        GlobalUtilFactory.configs = configs;
        siteId = configs.siteId;
        // appStatus stays -1 until the first successful init.
        appStatus = 1;
        return true;
    }

}
