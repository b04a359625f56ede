/*
 * Handles the server's reply to clearing one market from FoodFrag160520's basket. The progress
 * dialog is closed on either outcome; on success the fragment animates the market's row away,
 * drops the given food ids from the local cart, and reports the cleared price, in that order.
 */
package com.pelrevio.www.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * Answer of clearing one market in FoodFrag160520: the market collapses away, its goods leave
 * the local cart and the cleared basket is announced.
 */
class ClearAreaCallback extends OkHttpListener {

    final FoodFrag160520 fragment;
    final DialogPlus progress;
    final View child;
    /**
     * The ids of the cleared market's goods, passed unchanged to deleteCartGoods.
     */
    final String foodIds;
    /**
     * The cleared market's total as an int, passed to notifyCartCleared.
     */
    final int price;

    ClearAreaCallback(FoodFrag160520 fragment, DialogPlus progress, View child, String foodIds, int price) {
        this.fragment = fragment;
        this.progress = progress;
        this.child = child;
        this.foodIds = foodIds;
        this.price = price;
    }

    @Override
    public void onFail(int code, String result) {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onFail(code, result);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        ABaseBean bean = JSON.parseObject(result, ABaseBean.class);
        if ("success".equals(bean.op_flag)) {
            fragment.animateRemove(child);
            fragment.deleteCartGoods(foodIds);
            fragment.notifyCartCleared(price);
        } else {
            // A refusal without an info text falls back to a fixed failure message.
            ViewUtils.Toast(StringUtils.isBlank(bean.info) ? "清空菜篮子失败!" : bean.info);
        }
    }
}
