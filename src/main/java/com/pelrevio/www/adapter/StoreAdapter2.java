/*
 * Binds stores to rows whose inflated root view implements Updater. The row fills itself through
 * update(store), while this adapter sets only the item root's content description to the store
 * name.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Store;

public class StoreAdapter2 extends ListBaseAdapter {
    public StoreAdapter2(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Updater items;
        if (convertView == null) {
            // The cast works only if chose_card_view's root view implements Updater. Otherwise it
            // throws ClassCastException.
            items = (Updater) LayoutInflater.from(context).inflate(R.layout.chose_card_view, parent, false);
        } else {
            items = (Updater) convertView;
        }
        Store sotre = (Store) list.get(position);
        View view = (View) items;
        View rootView = view.findViewById(R.id.cl_item_root);
        // The content description is set here, and update receives the store afterwards.
        rootView.setContentDescription(sotre.getStore_name());
        items.update(sotre);
        return view;
    }
}
