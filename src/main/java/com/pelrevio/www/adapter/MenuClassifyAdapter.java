/*
 * Shows shop classification names in a RecyclerView and reports taps by position.
 * onCreateViewHolder makes the adapter itself the click listener of every row. onBindViewHolder
 * colours each row from its bean and stores the position as the row's tag. onClick reads that tag
 * back and forwards it to the listener set through setOnItemClickListener.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ShopBean0125;

import java.util.ArrayList;

public class MenuClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference rather than copied, so changes to the caller's list appear once the
     * RecyclerView is told to redraw.
     */
    private ArrayList<ShopBean0125> items;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are dropped.
     */
    private OnItemClickListener listener = null;
    public MenuClassifyAdapter(Context context, ArrayList<ShopBean0125> items ) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ClassifyViewHolder) {
            ShopBean0125 bean = items.get(position);
            ClassifyViewHolder holder = (ClassifyViewHolder) viewHolder;
            holder.nameView.setText(bean.className);
            // goodsClassIdFlag marks the highlighted class, which gets the line shown, a white
            // background and c_time0113_ff0033 text. Other rows get the line hidden,
            // c_time0113_f5f5f9 background and c_time0113_333 text. Both branches set all three
            // properties so a recycled holder never keeps the previous look.
            if(bean.goodsClassIdFlag){
                holder.lineView.setVisibility(View.VISIBLE);
                holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
            }else{
                holder.lineView.setVisibility(View.GONE);
                holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.c_time0113_f5f5f9));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.c_time0113_333));
            }
            // Set on every bind so a recycled view reports its current position, not the one it
            // was created for.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The tag is the Integer stored in onBindViewHolder; the cast unboxes it.
            listener.onItemClick(v, (int)v.getTag());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view,int position);
    }

    /**
     * 设置item监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shop_classfy, viewGroup, false);
        itemView.setOnClickListener(this);
        RecyclerView.ViewHolder viewHolder = new ClassifyViewHolder(itemView);
        return viewHolder;
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        View lineView;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_shop_classfy);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
