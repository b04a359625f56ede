/*
 * Binds article list rows: a photo, or an error image when no photo is set, a title cut off at the
 * first "#", and the time. The whole row opens InformationActivity for that article's id.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ZiXunXiongQing;
import com.pelrevio.www.ui.other.InformationActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

import java.util.List;

public class CookBarArticleNewAdapter extends BaseQuickAdapter<ZiXunXiongQing, BaseViewHolder> {
    /**
     * 功能描述：咨询界面的adapter
     */
    public CookBarArticleNewAdapter(Context context, List<ZiXunXiongQing> queues) {
        super(R.layout.cookbar_adapter,queues);
    }
    @Override
    protected void convert(BaseViewHolder helper,final ZiXunXiongQing article) {
        // A blank photo URL shows the error drawable instead of starting an image load.
        if (StringUtils.isBlank(article.getPhoto())) {
            ((ImageView) helper.getView(R.id.image_food)).setImageResource(R.drawable.error);
        } else {
            GlideUtils.LoadGlideBitmap(mContext, article.getPhoto(), (ImageView) helper.getView(R.id.image_food));
        }
        String content = article.getTitle();
        //标题里存在#时，只显示#前面的部分
        if (content.contains("#")) {
            try {
                // "Soup#tag" splits into "Soup" and "tag" and shows "Soup". A title made only of
                // "#" splits into an empty array, so the index throws and the catch leaves the
                // view's previous text in place.
                helper.setText(R.id.cookbar_content,content.split("#")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            helper.setText(R.id.cookbar_content,content);
        }
        helper.setText(R.id.cookbar_time,article.getAddTime());
        // Sets the content description as id, "*", then title, so article 12 titled "Soup" becomes
        // "12*Soup".
        helper.getView(R.id.line_all).setContentDescription(article.getId()+"*"+article.getTitle());
        //点击的时候显示文章的详情界面
        helper.getView(R.id.line_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the article id is passed on; the detail page works from that id alone.
                Intent intent = new Intent(mContext, InformationActivity.class);
                intent.putExtra("informationId",article.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
