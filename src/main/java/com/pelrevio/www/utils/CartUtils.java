/*
 * Sends basket add and subtract requests to the server and copies each successful change into
 * app-wide state. YouPin items go through addOrSubYouPin, which changes the server count by one
 * and updates the in-memory checkFoodMap. Ordinary goods go through addFood, which sends a count
 * read from the local goods database and saves the good there after success. Success paths bump
 * the stored buy count, post a CountBean on EventBus, set MyApp.isOnline and call the listener's
 * clickOk. Failures dismiss the loading dialog and call clickCancel.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.ypy.eventbus.EventBus;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import java.util.HashMap;

import okhttp3.Call;

public class CartUtils {
    /**
     * Serves as the fast-click key in both request methods and as the log tag in httpFoodList, so
     * YouPin changes and addFood calls are throttled under one shared key.
     */
    public static final String TAG = "l";

    /**
     * @param goodId   传入的是优品id
     */
    public static void addYouPin(Activity context, String goodId, String tag, final ConfirmListener<String, String> listener) {
        // Delegates with isAdd true; a non-empty tag here is what triggers the success toast, the
        // analytics event and the tracker call.
        addOrSubYouPin(context, goodId, true, tag, listener);
    }

    public static void subYouPin(Activity context, String goodId, String tag, final ConfirmListener<String, String> listener) {
        // Delegates with isAdd false; the tag is passed along, but no toast or analytics run for a
        // subtract.
        addOrSubYouPin(context, goodId, false, tag, listener);
    }

    /**
     * @param goodId   传入的是优品id
     */
    public static void addOrSubYouPin(Activity context, String goodId, boolean isAdd, String tag, final ConfirmListener<String, String> listener) {
        // When the throttle check returns true, the method returns before any dialog or request,
        // so the listener is never called.
        if (CommonUtils.isFastClick(TAG, 500)) return;
        final Dialog loading = CommonUtils.getLoading(context);
        // Each call moves the server count by exactly one: num is fixed at "1" and type picks the
        // direction.
        HttpManager.httpPost2(context, ApiUrls.YOUPIN_COUNT_URL, "requestmodel", new String[][]{
                {"num", "1"}, {"supGoodsId", goodId}, {"type", isAdd ? "add" : "sub"}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String bodyS) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                // A non-JSON body makes result null or throws, and then the listener gets neither
                // callback.
                AddressFive result = JSON.parseObject(bodyS, AddressFive.class);
                // Any op_flag other than the exact string "success", including null, takes the
                // failure branch.
                if (!"success".equals(result.getOp_flag())) {
                    CommonUtils.Toast(StringUtils.isBlank(result.getInfo()) ? "更改商品数量失败" : result.getInfo());
                    // The listener gets the raw info, which may be blank even though the toast
                    // showed the fallback text.
                    if (listener != null) listener.clickCancel(result.getInfo());
                } else {
                    MyApp.getSingleInstance().statusText = result.goodsCart_id;
                    // Entries are keyed by goodId plus the literal "true", so every entry is
                    // looked up under one key form. A first successful call creates the entry at
                    // count 1 for an add and at count 0 for a subtract.
                    CheckFood cf = MyApp.getSingleInstance().checkFoodMap.get(goodId + true);
                    if (cf == null) {
                        cf = new CheckFood(goodId, true, 999, isAdd ? 1 : 0);
                        MyApp.getSingleInstance().checkFoodMap.put(goodId + true, cf);
                    } else {
                        // An existing entry moves in step with the server, so a count of 2 becomes
                        // 3 on add and 1 on subtract.
                        cf.number += (isAdd ? 1 : -1);
                    }
                    // The stored buy count changes only on a successful reply, by the same one as
                    // the server count.
                    AppPreferences.updateBuyCount((isAdd ? 1 : -1));
                    // The argument is 1 when the caller is BasketNewActivity and 0 otherwise, so
                    // the event carries whether the change came from that screen.
                    EventBus.getDefault().post(new CountBean(context instanceof BasketNewActivity ? 1 : 0));
                    //标识修改菜篮子
                    MyApp.getSingleInstance();
                    MyApp.isOnline = true;
                    if (!TextUtils.isEmpty(tag) && isAdd) {//有来源说明是加
                        CommonUtils.Toast("加入菜篮子成功");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("优品id", goodId);
                        AnalyticsUtils.onEvent("优品加入菜篮子", tag, map);
                        //增加购物车统计
                        WxConvTracker.getInstance(context).addShoppingTrolley();
                    }

                    if (listener != null) listener.clickOk("", "");
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                if (loading != null && loading.isShowing()) loading.dismiss();
                // On network failure no local state is touched, so the map and buy count stay as
                // they were.
                if (listener != null) listener.clickCancel(errorMsg);
            }
        });
    }

    public static void addFood(final Activity context, String goodId,
                               final String tag, String activityId, final ConfirmListener<String, String> listener) {
        if (CommonUtils.isFastClick(TAG, 500)) return;
        // The count is read before the request and sent as goods_count; the good is saved to that
        // database only after a successful reply.
        int count = new GoodsManager(context).getCountByDb(new Good(AppPreferences.getUserId(), goodId));
        final Dialog loading = CommonUtils.getLoading(context);
        // A null activityId is sent as an empty string.
        if (activityId == null) {
            activityId = "";
        }

        HttpManager.httpPost2(context, ApiUrls.ADD_FOOD_URL, "requestmodel",
                new String[][]{{"goods_id", goodId},
                        {"goods_count", String.valueOf(count)},
                        {"activityId", activityId}},
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int code, String bodyS) {
                        if (loading != null && loading.isShowing()) loading.dismiss();
                        ABaseBean info = JSON.parseObject(bodyS, ABaseBean.class);
                        if ("success".equals(info.op_flag)) {
                            CommonUtils.Toast("商品已成功加入菜篮子");
                            //更新本地缓存
                            AppPreferences.updateBuyCount(1);
                            //EventBus
                            EventBus.getDefault().post(new CountBean());
                            //标识修改菜篮子
                            MyApp.getSingleInstance();
                            MyApp.isOnline = true;
                            // Fetches the basket list after a successful add; its reply is only
                            // logged, so nothing here waits on it.
                            httpFoodList(context);
                            if (!TextUtils.isEmpty(tag)) {//有来源说明是加
                                HashMap<String, String> map = new HashMap<>();
                                map.put("商品id", goodId);
                                AnalyticsUtils.onEvent("普通商品加入菜篮子", tag, map);
                            }
                            new GoodsManager(context).saveGoodDb(new Good(AppPreferences.getUserId(), goodId));
                            if (listener != null) listener.clickOk("", "");
                            //增加购物车统计
                            WxConvTracker.getInstance(context).addShoppingTrolley();
                        } else {
                            // Falls back to a generic message when the server sends no info; the
                            // listener still receives the possibly empty info.
                            CommonUtils.Toast(TextUtils.isEmpty(info.info) ? "淘菜猫出了点问题!" : info.info);
                            if (listener != null) listener.clickCancel(info.info);
                        }
                    }
                    @Override
                    public void onFail(int code, String errorMsg) {
                        if (loading != null && loading.isShowing()) loading.dismiss();
                        super.onFail(code, errorMsg);
                        if (listener != null) listener.clickCancel(errorMsg);
                    }
                });
    }

    //请求菜篮子列表并打印返回结果
    public static void httpFoodList(Activity context) {
        OkHttpManager manager = OkHttpManager.getInstance(context);
        // Posts with null parameters, and errors land in an empty onError, so a failed fetch
        // leaves no trace.
        manager.post(ApiUrls.FOOD_LIST_URL, null, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {

                Logger.i(TAG, "FOOD RESPONSE-->" + response);
            }

            @Override
            public void onError(Call request, Exception e) {

            }
        });
    }
}
