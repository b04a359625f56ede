/*
 * Binds one order evaluation per row: store logo and name, star rating, date, a strip of
 * thumbnails, the evaluation text, the seller reply and any appended evaluation. Optional sections
 * are hidden when their text is blank, and each bind sets both visible and gone states because
 * rows are recycled. Tapping a thumbnail opens YouPinDianPuPhotoActivity at the tapped index. The
 * add-evaluation link opens one of two activities depending on isFlash and passes the bean itself.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderEstimate;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuPhotoActivity;
import com.pelrevio.www.ui.me.ShanHuiZuiJiaActivity;
import com.pelrevio.www.ui.me.ZuiJiaPingJiaActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.CircleImageView;
import com.pelrevio.www.widget.ColoredRatingBar;

import java.util.ArrayList;

/**
 * 我的订单评价列表评价返图模块的适配器
 */
public class OrderEstimateAdapter extends ListBaseAdapter {
    public OrderEstimateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderEstimateHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its views are cached.
        if (convertView != null && convertView.getTag() != null) {
            holder = (OrderEstimateHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.list_myorder_estimate, null);
            holder = new OrderEstimateHolder();
            holder.rootLayout= (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.civ_myorderestimate_civ);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.ratingBar = (ColoredRatingBar) convertView.findViewById(R.id.cr_myorderestimate_xing);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.addEstimateText = (TextView) convertView.findViewById(R.id.tv_addest);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.line_image);
            holder.noticeText = (TextView) convertView.findViewById(R.id.tv_notice_content);
            holder.replyContainer = (LinearLayout) convertView.findViewById(R.id.ll_shopestimateact_huifu2);
            holder.shopMasterText = (TextView) convertView.findViewById(R.id.tv_shopMaster);
            holder.replyTimeText = (TextView) convertView.findViewById(R.id.tv_time_reply);
            holder.appendContainer = (LinearLayout) convertView.findViewById(R.id.ll_shopestimateact_zuiping2);
            holder.appendText = (TextView) convertView.findViewById(R.id.tv_addests);
            holder.addEstimateTimeText = (TextView) convertView.findViewById(R.id.tv_time_estimate);
            holder.hintText= (TextView) convertView.findViewById(R.id.tv_myorderest_hint);
            convertView.setTag(holder);
        }
        final OrderEstimate.ListBean listBean = (OrderEstimate.ListBean) list.get(position);
        // Casting context to Activity requires the adapter to be built with an Activity; any other
        // context type throws ClassCastException here.
        GlideUtils.LoadGlideBitmap((Activity) context, listBean.storeLogo, holder.avatarImage);
        holder.rootLayout.setContentDescription(listBean.getStoreName());
        holder.storeNameText.setText(listBean.getStoreName());
        // The rating arrives as a string and is parsed on each bind; null throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(listBean.getEvaluate_buyer_val()));
        holder.timeText.setText(listBean.getAddTime());
        // The thumbnail strip is rebuilt from scratch on every bind because a recycled row still
        // holds the previous item's images.
        holder.imageContainer.removeAllViews();
        // Each image gets a fixed 65x50 dp view with a 9 dp right margin, so three images take
        // 3x65 + 3x9 = 222 dp of width.
        for (int i = 0; i < listBean.getUserImages().size(); i++) {
            ImageView splitLine = new ImageView(context);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(CommonUtils.dip2px(65.0F), CommonUtils.dip2px(50.0F));
            lp.setMargins(0, 0, CommonUtils.dip2px(9.0F), 0);
            splitLine.setLayoutParams(lp);
            splitLine.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadGlideBitmapRound((Activity) context, listBean.getUserImages().get(i), splitLine, 5);
            // Copied into a final local so that the click listener captures this image's index and
            // not the changing loop variable.
            final int finalI = i;
            splitLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击展示图片
                    Intent intent = new Intent(context, YouPinDianPuPhotoActivity.class);
                    // The cast lets the list go through the Serializable putExtra overload; it
                    // throws if the bean holds a List that is not an ArrayList.
                    ArrayList<String> photos = (ArrayList<String>) listBean.getUserImages();
                    intent.putExtra("photos", photos);
                    intent.putExtra("select", finalI);
                    context.startActivity(intent);
                }
            });
            holder.imageContainer.addView(splitLine);
        }
        String noticeString = listBean.getEvaluate_infol();
        // Blank text hides the section, and the VISIBLE branch restores a recycled row that had
        // hidden it.
        if (StringUtils.isBlank(noticeString)) {
            holder.noticeText.setVisibility(View.GONE);
        } else {
            holder.noticeText.setVisibility(View.VISIBLE);
            holder.noticeText.setText(noticeString);
        }
        String huifuString = listBean.getSeller_reply();
        // The reply text and reply time are shown together, and only when the seller reply is not
        // blank.
        if (StringUtils.isBlank(huifuString)) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.shopMasterText.setText(huifuString);
            holder.replyTimeText.setText(listBean.getReplyTime());
        }
        String zuijiaString = listBean.getAdd_evaluate_info();
        // The add-evaluation link and the appended evaluation never show together: the link
        // appears only while no appended text exists.
        if (StringUtils.isBlank(zuijiaString)) {
            holder.appendContainer.setVisibility(View.GONE);
            holder.addEstimateText.setVisibility(View.VISIBLE);
        } else {
            holder.appendContainer.setVisibility(View.VISIBLE);
            holder.addEstimateText.setVisibility(View.GONE);
            holder.appendText.setText(zuijiaString);
            holder.addEstimateTimeText.setText(listBean.getAdd_evaluate_info_time());
        }

        // A new listener is attached on every bind so that it always refers to this row's bean;
        // putExtra needs that bean to be Serializable or Parcelable.
        holder.addEstimateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(context, listBean.isFlash ? ShanHuiZuiJiaActivity.class : ZuiJiaPingJiaActivity.class)
                                .putExtra("list", listBean)
                );
            }
        });
        // Only the last row hides the hint; with 4 items, positions 0–2 show it and position 3
        // does not.
        if(position==list.size()-1){
            holder.hintText.setVisibility(View.GONE);
        }else{
            holder.hintText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * A static holder keeps no reference to the adapter; its fields are filled once when the row
     * is inflated.
     */
    public static class OrderEstimateHolder {
        LinearLayout rootLayout;
        CircleImageView avatarImage;
        TextView storeNameText;
        ColoredRatingBar ratingBar;
        TextView timeText;
        LinearLayout imageContainer;
        TextView noticeText;
        LinearLayout replyContainer;
        TextView shopMasterText;
        TextView replyTimeText;
        LinearLayout appendContainer;
        TextView appendText;
        TextView addEstimateText;
        TextView addEstimateTimeText;
        TextView hintText;
    }
}
