/*
 * Supplies drawables for Html.fromHtml that start empty and are filled in when Glide delivers each
 * bitmap asynchronously. getDrawable returns a UrlDrawable placeholder at once. The Glide target
 * later scales the bitmap to the TextView's content width, stores it in the placeholder and
 * re-sets the text so the view lays out and draws again. Every success or failure goes through
 * onImageDone, which counts finished images and raises the static allLoaded flag, shared by every
 * getter, once the count reaches the expected number.
 */
package com.pelrevio.www.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html.fromHtml 的图片加载: 图片异步下载，按TextView宽度缩放后刷新文字；全部加载完时 allLoaded 置为true。
 */
public class HtmlImageGetter implements Html.ImageGetter {
    /** 本页所有图片都已加载(由页面读取后复位) */
    public static boolean allLoaded;

    private final TextView textView;
    /**
     * Number of images the caller expects; with 0, the first finished image already sets
     * allLoaded.
     */
    private final int imageCount;
    private int loadedCount;

    public HtmlImageGetter(TextView textView, int imageCount) {
        this.textView = textView;
        this.imageCount = imageCount;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(textView.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Uses the content width inside the padding, or the bitmap's own width if the view
                // is not laid out yet. Height keeps the aspect ratio: a 400x300 bitmap in a
                // 1000-pixel width gives 300*1000/400 = 750. Math.max guards against dividing by
                // zero.
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width <= 0) width = resource.getWidth();
                int height = resource.getHeight() * width / Math.max(1, resource.getWidth());
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // The placeholder's own bounds are set too, since the text layout sizes the image
                // by the drawable it was given, not the inner one.
                urlDrawable.setBounds(0, 0, width, height);
                textView.setText(textView.getText());
                onImageDone();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Failures count as finished so allLoaded can still become true.
                onImageDone();
            }
        });
        return urlDrawable;
    }

    private void onImageDone() {
        loadedCount++;
        if (loadedCount >= imageCount) {
            allLoaded = true;
        }
    }

    /** 先占位，图片到了再画 */
    private static class UrlDrawable extends BitmapDrawable {
        /**
         * Stays null until the bitmap arrives, so draw paints nothing meanwhile.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
