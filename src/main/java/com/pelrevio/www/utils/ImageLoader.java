package com.pelrevio.www.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;

/**
 * 图片加载(旧名字)，加载方法同 GlideUtils。
 */
public class ImageLoader extends GlideUtils {

    /** 图片下载结果 */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(Bitmap bitmap, boolean isImmediate);
    }

    /** 下载图片，成功交给 onResponse，失败交给 onErrorResponse */
    public static void loadBitmapListener(final String url, final ImageListener listener) {
        loadBitmapListener(url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onResponse(resource, false);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onErrorResponse(new VolleyError("load failed: " + url, e));
            }
        });
    }

    /** 加载头像，没有时显示默认头像 */
    public static void loadAvatarImage(String url, ImageView imageView) {
        if (imageView == null) return;
        LoadGlideBitmapWithDefaultIcon(imageView.getContext(), url, imageView, R.drawable.default_user);
    }

    /** 加载原图 */
    public static void loadSrcImage(String url, ImageView imageView) {
        if (imageView == null) return;
        LoadGlideCustom(imageView.getContext(), url, imageView);
    }
}
