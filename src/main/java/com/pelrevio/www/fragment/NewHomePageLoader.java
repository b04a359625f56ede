package com.pelrevio.www.fragment;

import java.util.Map;

import org.json.JSONArray;

/**
 * Contract for loading the sections of the new home page.
 */
public interface NewHomePageLoader {
    /**
     * 加载new界面的
     * @param map 公共参数
     * @param array 自定义的id数组
     */
    void loadDataForNewHomePage(Map<String, Object> map,JSONArray array);
}
