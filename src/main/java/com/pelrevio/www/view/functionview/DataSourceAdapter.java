/*
 * Holds the item list for a vertical banner and leaves view creation and per-item binding to
 * subclasses through getView and setItem. Replacing the list with setData calls the listener
 * registered through setOnDataChangedListener, so that listener must be set first.
 */
package com.pelrevio.www.view.functionview;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataSourceAdapter<T> {

    private List<T> mDatas;
    private DataChangedListener mOnDataChangedListener;

    /**
     * Copies the array into a new ArrayList, so the list can grow and later writes to the array do
     * not show here.
     */
    public DataSourceAdapter(T[] datas) {
        mDatas = new ArrayList<>(Arrays.asList(datas));
    }

    public DataSourceAdapter(List<T> data) {
        mDatas = data;
       if (data != null){
           data.isEmpty();
       }
    }
    public void setData(List<T> data){
        this.mDatas = data;
        notifyDataChanged();
    }


    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public T getItem(int i){
        return mDatas.get(i);
    }

    void setOnDataChangedListener(DataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    void notifyDataChanged() {
        mOnDataChangedListener.onChanged();
    }


    public abstract void setItem(View view, T o);

    public abstract View getView(VerticalBannerView verticalBannerView);

    interface DataChangedListener {
        void onChanged();
    }
}
