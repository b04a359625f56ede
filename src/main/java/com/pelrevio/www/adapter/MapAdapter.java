/*
 * Binds MapBean entries into rows that show a name and an address, with the name drawn in a colour
 * resource chosen by the caller. The row root's content description is set to the name, so the
 * name is exposed to accessibility services as well as shown as text.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MapBean;

import java.util.ArrayList;

public class MapAdapter extends ViewHolderListAdapter<MapBean, MapAdapter.MapViewHolder> {
    /**
     * Holds a colour resource id, not a colour value. It is resolved through
     * ContextCompat.getColor against the activity on every bind.
     */
    private final int textColor;

    public MapAdapter(Activity activity, ArrayList<MapBean> list, int textColor) {
        super(activity, list);
        this.textColor = textColor;
    }

    @Override
    public void bindViewHolder(MapViewHolder holder, int position, MapBean bean) {
        holder.nameView.setText(bean.name);
        holder.rootView.setContentDescription(bean.name);
        holder.nameView.setTextColor(ContextCompat.getColor(activity, textColor));
        holder.addressView.setText(bean.address);
    }

    @Override
    public MapViewHolder createViewHolder(int position, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_map_item, parent, false);
        return new MapViewHolder(view);
    }

    /**
     * Caches the root, name and address views of one row so binding does not look them up again.
     */
    class MapViewHolder extends BaseViewHolder2 {
        LinearLayout rootView;
        TextView nameView;
        TextView addressView;

        private MapViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.ll_item_root);
            nameView = view.findViewById(R.id.tv_all_type);
            addressView = view.findViewById(R.id.tv_all_address);
        }
    }
}
