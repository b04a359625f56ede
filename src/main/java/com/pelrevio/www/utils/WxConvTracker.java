/*
 * Singleton that reports conversion milestones as analytics events; only activation is
 * deduplicated, through a flag kept in its own shared preferences file.
 */
package com.pelrevio.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 转化跟踪: 首次启动、注册、加入菜篮子、下单支付，各记为一个统计事件。
 */
public class WxConvTracker {
    private static WxConvTracker instance;
    private final Context context;

    private WxConvTracker(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WxConvTracker getInstance(Context context) {
        if (instance == null) {
            instance = new WxConvTracker(context);
        }
        return instance;
    }

    /** 首次启动时记录一次激活，返回是否首次 */
    public boolean isFirstRun() {
        SharedPreferences sp = context.getSharedPreferences("WxConvTracker", Context.MODE_PRIVATE);
        // A missing key defaults to true, so only the first call after install returns true and
        // sends conv_activate; apply writes the false flag asynchronously.
        boolean first = sp.getBoolean("firstRun", true);
        if (first) {
            sp.edit().putBoolean("firstRun", false).apply();
            AnalyticsUtils.onEvent("conv_activate", "WxConvTracker");
        }
        return first;
    }

    public void userRegister() {
        AnalyticsUtils.onEvent("conv_register", "WxConvTracker");
    }

    public void addShoppingTrolley() {
        AnalyticsUtils.onEvent("conv_add_to_cart", "WxConvTracker");
    }

    public void payOrder() {
        AnalyticsUtils.onEvent("conv_purchase", "WxConvTracker");
    }
}
