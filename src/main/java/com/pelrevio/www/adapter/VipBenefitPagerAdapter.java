/*
 * Feeds a ViewPager with image pages that cycle through the benefit list. It creates a new
 * ImageView for each page and removes it when the pager drops that page.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevio.www.bean.VIPCenterActBean;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 会员特权的循环翻页：页数很大，第 i 页显示第 i % size 个特权的图。
 */
public class VipBenefitPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<VIPCenterActBean.ListBean> list;

    public VipBenefitPagerAdapter(Context context, ArrayList<VIPCenterActBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Half of Integer.MAX_VALUE is large enough to page through without reaching the end. A
        // null or empty list gives 0, so position % size below never divides by zero.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so plain identity matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Pages wrap around the list; with 3 benefits, page 7 shows item 1.
        GlideUtils.LoadGlideBitmap(context, list.get(position % list.size()).url, image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
