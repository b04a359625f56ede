/*
 * Renders each goods-detail image at full screen width while keeping the photo's own aspect ratio.
 * getView reads a Food1.GoodsGraphic from the inherited list and builds a holder only for freshly
 * inflated rows. On every call it then sizes the image and hands loading to GlideUtils, passing
 * the photo's stated width and height.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food1;
import com.pelrevio.www.utils.GlideUtils;

/**
 * Description: 商品详情图片适配器
 */
public class FoodImageAdapter extends ListBaseAdapter {

    /**
     * Shared across getView calls; it only ever points at the holder of the row being built at
     * that moment.
     */
    ImageHolder holder = null;
    private Context context4;
    public FoodImageAdapter(Context context) {
        super(context);
        context4=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Food1.GoodsGraphic item = (Food1.GoodsGraphic) list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context4).inflate(
                    R.layout.activity_commenfood_detials_item, null);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            layout.setContentDescription(item.graphicPhotopath);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.img);
            View divider = (View) convertView.findViewById(R.id.divider_list_youpin_pic);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.img_container);
            holder = new ImageHolder(imageview,linearLayout,divider);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        //设置imageView的大小
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        lp.width = MyApp.getSingleInstance().screenWidth;
        // The height is screenWidth divided by the photo's width/height ratio. For example, a 1080
        // screen and an 800x600 photo give 1080 / 1.333 = 810. A photo height of zero gives height
        // 0. A photo width of zero makes the double infinite, which the int cast turns into
        // Integer.MAX_VALUE.
        lp.height = (int) ((double) MyApp.getSingleInstance().screenWidth  / ((double) item.graphicPhotowidth/(double) item.graphicPhotoheight));

        GlideUtils.loadPicSizeImage(context4, holder.imageView, item.graphicPhotopath,item.graphicPhotowidth,item.graphicPhotoheight);
        return convertView;
    }


    class ImageHolder {

        public ImageView imageView;

        public ImageHolder(ImageView imageview, LinearLayout linearLayout, View divider) {
            this.imageView = imageview;
        }
    }
}
