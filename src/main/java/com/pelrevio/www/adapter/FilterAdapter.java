/*
 * Drives a one-column filter list that shows one of three option sets taken from the first
 * GoodsQueryBean: integral values, goods classes, or three fixed sort labels. The caller picks the
 * set by toggling the mode flags, which getItemCount and onBindViewHolder test in the same order,
 * so the first true flag wins. Each set has its own list of selection flags, filled by setData. A
 * tap clears that list, marks the tapped row, redraws every row and reports a key and a
 * mode-specific value to the registered listener.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.GoodsQueryBean;

import java.util.ArrayList;
import java.util.List;

//筛选列表的适配器
public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Only the element at index 0 is ever read; any further elements are ignored.
     */
    private List<GoodsQueryBean> items = new ArrayList<>();

    private boolean integralMode = false;
    private boolean goodsClassMode = false;
    private boolean typeMode = false;

    private FilterItemClickListener listener = null;

    private LayoutInflater inflater;

    /**
     * Keys passed to the listener and set as the row tag, in the order integral, goods class, sort
     * type.
     */
    private String [] filterKeys = {"integral","goodsclass","type"};

    private String [] sortLabels = {"智能排序","价格从低到高","价格从高到低"};

    /**
     * One flag per row for each option set, with true marking the highlighted row; their sizes
     * match the option lists only after setData has run.
     */
    private List<Boolean> integralSelected;
    private List<Boolean> goodsClassSelected;
    private List<Boolean> typeSelected;

    public FilterAdapter(Context context, List<GoodsQueryBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        integralSelected = new ArrayList<Boolean>();
        goodsClassSelected = new ArrayList<Boolean>();
        typeSelected = new ArrayList<Boolean>();
    }

    /**
     * Returns zero for an empty list or when no mode flag is set; otherwise the size of the active
     * option set, e.g. three in sort mode.
     */
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return  0;
        } else {
            if (integralMode) {
                return items.get(0).getIntegralList().size();
            } else if (goodsClassMode){
                return items.get(0).getGoodsClassList().size();
            } else if (typeMode){
                return sortLabels.length;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TextHolder textHolder = (TextHolder) holder;
        // Each branch sets alignment, text, tag and colour for its option set, then rebinds the
        // click handler with this row's position.
        if (integralMode) {
            textHolder.textView.setGravity(Gravity.LEFT);
            textHolder.textView.setText(items.get(0).getIntegralList().get(position) + "");
            textHolder.textView.setTag(filterKeys[0]);

            // The selection lists are filled only by setData, so rows bound before setData has run
            // are drawn unselected.
            if (position < integralSelected.size() && integralSelected.get(position)){
                textHolder.textView.setTextColor(0xffff0033);
            }else {
                textHolder.textView.setTextColor(0xff666666);
            }

            textHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0;i<integralSelected.size();i++){
                        integralSelected.set(i,false);
                    }

                    // Keeps a single selection per set: all flags are cleared first, then this row
                    // is set, and the full refresh repaints the old selection in the normal
                    // colour.
                    integralSelected.set(position,true);
                    notifyDataSetChanged();

                    // Integral rows report the row index as a string, e.g. "2" for the third row,
                    // not the integral value itself.
                    listener.onItemClick(textHolder.textView,filterKeys[0], position+"");
                }
            });

        } else if (goodsClassMode) {
            textHolder.textView.setGravity(Gravity.CENTER);
            textHolder.textView.setText(items.get(0).getGoodsClassList().get(position).getGoodsClassName() + "");
            textHolder.textView.setTag(filterKeys[1]);
            if (position < goodsClassSelected.size() && goodsClassSelected.get(position)){
                textHolder.textView.setTextColor(0xffff0033);
            }else {
                textHolder.textView.setTextColor(0xff666666);
            }

            textHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0;i<goodsClassSelected.size();i++){
                        goodsClassSelected.set(i,false);
                    }

                    goodsClassSelected.set(position,true);
                    notifyDataSetChanged();
                    // Goods-class rows report the class id of the tapped entry, not its position
                    // or its name.
                    listener.onItemClick(textHolder.textView,filterKeys[1], items.get(0).getGoodsClassList().get(position).getGoodsClassId());
                }
            });
        } else if (typeMode){
            textHolder.textView.setGravity(Gravity.END);
            textHolder.textView.setText(sortLabels[position] + "");
            textHolder.textView.setTag(filterKeys[2]);
            if (position < typeSelected.size() && typeSelected.get(position)){
                textHolder.textView.setTextColor(0xffff0033);
            }else {
                textHolder.textView.setTextColor(0xff666666);
            }

            textHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0;i<typeSelected.size();i++){
                        typeSelected.set(i,false);
                    }

                    typeSelected.set(position,true);
                    notifyDataSetChanged();
                    // Sort rows report a one-based code: tapping "价格从低到高" at position 1 reports
                    // "2".
                    listener.onItemClick(textHolder.textView,filterKeys[2], (position+1)+"");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode uses the same single-text layout, so the view type is not consulted.
        View view = inflater.inflate(R.layout.ad_text, parent, false);
        return new TextHolder(view);
    }

    /**
     * Replaces the data and appends one false flag per option to each selection list; the sizes
     * come from items.get(0), so the new list must not be empty.
     */
    public void setData(List<GoodsQueryBean> items){
        this.items = items;
        for (int i = 0; i<items.get(0).getIntegralList().size(); i++){
            integralSelected.add(false);
        }


        for (int i = 0; i<items.get(0).getGoodsClassList().size(); i++){
            goodsClassSelected.add(false);
        }

        for (int i = 0;i<sortLabels.length;i++){
            typeSelected.add(false);
        }

        notifyDataSetChanged();
    }

    /**
     * The mode setters only change the flag and do not refresh, so the caller has to trigger a
     * redraw for the new item count to take effect.
     */
    public void setGoodsClass(boolean flag) {
        this.goodsClassMode = flag;
    }

    public void setIntegral(boolean flag) {
        this.integralMode = flag;
    }

    public void setOnItemClickListener(FilterItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(boolean flag) {
        this.typeMode = flag;
    }

    private class TextHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Receives the tapped TextView, one of the filterKeys, and the value chosen by the mode's
     * click handler.
     */
    public interface FilterItemClickListener {
        void onItemClick(TextView view, String key, String value);
    }

}
