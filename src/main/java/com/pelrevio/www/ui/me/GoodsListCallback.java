/*
 * Handles the goods-list response for SelectGoods. It closes the loading dialog, parses a BeanList
 * and, when op_flag is "success", hands it to showOrderInfo.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 订单的商品列表：成功时按店铺显示可勾选的商品，失败时提示服务器的说明。
 */
class GoodsListCallback extends LoadingDialogListener {

    final SelectGoods activity;

    GoodsListCallback(SelectGoods activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        BeanList beanList = JSON.parseObject(response, BeanList.class);
        if (beanList != null && "success".equals(beanList.getOp_flag())) {
            activity.showOrderInfo(beanList);
        } else {
            // A missing bean or a blank info, for example op_flag "fail" with no info, shows the
            // fallback toast "获取数据失败".
            String info = beanList == null ? null : beanList.getInfo();
            ViewUtils.Toast(StringUtils.isBlank(info) ? "获取数据失败" : info);
        }
    }
}
