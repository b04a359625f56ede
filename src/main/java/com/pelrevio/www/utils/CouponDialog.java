/*
 * Dialog that shows one coupon image from a URL, with no title and a transparent window, and
 * closes when the image is tapped. The ImageView is built in code in onCreate and loaded through
 * GlideUtils without a placeholder, so the dialog can look empty until the image arrives.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 显示优惠券图片的对话框，点击图片关闭
 */
public class CouponDialog extends Dialog {
    /**
     * The activity, not getContext(), is passed to Glide, so no load starts once that activity is
     * finishing or destroyed.
     */
    private final Activity activity;
    private final String imageUrl;

    public CouponDialog(Activity activity, String imageUrl) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        GlideUtils.LoadGlideCustomNoDefaultIcon(activity, imageUrl, imageView);
    }
}
