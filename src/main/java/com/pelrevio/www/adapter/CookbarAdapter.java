/*
 * Shows each entry of the inherited list as a row with a picture, a title and a time, reusing row
 * views through a holder kept in the view's tag. Entries are read from `list` by position and cast
 * to `ZiXunXiongQing`, and pictures load through Glide against the adapter's context.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ZiXunXiongQing;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

public class CookbarAdapter extends ListBaseAdapter {
    public CookbarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZiXunXiongQing ziXunXiongQing;
        CookbarViewHolder cookbarViewHolder;
        // Every entry in the inherited list must be a `ZiXunXiongQing`, or this cast throws.
        ziXunXiongQing = (ZiXunXiongQing) list.get(position);
        // Only a fresh row is inflated and looked up; a recycled row gets its holder back from the
        // tag, so `findViewById` runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cookbar_adapter, parent, false);
            cookbarViewHolder = new CookbarViewHolder();
            cookbarViewHolder.lineLayout = (LinearLayout) convertView.findViewById(R.id.line_all);
            cookbarViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_food);
            cookbarViewHolder.contentView = (TextView) convertView.findViewById(R.id.cookbar_content);
            cookbarViewHolder.timeView = (TextView) convertView.findViewById(R.id.cookbar_time);
            convertView.setTag(cookbarViewHolder);
        } else {
            cookbarViewHolder = (CookbarViewHolder) convertView.getTag();
        }
        if (position == 0)
            Logger.i("ziXunXiongQing-->", ziXunXiongQing.getPhoto());
        // A blank photo URL shows the error drawable. Otherwise Glide loads the image, which needs
        // the adapter's context to be an Activity for the cast to succeed.
        if (StringUtils.isBlank(ziXunXiongQing.getPhoto())) {
            cookbarViewHolder.imageView.setImageResource(R.drawable.error);
        } else {
            GlideUtils.LoadGlideBitmap((Activity) context, ziXunXiongQing.getPhoto(), cookbarViewHolder.imageView);
        }
        cookbarViewHolder.contentView.setText(ziXunXiongQing.getTitle());
        cookbarViewHolder.timeView.setText(ziXunXiongQing.getAddTime());
        // Joins the id and title with "*". For example, id 12 with title "Soup" gives "12*Soup".
        cookbarViewHolder.lineLayout.setContentDescription(ziXunXiongQing.getId() + "*" + ziXunXiongQing.getTitle());
        return convertView;
    }

    public void setCheckBoxOK(CheckBoxListener checkBoxListener) {

    }

    private class CookbarViewHolder {
        private LinearLayout lineLayout;
        private TextView contentView;
        private TextView timeView;
        private ImageView imageView;
    }

    public interface CheckBoxListener {
    }
}
