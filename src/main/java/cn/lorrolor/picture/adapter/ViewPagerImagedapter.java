/*
 * ViewPager gallery adapter in which each page is a PhotoView filled by Glide, preferring an
 * existing local file over the remote path. Taps and long presses go to the ImgPagerClicklistener,
 * which is read when the event happens and so may be set at any time. The constructor decides from
 * the thumbnail geometry whether an enter animation is owed. The first page this adapter
 * instantiates then plays it once, scaling and shifting the page from the thumbnail's rectangle to
 * its own.
 */
package cn.lorrolor.picture.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;

import app.res.drawable.DrawableResources;

import cn.lorrolor.uiview.ImgListBean;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of the picture gallery: one zoomable picture per page. The first page shown grows out of
 * the thumbnail it was opened from (its screen position and size).
 */
public class ViewPagerImagedapter extends PagerAdapter {

    /**
     * What the user does on a page.
     */
    public interface ImgPagerClicklistener {

        /**
         * A tap on a picture.
         */
        void onClick(View v);

        void onLongClick(View v, ImgListBean imgListBean);

        void downloadClick(ImgListBean listBean);
    }

    private final Context mContext;
    private final ArrayList<ImgListBean> mImages;
    private final int mFromX;
    private final int mFromY;
    private final int mFromWidth;
    private final int mFromHeight;
    private boolean mEnterAnimationDone;
    private ImgPagerClicklistener mListener;

    /**
     * @param x      screen x of the thumbnail the gallery opens from, -1 for none
     * @param y      screen y of the thumbnail
     * @param width  width of the thumbnail
     * @param height height of the thumbnail
     */
    public ViewPagerImagedapter(Context context, ArrayList<ImgListBean> images, int x, int y, int width, int height) {
        mContext = context;
        mImages = images;
        mFromX = x;
        mFromY = y;
        mFromWidth = width;
        mFromHeight = height;
        // Any negative position or non-positive size means no thumbnail, so the animation counts
        // as done; for example, x = -1 skips it.
        mEnterAnimationDone = x < 0 || y < 0 || width <= 0 || height <= 0;
    }

    public void setImgPagerClicklistener(ImgPagerClicklistener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImgListBean bean = mImages.get(position);
        final PhotoView photoView = new PhotoView(mContext);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        String local = bean.getLocalPath();
        try {
            // A local path counts only when the file exists; otherwise the remote path is loaded,
            // with the default picture as placeholder and error image.
            if (!TextUtils.isEmpty(local) && new File(local).exists()) {
                Glide.with(mContext.getApplicationContext()).load(new File(local))
                        .error(DrawableResources.nt_pic_download_default).into(photoView);
            } else {
                Glide.with(mContext.getApplicationContext()).load(bean.getRemotePath())
                        .placeholder(DrawableResources.nt_pic_download_default)
                        .error(DrawableResources.nt_pic_download_default).into(photoView);
            }
        } catch (RuntimeException e) {
            // If starting the load throws, the page still shows the default picture.
            photoView.setImageResource(DrawableResources.nt_pic_download_default);
        }

        // Taps on the picture and on the view around it both report onClick.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener is there to take it.
                if (mListener != null) {
                    mListener.onLongClick(v, bean);
                    return true;
                }
                return false;
            }
        });

        // The flag is set before the animation, so later pages, and this position when recreated,
        // open without it.
        if (!mEnterAnimationDone) {
            mEnterAnimationDone = true;
            playEnterAnimation(photoView);
        }
        return photoView;
    }

    private void playEnterAnimation(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs on one pre-draw only; with a zero size the page
                // then just shows in place.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return true;
                }
                // The scale maps the page to the thumbnail: a 270×480 thumbnail on a 1080×1920
                // page gives 0.25 on both axes.
                float scaleX = mFromWidth / (float) view.getWidth();
                float scaleY = mFromHeight / (float) view.getHeight();
                // With the pivot at the top-left corner, translating by the difference of screen
                // positions puts the scaled page exactly on the thumbnail. Animating back to scale
                // 1 and translation 0 over 250 ms then grows it into place.
                view.setPivotX(0);
                view.setPivotY(0);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                view.setTranslationX(mFromX - location[0]);
                view.setTranslationY(mFromY - location[1]);
                view.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
                return true;
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
