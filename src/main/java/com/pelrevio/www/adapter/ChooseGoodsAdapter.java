/*
 * Shows a list of steps, each a title above a nested vertical list of that step's goods. Every
 * bind builds a fresh GoodsChooseAdapter that shares the chooseResult given at construction. When
 * an inner adapter reports a change, the whole outer list is redrawn, which rebinds each step and
 * so rebuilds every inner adapter.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ChooseGoodsResult;

import app.callback.OkListener;

import java.util.List;

public class ChooseGoodsAdapter extends RecyclerView.Adapter<ChooseGoodsAdapter.StepViewHolder> {
    private Context context;
    /**
     * Raw list whose items onBindViewHolder casts to ChooseGoodsResult.ObjsBean.
     */
    private List items;
    private ChooseGoodsResult chooseResult;

    public class StepViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout lineLayout;
        RecyclerView goodsRecyclerView;

        public StepViewHolder(View view) {
            super(view);
            lineLayout = (LinearLayout) view.findViewById(R.id.line_all);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            goodsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }

    }

    public ChooseGoodsAdapter(Context context, List items,ChooseGoodsResult chooseResult) {
        this.context = context;
        this.items = items;
        this.chooseResult = chooseResult;
    }

    /**
     * Leaves chooseResult null, and that null is what every inner adapter then receives.
     */
    public ChooseGoodsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps in the new list reference and redraws every step.
     */
    public void setList(List<ChooseGoodsResult.ObjsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(OkListener<ChooseGoodsAdapter, ImageView> listener) {
    }

    @Override
    public void onBindViewHolder(final StepViewHolder holder, int position) {
        final ChooseGoodsResult.ObjsBean bean = (ChooseGoodsResult.ObjsBean) items.get(position);
        //title
        holder.titleView.setText(bean.getStepName());
        // The step name also becomes the row's content description, which accessibility services
        // read.
        holder.lineLayout.setContentDescription(bean.getStepName());
        //list
        holder.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.goodsRecyclerView.setFocusableInTouchMode(false);
        holder.goodsRecyclerView.requestFocus();
        // A new GoodsChooseAdapter is built for this step's goods on each bind, including when the
        // holder is recycled.
        GoodsChooseAdapter adapter = new GoodsChooseAdapter(context, bean.getGoodsList(),chooseResult);
        // An inner change redraws all steps, not only this one.
        adapter.setChangetListener(new GoodsChooseAdapter.GoodsChangeListener() {
            @Override
            public void change() {
                notifyDataSetChanged();
            }
        });
        holder.goodsRecyclerView.setAdapter(adapter);
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        StepViewHolder holder = null;
        // Every row uses the same wrapper layout, so the view type is ignored.
        holder = new StepViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_choose_goods_wapper, parent, false));

        return holder;
    }
}
