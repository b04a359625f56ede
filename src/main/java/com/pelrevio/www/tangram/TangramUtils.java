/*
 * Static helpers that turn cell data into a DesignGoodsBean and reuse DesignBaseView's jump logic;
 * color parsing is passed on to Separator.
 */
package com.pelrevio.www.tangram;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;

import org.json.JSONObject;

/**
 * Tangram 页面的公用方法：按格子数据跳转（与 {@link DesignBaseView#setOnClickIntent} 同一套跳转），解析颜色。
 */
public final class TangramUtils {

    private TangramUtils() {
    }

    /** 按格子的 data（含 jumpType、linkedDataId 等）跳转 */
    public static void skipByJsonObject(Context context, JSONObject data) {
        if (data == null) return;
        // The org.json object is turned into text and read again with fastjson, filling bean
        // fields whose names match.
        DesignGoodsBean bean = JSON.parseObject(data.toString(), DesignGoodsBean.class);
        skip(context, bean);
    }

    /** 按轮播图片跳转：图片的 linkedDataType 即跳转类型 */
    public static void skipByObject(Context context, ImgScroll.ImageBean image) {
        if (image == null) return;
        // The round trip through JSON copies the image's fields whose names match bean fields;
        // only jumpType is then set from linkedDataType.
        DesignGoodsBean bean = JSON.parseObject(JSON.toJSONString(image), DesignGoodsBean.class);
        String type = image.getLinkedDataType();
        // Only all-digit types apply: "3" sets jumpType to 3, while null, "" or "a1" keep the
        // copied value.
        if (type != null && type.matches("\\d+")) {
            bean.jumpType = Integer.parseInt(type);
        }
        skip(context, bean);
    }

    private static void skip(Context context, DesignGoodsBean bean) {
        // A throwaway view with null attrs, made only to call setOnClickIntent.
        new DesignBaseView(context, null).setOnClickIntent(bean);
    }

    /** 解析颜色（可不带 #），失败时用默认颜色 */
    public static int parseColor(String color, String defaultColor) {
        return Separator.parseColor(color, defaultColor);
    }
}
