/*
 * Shows the new-user coupon image. All behavior comes from CouponDialog, built with the activity
 * and the image URL.
 */
package com.pelrevio.www.utils;

import android.app.Activity;

/**
 * 新人领券成功后显示优惠券图片，同 CouponDialog。
 */
public class NewPersonDialog extends CouponDialog {

    public NewPersonDialog(Activity activity, String imageUrl) {
        super(activity, imageUrl);
    }
}
