/*
 * Grid adapter that shows one page of ChatEmojiBody items. It recycles item views through a
 * ViewHolder stored in the view tag and gives each item one of three looks: the delete icon, a
 * blank padding cell, or an emoji image.
 */
package cn.lorrolor.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private List<ChatEmojiBody> data;
    /**
     * Captured once in the constructor, so later changes to the list's length are not reflected in
     * getCount.
     */
    private int size = 0;
    private LayoutInflater inflater;

    class ViewHolder {
        public ImageView iv_face;

    }

    public EmojiAdapter(Context context, List<ChatEmojiBody> datas) {

        inflater = LayoutInflater.from(context);
        data = datas;
        size = datas.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ChatEmojiBody bean = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(ResLayout.nt_emoji_item, null);
            holder.iv_face = (ImageView) convertView.findViewById(ResId.iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The delete entry is matched by resource id. Padding entries have no character, so their
        // image is cleared and a recycled view shows no stale image.
        if (bean.getId() == DrawableResources.nt_emoji_del_icon) {
            convertView.setBackground(null);
            holder.iv_face.setImageResource(bean.getId());

        } else if (TextUtils.isEmpty(bean.getCharacter())) {
            convertView.setBackground(null);

            holder.iv_face.setImageDrawable(null);
        } else {
            // The bean is stored in the image view's tag, so code handling the view can recover
            // which emoji it shows.
            holder.iv_face.setTag(bean);
            holder.iv_face.setImageResource(bean.getId());
        }
        return convertView;
    }
}
