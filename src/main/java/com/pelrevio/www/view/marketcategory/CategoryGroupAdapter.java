/*
 * Lists category groups, each row showing the group name over a four-column grid of its child
 * types built by CategoryTypeAdapter. The popup window and the selection object are passed
 * unchanged to every child adapter, so all grids read and write one shared selected id. When a
 * child is tapped, the child adapter updates that id and calls back here. The callback closes the
 * popup and rebinds every row so that the highlight moves.
 */
package com.pelrevio.www.view.marketcategory;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.SelectionBean;

import java.util.ArrayList;

public class CategoryGroupAdapter extends RecyclerView.Adapter<CategoryGroupAdapter.GroupViewHolder> {

    private Context context;
    private ArrayList<MarketClass.ObjsBean.ChildsBeanX> groups;
    private CategoryPopupWindow popupWindow;
    private SelectionBean selection;
    /**
     * Holds only the adapter of the most recently bound row; each bind replaces it.
     */
    private CategoryTypeAdapter typeAdapter;

    public CategoryGroupAdapter(Context context, ArrayList<MarketClass.ObjsBean.ChildsBeanX> groups, CategoryPopupWindow popupWindow, SelectionBean selection) {
        this.context=context;
        this.groups=groups;
        this.popupWindow = popupWindow;
        this.selection = selection;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    private void bindTypeList(RecyclerView rv, int position) {
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        typeAdapter = null;
        typeAdapter = new CategoryTypeAdapter(context, groups.get(position).getChilds(),groups.get(position).getClassName(), popupWindow,selection);
        rv.setAdapter(typeAdapter);
        // Lets the outer list handle scrolling, since the inner grid sits inside a scrolling row.
        rv.setNestedScrollingEnabled(false);
        typeAdapter.setOnBuyListener(new CategoryTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void notiData() {
                popupWindow.dismiss();
                // Rebinding all rows recolours both the old and the new selection, even when they
                // sit in different groups' grids.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.nameView.setText(groups.get(position).getClassName());
        bindTypeList(holder.typeList, position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_name, parent, false);
        return new GroupViewHolder(view);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RecyclerView typeList;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_market_name);
            typeList = (RecyclerView) itemView.findViewById(R.id.rv_category_son);
        }
    }
}
