/*
 * Lists stockout options in a RecyclerView, tracking one selected position that starts at 0.
 * Tapping an option reports its value and id to the registered listener, stores the new position
 * and refreshes every row. Binding hides the name of the row at the selected position and shows
 * all others. Without a listener, taps change nothing.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.PayorderStockoutBean;

import java.util.List;

public class StockoutAdapter extends RecyclerView.Adapter<StockoutAdapter.StockoutHolder> {

    Context context;
    private List<PayorderStockoutBean.ObjsBean> items;
    private OnStockoutListener listener;
    /**
     * The initial 0 means the first row's name starts hidden before any tap.
     */
    int selectedPosition=0;

    public StockoutAdapter(Context context, List<PayorderStockoutBean.ObjsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnStockoutListener(OnStockoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(StockoutHolder holder, final int position) {
        final PayorderStockoutBean.ObjsBean bean = items.get(position);
        holder.nameView.setText(bean.getValue());

        // Example: after tapping row 2, rows 0 and 1 show their names and row 2's name is gone.
        if (selectedPosition==position){
            holder.nameView.setVisibility(View.GONE);
        }else{
            holder.nameView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection only moves when a listener is set, so the listener must be registered
                // before taps can change the selection.
                if (listener != null) {
                    PayorderStockoutBean.ObjsBean bean1 = items.get(position);
                    listener.setTite(bean1.getValue(),bean1.getId());
                    selectedPosition=position;
                    // A full refresh is needed because both the old and the new selected rows
                    // change visibility.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public StockoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the item layout's own root layout_ attributes, so
        // RecyclerView supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stockout, null);
        return new StockoutHolder(view);
    }

    /**
     * Receives the tapped option's display value and its id.
     */
    public interface OnStockoutListener {
        void setTite(String s, String stockoutId);
    }

    public class StockoutHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public StockoutHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stockout_name);
        }
    }
}
