/*
 * Shows a vertical list of second-level categories, where each row has a title and a nested
 * four-column grid of that group's SPU items built by GoodsAdapter3. The CategoryPopup2 passed in
 * is handed to every grid adapter, which uses it to size the cells and to close the popup after a
 * choice. When a grid reports a tap through OnBuyListener, this adapter dismisses the popup and
 * rebinds all groups.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.view.share.CategoryPopup2;

import java.util.ArrayList;

public class CategoryGroupAdapter extends RecyclerView.Adapter<CategoryGroupAdapter.GroupViewHolder> {

    private Context context;
    private ArrayList<CaiShi2RightBean.ObjsBean> groups;

    private CategoryPopup2 dialog;

    public CategoryGroupAdapter(Context context, ArrayList<CaiShi2RightBean.ObjsBean> groups, CategoryPopup2 dialog) {
        this.context = context;
        this.groups = groups;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * A new GridLayoutManager and a new GoodsAdapter3 are created on every bind, so a recycled row
     * always shows the grid of the group now at its position.
     */
    private void bindSubList(RecyclerView subList, final int position) {
        subList.setLayoutManager(new GridLayoutManager(context, 4));
        GoodsAdapter3 adapter = new GoodsAdapter3(context, groups.get(position).spuList, groups.get(position).secondGoodClassName, dialog);
        subList.setAdapter(adapter);
        // Nested scrolling is turned off so that the outer list does the scrolling instead of the
        // inner grid.
        subList.setNestedScrollingEnabled(false);
        adapter.setOnBuyListener(new GoodsAdapter3.OnBuyListener() {
            @Override
            public void notiData() {
                // Closes the shared popup and rebinds every group row, which rebuilds each grid
                // and its selected-item highlight.
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.nameView.setText(groups.get(position).secondGoodClassName);
        bindSubList(holder.subList, position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_name, parent,false);
        return new GroupViewHolder(view);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView subList;
        private TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_market_name);
            subList = itemView.findViewById(R.id.rv_category_son);
        }
    }
}
