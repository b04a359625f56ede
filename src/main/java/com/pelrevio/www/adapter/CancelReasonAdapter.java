/*
 * Shows a single-choice list of order-cancellation reasons in a RecyclerView, with a checkbox on
 * each row. Tapping either the row or its checkbox records that position as the only selection. It
 * also reports the reason's id and text to the registered listener and rebinds every row, so only
 * the chosen box stays checked.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CancelOrderBean;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.ReasonViewHolder> {
    private Context context;
    List<CancelOrderBean.ListBean> reasons;
    /**
     * -1 means no reason has been chosen, so every box starts unchecked.
     */
    private int selectedPosition = -1;
    private OnCancelReasonListener cancelListener;

    public CancelReasonAdapter(Context context, List<CancelOrderBean.ListBean> reasons) {
        this.reasons = reasons;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return reasons.size();
    }
    public void setCancelListener(OnCancelReasonListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private CheckBox checkBox;
        private TextView reasonText;
        public ReasonViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = itemView.findViewById(R.id.cb_order_cause);
            reasonText = itemView.findViewById(R.id.tv_order_cause);
        }
    }

    /**
     * setCancelListener must be called before any tap, because the listener is invoked without a
     * null check.
     */
    private void selectReason(int position){
        selectedPosition = position;
        cancelListener.onBackClick(reasons.get(position).getId(), reasons.get(position).getReason());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ReasonViewHolder holder, int position) {
        holder.reasonText.setText(reasons.get(position).getReason());
        // Both branches are needed because a recycled holder keeps the checked state of the row it
        // showed before.
        if (selectedPosition == position){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after items shift.
                selectReason(holder.getAdapterPosition());
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cancel_order_pop, parent, false);
        ReasonViewHolder viewHolder = new ReasonViewHolder(view);
        return viewHolder;
    }

    public interface OnCancelReasonListener {
        public void onBackClick(String cause, String reason);
    }

}
