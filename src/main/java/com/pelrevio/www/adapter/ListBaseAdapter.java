/*
 * Abstract BaseAdapter that holds a context, an inflater and an untyped list that subclasses read
 * in getView. Callers fill the list through setList.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Description:基础数据 Adapter
 */
public abstract class ListBaseAdapter extends BaseAdapter{
    public Context context;
    public LayoutInflater inflater;
    /** 基础数据 List **/
    public List<?> list;
    public ListBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the adapter can be attached
        // before setList is called.
        if(list != null && list.size() > 0){
            return list.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // No null or range check is done here; callers are expected to stay within getCount.
        return list.get(i);
    }


    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
