/*
 * Binds a row of category labels in a RecyclerView, drawing the label at selectedPosition with the
 * red background and all others grey. Taps do not change the selection themselves. They pass the
 * position to CategoryListener, and the owner calls setNotify to move the highlight and rebind.
 * Each label's width is set so five fit across the screen after a 40dp margin.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

import java.util.List;

/**
 * 功能描述:分类的筛选.
 **/

public class CategoryTypeAdapter extends RecyclerView.Adapter<CategoryTypeAdapter.CategoryViewHolder> {

    /**
     * Index of the highlighted label; set only by the constructor and setNotify.
     */
    private int selectedPosition;
    private Context context;
    private List<String> items;
    private CategoryListener listener;

    public CategoryTypeAdapter(Context context, List<String> items, int position) {
        this.context = context;
        this.items = items;
        this.selectedPosition = position;

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_type, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.label.setText(items.get(position));
        // Both branches set the background, so a recycled holder never keeps the previous row's
        // highlight.
        if (selectedPosition == position) {
            holder.label.setBackgroundResource(R.drawable.shape_category_red);
        } else {
            holder.label.setBackgroundResource(R.drawable.shape_category_grey);
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set through setOnBuyListener
                // before any label is tapped.
                listener.notiData(position);
            }
        });
        adjustWidth(holder.label);
    }

    public void setNotify(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.cb_category_type);
        }
    }

    public void setOnBuyListener(CategoryListener listener) {
        this.listener = listener;
    }

    public interface CategoryListener {
        void notiData(int position);
    }

    private void adjustWidth(TextView textView) {
        // The cast requires the label's parent in item_category_type to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Example: a 1080 px screen with dip2px(40) returning 120 gives (1080 - 120) / 5 = 192 px
        // per label; integer division drops any remainder.
        params.width = (ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(40.0F)) / 5;
        textView.setLayoutParams(params);
    }

}
