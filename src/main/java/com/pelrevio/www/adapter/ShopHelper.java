/*
 * Keeps a shop's closed flag and shows a toast only when the flag changes from open to closed;
 * repeated closed calls stay silent.
 */
package com.pelrevio.www.adapter;

import android.content.Context;

import com.pelrevio.www.utils.CommonUtils;

/**
 * 店铺页的店铺状态：店铺歇业时提示一次。
 */
public class ShopHelper {

    private boolean outBusiness;

    public ShopHelper(Context context, String storeId, String activityId, String goodsId) {
    }

    /** 标记店铺是否歇业；第一次标记为歇业时提示 */
    public void isOutBusiness(boolean outBusiness) {
        // Showing closed, then open, then closed again toasts twice, because reopening resets the
        // stored flag.
        if (outBusiness && !this.outBusiness) {
            CommonUtils.Toast("店铺已歇业，暂不能购买");
        }
        this.outBusiness = outBusiness;
    }
}
