/*
 * Supplies banner pages for a pager: each page shows one Images entry loaded with Glide and
 * reports taps back through ViewPagerClickListener with that entry's list index. When infinite
 * loop is on, the pager sees Integer.MAX_VALUE pages, and getRealPosition folds each page position
 * back onto the list with a modulo. That only works while the count field matches imageList, which
 * both the constructor and setImageIdList keep true. Which image URL field is loaded depends on
 * whether the hosting activity is MainActivity.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import java.util.List;

/**
 * 描述:广告图片.
 */
public class AdviceImageAdapter extends ViewRecyclingPagerAdapter {
    private Activity activity;
    /**
     * Cached size of imageList; getCount and getRealPosition read this value rather than the list.
     */
    private int count;
    private List<Images> imageList;
    /**
     * Starts false in the constructor; only setInfiniteLoop changes it.
     */
    private boolean infiniteLoop;
    private AdviceImageAdapter.ViewPagerClickListener clickListener;

    public AdviceImageAdapter(Activity activity, List<Images> imageList) {
        this.activity = activity;
        this.imageList = imageList;
        this.count = imageList.size();
        this.infiniteLoop = false;
    }

    @Override
    public int getCount() {
        // if infiniteLoop is true, always return Integer.MAX_VALUE for enable
        // infinite loop
        return infiniteLoop ? Integer.MAX_VALUE : count;
    }

    public List<Images> getImageIdList() {
        return imageList;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        AdviceImageAdapter.AdviceImageHolder holder = null;
        // A new page view gets its holder stored as the tag, and a recycled one reuses it, so the
        // findViewById lookups run once per view.
        if (view == null) {
            holder = new AdviceImageAdapter.AdviceImageHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.advice_viewpager_item, null);
                holder.root =(RelativeLayout)view.findViewById(R.id.rl_item_root);
            holder.image = (ImageView) view.findViewById(R.id.pager_image);
            RadioGroup rg = (RadioGroup) view.findViewById(R.id.pager_rg);
            view.setTag(holder);
        } else {
            holder = (AdviceImageHolder) view.getTag();
        }
        // With infinite loop on and five images, pager position 7 maps to index 7 % 5 = 2; with it
        // off, the position is used as is.
        final int realPosition = getRealPosition(position);
        Logger.i("AdviceImageAdapter", "image index:" + realPosition);
        // Tags the root with the id and advert URL joined by "*", rebuilt on each bind so a
        // recycled view carries the current entry.
        holder.root.setContentDescription(imageList.get(realPosition).getId()+"*"+imageList.get(realPosition).getAdvertUrl());
        // Sets a new listener on every bind, capturing this page's real index and replacing the
        // one from the view's previous page. The clickListener field is read at tap time, so a
        // listener set later still receives taps.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.clickOk(realPosition);

                }
            }
        });
        // MainActivity pages load banner_image_url_four; any other activity loads
        // banner_image_url_second.
        if (activity instanceof  MainActivity) {
            GlideUtils.LoadGlideCustom(activity, imageList.get(realPosition).banner_image_url_four, holder.image);
        } else {
            GlideUtils.LoadGlideCustom(activity, imageList.get(realPosition).banner_image_url_second, holder.image);
        }
        return view;

    }

    public boolean isInfiniteLoop() {
        return infiniteLoop;
    }


    public void setImageIdList(List<Images> imageList) {
        this.imageList = imageList;
        // Keeps count equal to the new list's size, which getCount and getRealPosition depend on.
        this.count = imageList.size();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setViewPagerClickListener(AdviceImageAdapter.ViewPagerClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setDisplay(int[] display) {

    }

    public void setMiddPic(boolean isMiddlePic){
 
    }

    private static class AdviceImageHolder {
        RelativeLayout root;
        ImageView image;

    }

    /**
     * get really position
     */
    private int getRealPosition(int position) {
        return infiniteLoop ? position % count : position;
    }

    /**
     * 广告点击事件回调
     */
    public interface ViewPagerClickListener {
        /**
         * 点击
         */
        void clickOk(int position);
    }
}
