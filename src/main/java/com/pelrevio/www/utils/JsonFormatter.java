/*
 * Pretty-prints JSON by parsing it with fastjson and writing it back indented. Blank input, or
 * text that fails to parse, is returned unchanged.
 */
package com.pelrevio.www.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 缩进排版，不是JSON时原样返回
 */
public class JsonFormatter {

    public static String formatJson(String json) {
        if (StringUtils.isBlank(json)) return json;
        try {
            return JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            return json;
        }
    }
}
