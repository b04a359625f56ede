/*
 * Builds each row of the home screen's address list as a ManageAddress view, reusing convertView
 * when it already is one.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.view.ManageAddress;

/**
 * 首页切换地址用的收货地址列表：每行一个 {@link ManageAddress}（首页模式，不能改默认地址）。
 */
public class AddressListAdapter extends ListBaseAdapter {

    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManageAddress view = convertView instanceof ManageAddress ? (ManageAddress) convertView : new ManageAddress(context);
        // Every row is put in home mode and given the whole list as well as its own entry.
        view.setIsFromHome(true);
        view.setListData(list);
        view.update(list.get(position));
        return view;
    }
}
