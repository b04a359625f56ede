/*
 * Wraps Glide 3 image loading into ImageViews. Every loader first calls canLoad, so a finishing or
 * destroyed activity starts no request. It then builds a request that mostly uses the shared
 * noload image as placeholder and error image, caches everything on disk, and adds the options of
 * its variant: bitmap only, fixed size, rounded corners, no transform, or gif. Several methods
 * only pass through to another loader. RoundTransform is the nested transformation that draws
 * rounded corners.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

import java.io.File;

/**
 * Glide(3.x)加载图片
 */
public class GlideUtils {

    /** 页面已销毁时不再加载 */
    private static boolean canLoad(Context context) {
        // Only an Activity context is checked; any other context, such as the application, always
        // passes.
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** 加载图片，带默认图 */
    public static void LoadGlide(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        Glide.with(context).load(url).placeholder(R.drawable.noload).error(R.drawable.noload)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 以Bitmap方式加载(不播放gif)，带默认图 */
    public static void LoadGlideBitmap(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        // asBitmap decodes only the first frame, so a GIF shows as a still image.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.noload).error(R.drawable.noload)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void LoadGlideBitmapWithDefaultIcon(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).asBitmap().placeholder(defaultIcon).error(defaultIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 出错时显示指定的默认图 */
    public static void LoadGlideMoRenTu(Context context, String url, ImageView imageView, int defaultIcon) {
        LoadGlideBitmapWithDefaultIcon(context, url, imageView, defaultIcon);
    }

    /** 圆角图片 */
    public static void LoadGlideBitmapRound(Context context, String url, ImageView imageView) {
        LoadGlideBitmapRound(context, url, imageView, 5);
    }

    public static void LoadGlideBitmapRound(Context context, String url, ImageView imageView, int radiusDp) {
        if (!canLoad(context) || imageView == null) return;
        // CenterCrop runs first, so the corners are rounded on the cropped image that fills the
        // view. The radius is in dp, so 5dp at density 3 gives 15px.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.noload).error(R.drawable.noload)
                .transform(new CenterCrop(context), new RoundTransform(context, radiusDp))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 原样加载，不裁剪不动画 */
    public static void LoadGlideCustom(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        // dontTransform skips Glide's default fit, so the ImageView's own scaleType applies to the
        // full image, and dontAnimate removes the fade-in.
        Glide.with(context).load(url).dontAnimate().dontTransform().placeholder(R.drawable.noload)
                .error(R.drawable.noload).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void LoadGlideCustomNoDefaultIcon(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        // With no placeholder or error image, the view keeps whatever it showed before, both while
        // loading and when loading fails.
        Glide.with(context).load(url).dontAnimate().dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 加载gif */
    public static void LoadGlideGif(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        // SOURCE keeps only the original data on disk, from which the GIF frames are decoded.
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public static void LoadGlideGif(Context context, int resId, ImageView imageView) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /** gif地址按gif播放，其他按图片加载 */
    public static void loadGifOrPicToImageVIew(Context context, String url, ImageView imageView) {
        // The choice rests only on the ending, ignoring case, so a URL with a query after ".gif"
        // loads as a still image.
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            LoadGlideGif(context, url, imageView);
        } else {
            LoadGlide(context, url, imageView);
        }
    }

    /** 按指定大小加载 */
    public static void loadPicSizeImage(Context context, ImageView imageView, String url, int width, int height) {
        if (!canLoad(context) || imageView == null) return;
        // A zero or negative size falls back to plain LoadGlide; otherwise override sets the
        // decoded size in pixels.
        if (width <= 0 || height <= 0) {
            LoadGlide(context, url, imageView);
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.noload).error(R.drawable.noload)
                .override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImageWitdSize(Context context, ImageView imageView, String url, int width, int height) {
        loadPicSizeImage(context, imageView, url, width, height);
    }

    /** 加载本地文件(或地址) */
    public static void loadLocationImage(Context context, ImageView imageView, String path) {
        // A path that exists is loaded as a local File with Glide's default caching; any other
        // string is treated as a URL.
        if (!canLoad(context) || imageView == null || path == null) return;
        File file = new File(path);
        if (file.exists()) {
            Glide.with(context).load(file).placeholder(R.drawable.noload).error(R.drawable.noload).into(imageView);
        } else {
            LoadGlide(context, path, imageView);
        }
    }

    public static void load(Context context, ImageView imageView, String url) {
        LoadGlide(context, url, imageView);
    }

    /** 以指定变换(如圆形)加载，duration为淡入时长 */
    public static void loadShapeToImageView(Context context, String url, ImageView imageView, int duration,
                                            Transformation<Bitmap> transformation) {
        if (!canLoad(context) || imageView == null) return;
        // bitmapTransform replaces Glide's default transformation with the given one, and
        // crossFade takes its duration in milliseconds.
        Glide.with(context).load(url).bitmapTransform(transformation).crossFade(duration)
                .placeholder(R.drawable.noload).error(R.drawable.noload)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** 下载图片，结果交给target */
    public static void loadBitmapListener(String url, SimpleTarget<Bitmap> target) {
        // Uses the application rather than a page, so the request is not tied to any activity and
        // skips canLoad; the target receives the bitmap.
        Glide.with(MyApp.getSingleInstance()).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    public static void pauseRequests(Context context) {
        // Pausing or resuming affects only requests started with the same context.
        if (canLoad(context)) Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        if (canLoad(context)) Glide.with(context).resumeRequests();
    }

    /** 圆角变换 */
    private static class RoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, worked out once from dp times density.
         */
        private final float radius;

        RoundTransform(Context context, int radiusDp) {
            super(context);
            radius = context.getResources().getDisplayMetrics().density * radiusDp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) return null;
            // The output bitmap is the same size as the input and is taken from the pool when one
            // is free; outWidth and outHeight are not used.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The source is drawn through a shader clamped at its edges, and drawRoundRect fills
            // the whole bitmap with it, so only the area inside the rounded corners is painted.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id puts the radius into the cache key, so images rounded with different radii
            // are cached apart.
            return "GlideUtils.RoundTransform(" + radius + ")";
        }
    }
}
