/*
 * Builds store rows for FoodYouPin items: logo, name, introduction, sales count and a block of
 * preferential offers under the main row. Before drawing, a "baoyou" offer carrying the delivery
 * info is put at the front of the offers unless the first entry already has that type. One or two
 * offers are drawn directly. Three or more show the first two plus a more control that expands or
 * folds the rest; the state is kept in the item's isFold flag and the arrow icon in
 * directionImages, keyed by position.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodYouPin;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouPinAdapter extends ListBaseAdapter {
    /**
     * Arrow image of each expandable row keyed by list position; a rebind of the same position
     * replaces the entry, and nothing removes entries.
     */
    private Map<Integer, ImageView> directionImages = new HashMap<>();
    /**
     * Shared across getView calls and overwritten on each one.
     */
    private YouPinHolder holder;

    public YouPinAdapter(Context context) {
        super(context);
    }

    /**
     * Lets a caller supply the items at construction instead of setting the inherited list later.
     */
    public YouPinAdapter(Context context, List<?> list) {
        super(context);
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_taocaiyoupin_xlist_item, null);
            LinearLayout ll_item_root = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            LinearLayout out_ll = (LinearLayout) convertView.findViewById(R.id.ac_yp_linear_out);
            View divider_list = convertView.findViewById(R.id.divider_list);
            RoundImageView show_iv = (RoundImageView) convertView.findViewById(R.id.ac_yp_show_iv);
            TextView shopname_tv = (TextView) convertView.findViewById(R.id.ac_yp_shopname_tv);
            TextView mailprice_tv = (TextView) convertView.findViewById(R.id.ac_yp_mailprice_tv);
            TextView sold_tv = (TextView) convertView.findViewById(R.id.ac_yp_sold_tv);
            holder = new YouPinHolder(ll_item_root, out_ll, divider_list, show_iv, shopname_tv, mailprice_tv, sold_tv);
            convertView.setTag(holder);

        } else {
            holder = (YouPinHolder) convertView.getTag();
        }
        final FoodYouPin foodYouPin = (FoodYouPin) list.get(position);
        //分割线处理
        if (position == list.size() - 1) {
            holder.divider.setVisibility(View.GONE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.rootLayout.setContentDescription(foodYouPin.storeName);
        holder.shopNameText.setText(foodYouPin.storeName);
        holder.mailPriceText.setText(foodYouPin.supplierIntroduction);
        // Puts the sold label before the sales value, e.g. a salesValue of 120 shows as 已售120.
        holder.soldText.setText("已售" + foodYouPin.salesValue);
        //展示图片
        GlideUtils.loadImageWitdSize(context, holder.showImage,
                foodYouPin.storeLogo, 400, 300);
        // From here the local name list refers to the item's offers and hides the adapter's list;
        // a null offer list is replaced by a new empty list that is not stored back on the item.
        List<FoodYouPin.Preferential> list = foodYouPin.preferential;
        if (list == null) {
            list = new ArrayList<FoodYouPin.Preferential>();
        }
        // When the item's list is non-null the insertion changes it in place, so a later rebind
        // finds "baoyou" first and adds nothing. For example, offers [A, B] become [baoyou, A, B],
        // which turns a two-offer row into an expandable three-offer row. A null preferentialType
        // on the first entry makes equals throw.
        if (list != null && (list.size() == 0 || !list.get(0).preferentialType.equals("baoyou"))) {
            FoodYouPin.Preferential s1 = foodYouPin.new Preferential();
            s1.preferentialType = "baoyou";
            s1.preferentialInfo = foodYouPin.deliveryInfo;
            Log.e("", "foodYouPin.deliveryInfo-------- " + foodYouPin.deliveryInfo);
            list.add(0, s1);
        }
        // The offers block is child 1 of the outer layout; a recycled row's old block is removed
        // before a new one is added, and the item is marked folded since its expanded rows went
        // with it.
        if (holder.outLayout.getChildCount() > 1) {
            holder.outLayout.removeViewAt(1);
            foodYouPin.isFold = true;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins are 1/360 of the screen width with integer division, e.g. 3 px
        // each on a 1080 px screen.
        params.setMargins(0, MyApp.getSingleInstance().screenWidth * 1 / 360, 0, MyApp.getSingleInstance().screenWidth * 1 / 360);
        // A single offer uses the one-line layout; type "1" and type "baoyou" each get their own
        // icon, and any other type gets the third icon.
        if (list != null && list.size() == 1) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_taocaiyoupin_xlist_item_foldsingle, null);
            ImageView img_type = (ImageView) ll.findViewById(R.id.img_type);
            TextView tv_youhui = (TextView) ll.findViewById(R.id.tv_youhui);
            if (list.get(0).preferentialType.trim().equals("1")) {
                img_type.setImageResource(R.drawable.superiormarket_pu);
            } else if (list.get(0).preferentialType.trim().equals("baoyou")) {
                img_type.setImageResource(R.drawable.superiormarket_mian); //  免
            } else {
                img_type.setImageResource(R.drawable.superiormarket_you);
            }
            tv_youhui.setText(list.get(0).preferentialInfo.trim());
            holder.outLayout.addView(ll, params);
        } else if (list != null && list.size() == 2) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_taocaiyoupin_xlist_item_fold, null);
            ImageView img_type = (ImageView) ll.findViewById(R.id.img_type);
            TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
            ImageView img_type_second = (ImageView) ll.findViewById(R.id.img_type_second);
            TextView tv_type_second = (TextView) ll.findViewById(R.id.tv_type_second);
            if (list.get(0).preferentialType.trim().equals("1")) {
                img_type.setImageResource(R.drawable.superiormarket_pu);
            } else if (list.get(0).preferentialType.trim().equals("baoyou")) {
                img_type.setImageResource(R.drawable.superiormarket_mian); //  免
            } else {
                img_type.setImageResource(R.drawable.superiormarket_you);
            }
            if (list.get(1).preferentialType.trim().equals("1")) {
                img_type_second.setImageResource(R.drawable.superiormarket_pu);
            } else if (list.get(1).preferentialType.trim().equals("baoyou")) {
                img_type_second.setImageResource(R.drawable.superiormarket_mian); //  免
            } else {
                img_type_second.setImageResource(R.drawable.superiormarket_you);
            }
            tv_type.setText(list.get(0).preferentialInfo.trim());
            tv_type_second.setText(list.get(1).preferentialInfo.trim());
            holder.outLayout.addView(ll, params);
        } else if (list != null && list.size() >= 3) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_taocaiyoupin_xlist_item_fold, null);
            LinearLayout ac_yp_more = (LinearLayout) ll.findViewById(R.id.ac_yp_more);
            ImageView direction_img = (ImageView) ll.findViewById(R.id.direction_img);
            directionImages.put(position, direction_img);
            ImageView img_type = (ImageView) ll.findViewById(R.id.img_type);
            ImageView img_type_second = (ImageView) ll.findViewById(R.id.img_type_second);

            TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
            TextView tv_type_second = (TextView) ll.findViewById(R.id.tv_type_second);
            // Reading foodYouPin.preferential matches the local list here, since a null offer list
            // grows to at most one entry and cannot reach this branch.
            if (foodYouPin.preferential.get(0).preferentialType.trim().equals("1")) {
                img_type.setImageResource(R.drawable.superiormarket_pu);
            } else if (list.get(0).preferentialType.trim().equals("baoyou")) {
                img_type.setImageResource(R.drawable.superiormarket_mian); //  免
            } else {
                img_type.setImageResource(R.drawable.superiormarket_you);
            }
            if (foodYouPin.preferential.get(1).preferentialType.trim().equals("1")) {
                img_type_second.setImageResource(R.drawable.superiormarket_pu);
            } else if (list.get(1).preferentialType.trim().equals("baoyou")) {
                img_type_second.setImageResource(R.drawable.superiormarket_mian); //  免
            } else {
                img_type_second.setImageResource(R.drawable.superiormarket_you);
            }
            tv_type.setText(foodYouPin.preferential.get(0).preferentialInfo);
            tv_type_second.setText(foodYouPin.preferential.get(1).preferentialInfo);
            ac_yp_more.setVisibility(View.VISIBLE);
            ac_yp_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding appends one single-line view for each offer from index 2 on, so 5
                    // offers add 3 rows below the first two.
                    if (foodYouPin.isFold) {
                        for (int i = 2; i < foodYouPin.preferential.size(); i++) {
                            LinearLayout ll_listview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_taocaiyoupin_xlist_item_foldsingle, null);
                            ImageView img_type_listview = (ImageView) ll_listview.findViewById(R.id.img_type);
                            TextView tv_youhui_listview = (TextView) ll_listview.findViewById(R.id.tv_youhui);
                            if (foodYouPin.preferential.get(i).preferentialType.trim().equals("1")) {
                                img_type_listview.setImageResource(R.drawable.superiormarket_pu);
                            } else if (foodYouPin.preferential.get(i).preferentialType.trim().equals("baoyou")) {
                                img_type_listview.setImageResource(R.drawable.superiormarket_mian); //  免
                            } else {
                                img_type_listview.setImageResource(R.drawable.superiormarket_you);
                            }
                            tv_youhui_listview.setText(foodYouPin.preferential.get(i).preferentialInfo);
                            ll.addView(ll_listview);
                        }
                        foodYouPin.isFold = false;
                        // The arrow is looked up by the captured position, so it is whichever
                        // arrow was last registered for that position.
                        directionImages.get(position).setImageResource(R.drawable.superiormarket_shou);
                    } else {
                        // Folding removes children from the end down to index 1, leaving only ll's
                        // first child in place.
                        for (int i = ll.getChildCount(); i > 1; i--) {
                            ll.removeViewAt(i - 1);
                        }
                        foodYouPin.isFold = true;
                        directionImages.get(position).setImageResource(R.drawable.superiormarket_kai);
                    }
                }
            });
            holder.outLayout.addView(ll, params);
        }

        return convertView;
    }


    /**
     * Holds the views of the main row; the offers block is rebuilt on every bind and not cached
     * here.
     */
    class YouPinHolder {
        public LinearLayout rootLayout;
        public LinearLayout outLayout;
        public RoundImageView showImage;
        public TextView shopNameText;
        public TextView mailPriceText;
        public TextView soldText;
        public View divider;

        public YouPinHolder(LinearLayout ll_item_root, LinearLayout out_ll, View divider_list, RoundImageView show_iv, TextView shopname_tv, TextView mailprice_tv, TextView sold_tv) {
            rootLayout = ll_item_root;
            outLayout = out_ll;
            divider = divider_list;
            showImage = show_iv;
            shopNameText = shopname_tv;
            mailPriceText = mailprice_tv;
            soldText = sold_tv;
        }

    }
}
