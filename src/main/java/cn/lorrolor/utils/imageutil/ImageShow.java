/*
 * Wraps Glide requests for the chat screens behind a process-wide singleton that holds the
 * application context. Every DisplayImage variant except the resource one passes to load. load
 * picks a non-empty local file over the url, shows the progress view, adds the placeholder, error
 * image and optional circle crop, and starts the request. The request listener hides the progress
 * view on either outcome. On success it sends MSG_DISPLAYED to that load's handler, but only while
 * it is still the handler stored by the latest load, so destoryHandler or a later load silences
 * older requests.
 */
package cn.lorrolor.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.AppUtil;

import java.io.File;

/**
 * Loads the pictures of the chat screens into image views (by Glide). A picture is taken from
 * its local file when that file exists, else from its url.
 * <p>
 * The mode says what kind of picture is loaded: 1 avatar, 2 message thumbnail, 3 original
 * picture, 4 card or list picture, 5 animation from the app's resources.
 */
public class ImageShow {

    /** sent to the caller's handler once a picture is shown */
    public static final int MSG_DISPLAYED = 100;

    private static ImageShow sInstance;

    private final Context mContext;
    private Handler mHandler;

    private ImageShow(Context context) {
        // Only the application context is kept, so the singleton holds no screen in memory.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances; the
     * context passed on later calls is ignored.
     */
    public static synchronized ImageShow getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageShow(context);
        }
        return sInstance;
    }

    /**
     * @param mode        kind of picture (see the class comment)
     * @param localPath   the picture's local file, or a directory, or null
     * @param url         the picture's url
     * @param progress    shown while loading, may be null
     * @param placeholder shown while loading
     * @param error       shown when the picture cannot be loaded
     * @param isUserHead  an avatar: drawn round when the app uses round avatars
     * @param handler     gets {@link #MSG_DISPLAYED} when the picture is shown, may be null
     */
    public void DisplayImage(int mode, String localPath, String url, ImageView imageView, View progress,
                             int placeholder, int error, boolean isUserHead, Handler handler) {
        // The picture is drawn round only when the caller marks it as an avatar and
        // AppUtil.isCircle agrees.
        load(localPath, url, imageView, progress, placeholder, error, isUserHead && AppUtil.isCircle(mContext), handler);
    }

    public void DisplayImage(int mode, String localPath, String url, ImageView imageView, View progress,
                             int placeholder, int error, Handler handler) {
        load(localPath, url, imageView, progress, placeholder, error, false, handler);
    }

    /**
     * Shows a picture (an animated GIF plays) from the app's resources.
     */
    public void DisplayImage(int mode, String dir, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            // If starting the Glide request throws, the resource is set on the view directly
            // instead.
            Glide.with(mContext).load(resId).into(imageView);
        } catch (RuntimeException e) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Like DisplayImage, keeping the view's size free of the placeholder's size: the view is
     * empty until the picture comes.
     */
    public void DisplayImageNoPlace(String localPath, String url, ImageView imageView, int placeholder,
                                    int error, int mode) {
        // Passing placeholder 0 means none is set, so the placeholder gives the view no size while
        // loading; there is also no progress view and no handler.
        load(localPath, url, imageView, null, 0, error, false, null);
    }

    /**
     * Forgets the handler given last, so no message goes to a closed screen.
     */
    public void destoryHandler() {
        // Any request still running then finds that its handler differs from mHandler, and sends
        // nothing.
        mHandler = null;
    }

    private void load(String localPath, String url, final ImageView imageView, final View progress,
                      int placeholder, int error, boolean round, Handler handler) {
        if (imageView == null) {
            return;
        }
        // Overwritten on every load, even with null, which also stops earlier requests from
        // messaging their handlers.
        mHandler = handler;
        final Handler target = handler;
        File local = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        // E.g. a path naming a directory or a 0-byte file falls back to the url.
        boolean useLocal = local != null && local.isFile() && local.length() > 0;
        // With neither source, the error image, if any, is set at once, and the handler never
        // hears anything.
        if (!useLocal && TextUtils.isEmpty(url)) {
            if (error != 0) {
                imageView.setImageResource(error);
            }
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        try {
            DrawableRequestBuilder<?> request = useLocal
                    ? Glide.with(mContext).load(local).listener(listener(progress, target))
                    : Glide.with(mContext).load(url).listener(listener(progress, target));
            // 0 stands for no placeholder or error image, so Glide is given none.
            if (placeholder != 0) {
                request = request.placeholder(placeholder);
            }
            if (error != 0) {
                request = request.error(error);
            }
            if (round) {
                request = request.bitmapTransform(new CircleTransform(mContext));
            }
            request.into(imageView);
        } catch (RuntimeException e) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (error != 0) {
                imageView.setImageResource(error);
            }
        }
    }

    private <T> RequestListener<T, GlideDrawable> listener(final View progress, final Handler handler) {
        return new RequestListener<T, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                // Sent after Glide sets the picture, so the receiver sees it in the view.
                if (handler != null && handler == mHandler) {
                    handler.sendEmptyMessage(MSG_DISPLAYED);
                }
                // false again, so Glide still sets the picture in the view itself.
                return false;
            }
        };
    }

    /**
     * Crops a picture to a circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // E.g. a 300x200 source gives size 200, x 50 and y 0: the centred 200x200 square,
            // drawn as a circle of radius 100.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // A recycled bitmap of that size from Glide's pool is used when one is available;
            // otherwise a new one is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so circle-cropped pictures are cached apart
            // from plain ones.
            return "cn.lorrolor.CircleTransform";
        }
    }
}
