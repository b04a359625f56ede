/*
 * Full-screen swipeable viewer for image URLs passed as the "photos" extra, opening at the
 * "select" index. initView builds the pager with an inner adapter that creates a zoomable
 * PhotoView for each page and loads its image with Glide, then builds dot indicators and jumps to
 * the starting page. setListener moves the highlighted dot as pages change, and tapping a photo
 * closes the viewer.
 */
package com.pelrevio.www.ui.cookmarket;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 优品店铺 相册，店铺全景 资质图片浏览界面
 */

public class YouPinDianPuPhotoActivity extends BasicActivity {

    private ViewPager photoPager;
    private LinearLayout pointsLayout;
    private int selectedDotRes = R.drawable.oval_fff;
    private int unselectedDotRes = R.drawable.oval_666;
    private LinearLayout.LayoutParams dotParams;
    private int currentIndex;
    private ArrayList<String> photoUrls;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_youpin_dianpu_photo);
        photoPager = (HackyViewPager) findViewById(R.id.vp_photo);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);
        photoUrls = (ArrayList<String>) getIntent().getSerializableExtra("photos");

        // A limit equal to the photo count keeps every page alive once created. For example, with
        // 5 photos no page is destroyed while swiping.
        photoPager.setOffscreenPageLimit(photoUrls.size());
        // Must be read before buildPageDots, which highlights the dot at this index. For example,
        // select = 2 with four photos highlights the third dot.
        currentIndex = getIntent().getIntExtra("select", 0);
        PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(this.photoUrls, this);
        photoPager.setAdapter(adapter);
        buildPageDots();
        // Jumps to the starting page only after the adapter is set, so the index refers to
        // existing pages.
        photoPager.setCurrentItem(currentIndex);

    }

    @Override
    public void setListener() {
        super.setListener();
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With fewer than two photos no dots were built, so nothing is highlighted.
                if (photoUrls.size() >= 2) {
                    for (int i = 0; i < pointsLayout.getChildCount(); i++) {
                        pointsLayout.getChildAt(i).setBackgroundResource(unselectedDotRes);

                    }
                    pointsLayout.getChildAt(position).setBackgroundResource(selectedDotRes);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Same scheme as the shop page, but with 10 dp dots and 15 dp left margins. The starting dot,
     * not the first one, is marked selected.
     */
    private void buildPageDots() {
        if (pointsLayout.getChildCount() != 0) {
            pointsLayout.removeAllViewsInLayout();
        }
        if (photoUrls != null && photoUrls.size() >= 2) {
            for (int i = 0; i < photoUrls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(unselectedDotRes);
                dotParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(10.0F), CommonUtils.dip2px(10.0F));
                dotParams.leftMargin = CommonUtils.dip2px(15.0F);
                view.setLayoutParams(dotParams);
                view.setEnabled(false);
                pointsLayout.addView(view);
            }
            View view = pointsLayout.getChildAt(currentIndex);
            view.setBackgroundResource(selectedDotRes);
        }
    }

    class PhotoViewPagerAdapter extends PagerAdapter {

        /**
         * The same list the activity read from the intent, so the page count matches the dot
         * count.
         */
        private ArrayList<String> photoUrls;

        public PhotoViewPagerAdapter(ArrayList<String> photoUrls, Activity activity) {
            this.photoUrls = photoUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since that view is also the page's key
            // object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A tap anywhere on the photo closes the viewer.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // Any exception thrown while starting the load is ignored, so the page is still added,
            // just without an image.
            try {
                Glide.with(YouPinDianPuPhotoActivity.this).load(photoUrls.get(position)).into(photoView);

            } catch (Exception e) {
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }
    }
}
