/*
 * Generic list adapter base in which subclasses build a holder in createViewHolder and fill it in
 * bindViewHolder. getView reuses the holders stored on each item view's tag under
 * R.id.activity_content_id.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrevio.www.R;

import java.util.ArrayList;

/**
 * 使用ViewHolder管理UI
 */
public abstract class ViewHolderListAdapter<BEAN, VIEWHOLDER extends BaseViewHolder2> extends BaseAdapter {
    protected final ArrayList<BEAN> items;
    protected final Activity activity;

    /**
     * The list is kept by reference, so callers change it and then call notifyDataSetChanged.
     */
    public ViewHolderListAdapter(Activity activity, ArrayList<BEAN> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BEAN getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VIEWHOLDER viewHolder;
        // A recycled view with no holder under that key is not reused; a new holder and view are
        // built instead.
        if (convertView != null && convertView.getTag(R.id.activity_content_id) != null)
            viewHolder = (VIEWHOLDER) convertView.getTag(R.id.activity_content_id);
        else {
            // The row position is passed in as the type argument.
            viewHolder = createViewHolder(i, viewGroup);
            viewHolder.itemView.setTag(R.id.activity_content_id, viewHolder);
        }
        bindViewHolder(viewHolder, i, items.get(i));
        return viewHolder.itemView;
    }

    /**
     * 绑定ViewHolder与item
     */
    public abstract void bindViewHolder(VIEWHOLDER viewHolder, int i, BEAN item);

    /**
     * 创建指定类型的ViewHolder
     */
    public abstract VIEWHOLDER createViewHolder(int type, ViewGroup viewGroup);
}
