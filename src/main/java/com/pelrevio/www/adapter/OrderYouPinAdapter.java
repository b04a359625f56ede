/*
 * Shows each order entry from the inherited list in an OrderYouPinView, which is both the row view
 * and the Updater that fills itself from a SupOfsBean.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.OrderYouPinList;
import com.pelrevio.www.view.OrderYouPinView;

public class OrderYouPinAdapter extends ListBaseAdapter {
    public OrderYouPinAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Updater updater = null;
        if (convertView == null) {
            updater = new OrderYouPinView(context);
        } else {
            // A recycled row is reused by casting it back, since every view this method returns is
            // an OrderYouPinView.
            updater = (Updater) convertView;
        }
        updater.update((OrderYouPinList.SupOfsBean) list.get(position));
        return (View) updater;
    }
}
