/*
 * Pages a list of banner images, one full-size, center-cropped ImageView per page loaded through
 * GlideUtils. Taps are reported by page index to an optional listener.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevio.www.bean.Images;
import com.pelrevio.www.utils.GlideUtils;

import java.util.List;

/**
 * 首页轮播图：每页一张图，点击回调页码。
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private List<Images> imageIdList;
    private ViewPagerClickListener clickListener;

    public BannerPagerAdapter(Context context, List<Images> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the pages to change.
     */
    public void setImageIdList(List<Images> imageIdList) {
        this.imageIdList = imageIdList;
    }

    public void setViewPagerClickListener(ViewPagerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return imageIdList == null ? 0 : imageIdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.LoadGlideBitmap(context, imageIdList.get(position).getImageUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the page was built
                // still gets the tap.
                if (clickListener != null) clickListener.clickOk(position);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page view is itself the key object, which is why isViewFromObject compares identity
        // and destroyItem removes the object directly.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new list replaces
        // images already shown.
        return POSITION_NONE;
    }

    public interface ViewPagerClickListener {
        void clickOk(int position);
    }
}
