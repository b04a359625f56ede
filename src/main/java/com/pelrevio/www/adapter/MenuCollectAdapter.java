/*
 * Shows the user's saved menu entries in a list built on ViewHolderListAdapter. The base class
 * calls createViewHolder to inflate a menucollect_adapter row, and bindViewHolder then fills it
 * with the entry's photo, name, reason and add time.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MenuCollectListBean;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 我的收藏里面的list
 */
public class MenuCollectAdapter extends ViewHolderListAdapter<MenuCollectListBean.ObjsBean, MenuCollectAdapter.MenuCollectViewHolder> {


    public MenuCollectAdapter(Activity activity, ArrayList<MenuCollectListBean.ObjsBean> objList) {
        super(activity, objList);
    }

    public void setQualityMarketId(String qualityMarketId) {
    }

    /**
     * Looks up the four row views once per inflated row, so that binding only sets their content.
     */
    class MenuCollectViewHolder extends BaseViewHolder2 {

        private final ImageView logoView;
        private final TextView nameView;
        private final TextView reasonView;
        private final TextView timeView;

        private MenuCollectViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_menu_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_menu_name);
            reasonView = (TextView) itemView.findViewById(R.id.tv_menu_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_menu_time);
        }
    }

    @Override
    public void bindViewHolder(MenuCollectViewHolder holder, int position, MenuCollectListBean.ObjsBean data) {
        // activity is inherited from the base adapter; the photo is loaded through GlideUtils into
        // the logo view.
        GlideUtils.LoadGlideBitmap(activity,data.photo , holder.logoView);
        holder.nameView.setText(data.name);
        holder.reasonView.setText(data.reason);
        holder.timeView.setText(data.addTime);
    }

    @Override
    public MenuCollectViewHolder createViewHolder(int viewType, ViewGroup parent) {
        // The row is inflated against the parent but not attached to it.
        return new MenuCollectViewHolder(LayoutInflater.from(activity).inflate(R.layout.menucollect_adapter, parent, false));
    }
}
