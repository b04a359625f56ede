/*
 * Binds one merchant review per row of a ListView, reading Evaluate160323.ListBean items from the
 * inherited list and reusing rows through EstimateViewHolder. For each row getView fills in the
 * reviewer name, time, avatar, text and star rating. It then rebuilds a strip of photo thumbnails;
 * tapping one opens YouPinDianPuPhotoActivity at that index. The first shop reply and the
 * follow-up review are shown only when they exist. The context given to the constructor must be an
 * Activity, because the Glide helpers receive it cast to Activity.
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
import com.pelrevio.www.bean.Evaluate160323;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuPhotoActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家评价Listview界面适配器
 */
public class EstimateAdapter extends ListBaseAdapter {

    /**
     * Only forwards the context to ListBaseAdapter, which supplies the list, inflater and context
     * fields used below.
     */
    public EstimateAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("EstimateAdapter", "EstimateAdapter-->" + position);
        // The list is expected to hold Evaluate160323.ListBean objects; any other element type
        // fails this cast.
        final Evaluate160323.ListBean item = (Evaluate160323.ListBean) list.get(position);
        EstimateViewHolder holder = null;
        // A null convertView means a fresh row: inflate it, look up every child once, and store
        // the holder as the tag so recycled rows skip these lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_shop_estimate, parent, false);
            holder = new EstimateViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_shopestimateact_touxiang);//头像
            holder.time = (TextView) convertView.findViewById(R.id.tv_notice_time);//时间
            holder.title = (TextView) convertView.findViewById(R.id.tv_notice_title);//标题
            holder.content = (TextView) convertView.findViewById(R.id.tv_notice_content);//内容
            holder.ratingBar = (ColoredRatingBar) convertView.findViewById(R.id.shop_rating);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.line_image);//装载图像容器

            //回复view
            holder.replyInfo = (TextView) convertView.findViewById(R.id.tv_shop_replyInfo);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_shopestimateact_huifu);

            //最评布局
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_shopestimateact_zuiping);
            holder.praiseInfo = (TextView) convertView.findViewById(R.id.tv_shopestimateact_zuiping);
            //回复时间
            holder.replyTime = (TextView) convertView.findViewById(R.id.tv_shopestimateact_huifushijian);
            //最评时间
            holder.praiseTime = (TextView) convertView.findViewById(R.id.tv_shopestimateact_zuipingshijian);
            convertView.setTag(holder);
        } else {
            // Recycled row: its views still show the previous item, so every branch below sets
            // both the content and the visibility.
            holder = (EstimateViewHolder) convertView.getTag();
        }
        //加载数据
        holder.rootLayout.setContentDescription(item.getEvaluate_username());
        holder.title.setText(item.getEvaluate_username());
        holder.time.setText(item.getEvaluate_addTime());
        // A blank logo clears the image with resource 0, so a recycled row does not keep the
        // previous reviewer's avatar.
        if (StringUtils.isBlank(item.getUserLogo())) {
            holder.avatar.setImageResource(0);
        } else {
            GlideUtils.LoadGlideBitmap((Activity) context, item.getUserLogo(), holder.avatar);
        }

        if (StringUtils.isBlank(item.getEvaluate_infol())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.getEvaluate_infol());
        }
        // The score arrives as a string. A missing or non-numeric value throws here, is caught and
        // printed, and the rest of the row still binds; for example "4.5" sets four and a half
        // stars.
        try {
            Logger.i("EstimateAdapter", "Level-->" +  item.getEvaluate_buyer_val());
            holder.ratingBar.setRating(Float.parseFloat( item.getEvaluate_buyer_val()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载图片
        if (item.getUserImages() != null && item.getUserImages().size() > 0) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Thumbnails are rebuilt on every bind; clearing first keeps a recycled row from
            // stacking the old item's images on top of the new ones.
            holder.imageContainer.removeAllViews();
            // Each thumbnail is 70 by 55 dp with a 9 dp gap on its right, all converted to pixels
            // by CommonUtils.dip2px.
            int mag = CommonUtils.dip2px(9);
            for (int i = 0; i < item.getUserImages().size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(70), CommonUtils.dip2px(55));
                params.setMargins(0, 0, mag, 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.LoadGlideBitmapRound((Activity) context, item.getUserImages().get(i), imageView, 5);
                // A final copy of the loop index is needed by the anonymous listener; tapping the
                // third thumbnail passes select = 2 together with the whole photo list.
                final int select = i;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                YouPinDianPuPhotoActivity.class);
                        intent.putExtra("select", select);
                        intent.putExtra("photos", (ArrayList) item.getUserImages());
                        context.startActivity(intent);
                    }
                });
                holder.imageContainer.addView(imageView);
            }
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }

        //加载回复信息和最评信息
        List<Evaluate160323.ListBean.ReplyListBean> replyList = item.getReplyList();
        // Only the first reply in the list is displayed; any further replies are not shown.
        if(replyList!=null && replyList.size()>0){
            //加载回复信息
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyInfo.setText(replyList.get(0).getReplyInfo());
            holder.replyTime.setText(replyList.get(0).getReplyTime());
        }else{
            holder.replyLayout.setVisibility(View.GONE);
        }
        // The follow-up section appears only when its text is not blank, and its time is then
        // filled in beside it.
        if(StringUtils.isBlank(item.getAdd_evaluate_info())){
            holder.praiseLayout.setVisibility(View.GONE);
        }else{
            holder.praiseLayout.setVisibility(View.VISIBLE);
            holder.praiseInfo.setText(item.getAdd_evaluate_info());
            holder.praiseTime.setText(item.getAdd_evaluate_info_time());
        }
        return convertView;
    }

    class EstimateViewHolder {
        LinearLayout rootLayout;//root
        ImageView avatar;//头像
        TextView time;//time
        TextView title;//title
        TextView content;//content
        ColoredRatingBar ratingBar;//等级
        LinearLayout imageContainer;//加载图片的容器
        LinearLayout replyLayout;//回复layout
        TextView replyInfo;//回复内容
        LinearLayout praiseLayout;//最评layout
        TextView praiseInfo;//最评内容
        TextView replyTime;// 回复时间
        TextView praiseTime;//最评时间
    }

}
