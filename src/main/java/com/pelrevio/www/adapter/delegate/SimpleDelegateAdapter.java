/*
 * Gives vlayout one section: the LayoutHelper passed in decides how the section is laid out, and
 * mCount sets how many items it contributes. By default every item is an empty full-width View and
 * binding does nothing, so subclasses override creation and binding to show content.
 */
package com.pelrevio.www.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * vlayout 的一段子适配器：用给定的 LayoutHelper 排 count 个条目；默认条目是一个空视图，
 * 使用者重写 onCreateViewHolder / onBindViewHolder 放自己的内容。
 */
public class SimpleDelegateAdapter extends DelegateAdapter.Adapter<SimpleViewHolder> {

    protected final Context mContext;
    private final LayoutHelper layoutHelper;
    private int mCount;

    public SimpleDelegateAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this.mContext = context;
        this.layoutHelper = layoutHelper;
        this.mCount = count;
    }

    /** 改变条目数 */
    public void setmCount(int count) {
        this.mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same LayoutHelper instance is returned every time, so the section keeps one layout
        // for its whole life.
        return layoutHelper;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
    }

    /**
     * Both bind methods are empty, so an item that is not overridden shows nothing.
     */
    @Override
    protected void onBindViewHolderWithOffset(SimpleViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
