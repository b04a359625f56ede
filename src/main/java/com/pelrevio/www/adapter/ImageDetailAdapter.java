/*
 * Lays out a detail page from FoodYouPinPic.Detail.Image entries with two row kinds. Type 0 rows
 * show a title between two coloured lines; any other type shows a picture scaled to the screen
 * width. getViewTypeCount and getItemViewType let the list recycle each kind separately, while
 * getView uses one inflated layout for both kinds and switches which container is visible. The
 * row's views are cached in an ImageDetailHolder kept as the view tag and reached through a field.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodYouPinPic;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

public class ImageDetailAdapter extends ListBaseAdapter {
    /**
     * Separate copy of the constructor context, used for inflating rows and for image loading.
     */
    private Context context2;

    public ImageDetailAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public int getViewTypeCount() {
        // The list recycles views per type, so image.type, which getItemViewType returns
        // unchanged, has to stay within 0..1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FoodYouPinPic.Detail.Image image = (FoodYouPinPic.Detail.Image) list.get(position);
        return image.type;
    }

    /**
     * Declared as a field rather than a local; it holds the holder of the row bound most recently
     * and is overwritten on every getView call.
     */
    ImageDetailHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FoodYouPinPic.Detail.Image image = (FoodYouPinPic.Detail.Image) list.get(position);
        int type = image.type;
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the XML root are
            // not applied.
            convertView = LayoutInflater.from(context2).inflate(R.layout.ac_taocaiyoupin_xlist_pic_item, null);
            LinearLayout ll_item_root = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            // The content description is set only when a row is first inflated, so a recycled row
            // keeps the title of the item it was created for.
            ll_item_root.setContentDescription(image.titleImg);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            TextView titleText = (TextView) convertView.findViewById(R.id.taocaiyoupin_xlist_pic_item_tv);
            LinearLayout textContainer = (LinearLayout) convertView.findViewById(R.id.tv_container);
            View leftLine = convertView.findViewById(R.id.youpin_line_left);
            View rightLine = convertView.findViewById(R.id.youpin_line_right);
            View dividerLine = convertView.findViewById(R.id.divider_list_youpin_pic);
            LinearLayout imageContainer = (LinearLayout) convertView.findViewById(R.id.img_container);
            holder = new ImageDetailHolder(img, titleText, textContainer, imageContainer, leftLine, rightLine, dividerLine);
            convertView.setTag(holder);
        } else {
            holder = (ImageDetailHolder) convertView.getTag();
        }
        // Type 0 is the title row: the text container is shown and the image container and divider
        // are hidden.
        if (type == 0) {
            try {
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // colorValue is a hex string without the leading '#', which is added here, e.g.
            // "FF6600" becomes "#FF6600"; Color.parseColor throws IllegalArgumentException on a
            // malformed value.
            if (!StringUtils.isEmpty(image.colorValue)) {
                holder.leftLine.setBackgroundColor(Color.parseColor("#" + image.colorValue));
                holder.rightLine.setBackgroundColor(Color.parseColor("#" + image.colorValue));
                holder.titleText.setTextColor(Color.parseColor("#" + image.colorValue));
            }

            String string = image.titleImg;
            // A null title becomes an empty string so that a recycled row does not keep showing
            // the previous title.
            if (string == null) {
                holder.titleText.setText("");
            } else {
                holder.titleText.setText(string);
            }
        } else {
            try {
                holder.dividerLine.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.textContainer.setVisibility(View.GONE);
                // The first row has no row above it, so the divider check is skipped there.
                if (position > 0 && list.get(position - 1) != null) {
                    // An image row directly after a title row hides its divider, so the divider
                    // only separates two consecutive images.
                    if (((FoodYouPinPic.Detail.Image) list.get(position - 1)).type == 0) {
                        holder.dividerLine.setVisibility(View.GONE);

                    }
                }

                // The view fills the screen width and keeps the source aspect ratio: with
                // screenWidth 1080 and a 1200x800 image, the ratio is 1.5 and the height becomes
                // 720.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.photoView.getLayoutParams();
                params.width = MyApp.getSingleInstance().screenWidth;
                double wid = (double) image.width / (double) image.height;
                int newHeight = (int) ((double) (MyApp.getSingleInstance().screenWidth) / (wid));
                params.height = newHeight;
                // The requested size shrinks with source width: widths 901–1799 load at two-thirds
                // (1200x800 → 800x533), 1800 and over at half (2000x1000 → 1000x500), and 900 or
                // less at full size.
                if (image.width > 900 && image.width < 1800) {
                    GlideUtils.loadPicSizeImage(context2, holder.photoView, image.photo, image.width * 2 / 3, image.height * 2 / 3);
                } else if (image.width >= 1800) {
                    GlideUtils.loadPicSizeImage(context2, holder.photoView, image.photo, image.width / 2, image.height / 2);
                } else {
                    GlideUtils.loadPicSizeImage(context2, holder.photoView, image.photo, image.width, image.height);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * Holds the views of one inflated row; the constructor only assigns its arguments to the
     * matching fields.
     */
    class ImageDetailHolder {
        public ImageView photoView;
        public TextView titleText;
        public LinearLayout textContainer;
        public LinearLayout imageContainer;
        public View leftLine;
        public View rightLine;
        public View dividerLine;

        public ImageDetailHolder(ImageView img, TextView taocaiyoupin_xlist_pic_item_tv, LinearLayout tv_container, LinearLayout img_container, View youpin_line_left, View youpin_line_right, View divider_list_youpin_pic) {
            photoView = img;
            titleText = taocaiyoupin_xlist_pic_item_tv;
            textContainer = tv_container;
            imageContainer = img_container;
            leftLine = youpin_line_left;
            rightLine = youpin_line_right;
            dividerLine = divider_list_youpin_pic;
        }
    }
}
