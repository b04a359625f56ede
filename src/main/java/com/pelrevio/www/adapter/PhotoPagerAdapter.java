/*
 * Feeds a ViewPager in one of two modes: prebuilt page views supplied through setList, or photo
 * URLs turned into clickable ImageViews. Once pages is set it takes precedence over photos for
 * both the count and page creation. Tapping a photo opens YouPinDianPuPhotoActivity with the full
 * URL list and the tapped index.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevio.www.ui.cookmarket.YouPinDianPuPhotoActivity;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> photos;

    public PhotoPagerAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = ((ArrayList<String>) photos);
    }

    /** 页面已经建好的用法：用 setList 传入各页的视图 */
    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    private List<View> pages;

    public void setList(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (pages != null) return pages.size();
        // Without pages the photos list must be non-null, so the one-argument constructor needs
        // setList before the pager asks for a count.
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (pages != null) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
        ImageView view = new ImageView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, YouPinDianPuPhotoActivity.class);
                i.putExtra("photos", photos);
                i.putExtra("select", position);
                context.startActivity(i);
            }
        });

        // Photo mode needs an Activity context, because the context is cast for the image loader.
        GlideUtils.LoadGlide((Activity) context, photos.get(position), view);
        // Width and height of -1 are MATCH_PARENT, so each image fills the page.
        container.addView(view, -1, -1);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
