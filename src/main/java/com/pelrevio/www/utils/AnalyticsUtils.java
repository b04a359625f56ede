package com.pelrevio.www.utils;

import com.pelrevio.www.app.MyApp;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计埋点(TalkingData)
 */
public class AnalyticsUtils {

    public static void onEvent(String eventId, String label) {
        TCAgent.onEvent(MyApp.getSingleInstance(), eventId, label);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, "", params);
    }

    public static void onEvent(String eventId, String label, Map<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) map.putAll(params);
        TCAgent.onEvent(MyApp.getSingleInstance(), eventId, label, map);
    }

    /** 页面开始 */
    public static void onStart(String pageName) {
        TCAgent.onPageStart(MyApp.getSingleInstance(), pageName);
    }

    /** 页面结束 */
    public static void onDestroy(String pageName) {
        TCAgent.onPageEnd(MyApp.getSingleInstance(), pageName);
    }
}
