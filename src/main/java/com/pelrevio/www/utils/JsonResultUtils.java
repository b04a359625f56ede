/*
 * Reduces a server reply to "success" when its op_flag field equals "success". Otherwise it
 * returns the reply's info text, a default failure message when info is blank or missing, or a
 * parse-failure message when the text cannot be parsed.
 */
package com.pelrevio.www.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析服务器结果: 成功返回"success"，否则返回要提示的信息。
 */
public class JsonResultUtils {

    public static String parseTextUtils(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null && "success".equals(object.getString("op_flag"))) {
                return "success";
            }
            String info = object == null ? null : object.getString("info");
            return StringUtils.isBlank(info) ? "操作失败" : info;
        } catch (Exception e) {
            return "数据解析失败";
        }
    }
}
