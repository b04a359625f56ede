/*
 * Toggles a voucher's claim button and its claimed icon from the bean's canGotByUser flag, and
 * returns that flag.
 */
package com.pelrevio.www.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.bean.MarketGoods;

/**
 * 店铺券的“领取”按钮: 还能领时显示按钮，否则显示已领取的图标。
 */
public class VoucherButtonHelper {

    public static boolean isUsable(MarketGoods.MarketStoreVoucherListBean bean, TextView button, ImageView icon) {
        String can = bean.getCanGotByUser();
        // Accepts "true" in any case, or "1"; null or anything else counts as not claimable.
        boolean usable = "true".equalsIgnoreCase(can) || "1".equals(can);
        button.setVisibility(usable ? View.VISIBLE : View.GONE);
        button.setEnabled(usable);
        icon.setVisibility(usable ? View.GONE : View.VISIBLE);
        return usable;
    }
}
