/*
 * Supplies ViewPager banner pages, one ImageView per FoodYouPin item, showing its store
 * background. A tap on a page opens YouPinDianPuActivity with the item's supplierId.
 * instantiateItem adds the page to the container and returns the view itself as the page key. That
 * is why isViewFromObject compares by identity and destroyItem can cast the key back to a View to
 * remove it.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.FoodYouPin;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;

import java.util.List;

/**
 * 描述：有品店铺头部banner
 */
public class SupplierImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<FoodYouPin> items;

    public SupplierImagePagerAdapter(Context context, List<FoodYouPin> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned from instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        FoodYouPin f = items.get(position);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, YouPinDianPuActivity.class)
                        .putExtra("supplierId", f.supplierId));
            }
        });
        // Image load failures are caught and logged, so the page is still added and returned.
        try{
            com.bumptech.glide.Glide.with(context).load(f.storeBackground).error(R.drawable.noload).
                    placeholder(R.drawable.noload).into(view);
        }catch(Exception e){
            Log.i("glideLoadException","glide加载异常,可能activity已经关闭"+e.toString());
        }

        // The pager expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
