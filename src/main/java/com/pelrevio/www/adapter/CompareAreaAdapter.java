/*
 * Binds a list of per-area price records into RecyclerView rows, one row per record, showing each
 * area's name with its lowest and highest price behind Chinese labels. Rows are inflated from
 * item_compare_price, and the holder looks up the three text views once so that each bind only
 * refills them.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.GoodList;

import java.util.List;

/**
 * Keeps the caller's list reference, so the row count follows that list's current size and any
 * change to it needs a notify call to appear on screen.
 */
public class CompareAreaAdapter extends RecyclerView.Adapter<CompareAreaAdapter.PriceViewHolder> {
    private Context context;
    private List<GoodList.BenchBean> benchList ;

    public CompareAreaAdapter(Context context, List<GoodList.BenchBean> benchList) {
        this.context = context;
        this.benchList = benchList ;
    }

    @Override
    public int getItemCount() {
        return benchList.size();
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        // Each bind reads the record at the position and its nested price object; the two prefixes
        // read lowest price and highest price.
        GoodList.BenchBean benchBean = benchList.get(position);
        holder.areaNameView.setText(benchBean.getAreaName());
        holder.lowPriceView.setText("最低价："+benchBean.getPrice().getLowPrice());
        holder.highPriceView.setText("最高价："+benchBean.getPrice().getHighPrice());
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_compare_price, parent, false);
        return new PriceViewHolder(inflate);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView areaNameView,lowPriceView,highPriceView;

        public PriceViewHolder(View inflate) {
            super(inflate);
            areaNameView = (TextView) inflate.findViewById(R.id.tv_prive_title);
            lowPriceView = (TextView) inflate.findViewById(R.id.tv_prive_little);
            highPriceView = (TextView) inflate.findViewById(R.id.tv_prive_big);
        }
    }
}
