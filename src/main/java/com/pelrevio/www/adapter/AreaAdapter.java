/*
 * Shows a list of area names and narrows it by substring as the user types. getFilter builds one
 * AreaFilter on its first call, around the list held at that moment. Each filtering pass starts
 * from that saved list, and publishResults swaps the adapter's list for the result and refreshes
 * the rows. The isArea flag decides whether rows are read as AddressFour or AddressTwo, so it must
 * match the item type in the list.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddressFour;
import com.pelrevio.www.bean.AddressTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:地址选择列表适配器.
 */
public class AreaAdapter extends ListBaseAdapter implements Filterable {
    private boolean isArea;
    private AreaFilter filter;

    public AreaAdapter(Context context) {
        super(context);
    }

    public List<AddressTwo> getAdapterList() {
        // Returns the current list, which after filtering is the filtered subset rather than the
        // full data.
        return (List<AddressTwo>) this.list;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so the original data is captured from the first call only.
        if (filter == null) {
            filter = new AreaFilter((List<AddressTwo>) list);
        }
        return filter;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Object item = list.get(i);
        AreaAdapter.AreaViewHolder holder;
        // Rebuilds the row when there is none to reuse or when the recycled view is not a
        // LinearLayout, so the holder read in the else branch comes from this layout.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = inflater.inflate(R.layout.list_pop_shop_item, null);
            holder = new AreaAdapter.AreaViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_pop_shop_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaAdapter.AreaViewHolder) convertView.getTag();
        }
        // Both branches cast the same list item; with isArea true every item must be an
        // AddressFour, otherwise an AddressTwo.
        if (isArea) {
            holder.name.setText(((AddressFour) item).getArea_name());
        } else {
            holder.name.setText(((AddressTwo) item).getArea_name());
        }
        return convertView;
    }

    public void setIsArea(boolean isArea) {
        this.isArea = isArea;
    }

    public class AreaViewHolder {
        TextView name;
    }

    private class AreaFilter extends Filter {
        private List<AddressTwo> originalData = null;

        public AreaFilter(List<AddressTwo> myList) {
            this.originalData = myList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence seq) {
            FilterResults results = new FilterResults();
            /**
             * 如果搜索框内容为空，就恢复原始数据
             */
            if (seq == null || seq.length() == 0) {
                results.values = originalData;
                results.count = originalData.size();
            } else {
                /**
                 * 过滤出新数据
                 */
                List<AddressTwo> filterList = new ArrayList<AddressTwo>();
                for (AddressTwo c : originalData) {
                    // Case-sensitive substring match on the area name: typing "Hai" keeps
                    // "Haidian" but not "haidian".
                    if ((c.getArea_name()).contains(seq)) {
                        filterList.add(c);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence seq, FilterResults results) {
            /**
             * 重新将与适配器相关联的List重赋值一下
             */
            list = (List<AddressTwo>) results.values;
            notifyDataSetChanged();
        }

    }
}
