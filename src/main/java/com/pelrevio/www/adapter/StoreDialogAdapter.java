/*
 * Lists stores in a dialog, showing each store's name followed by "于", with its
 * storeOutBusinessBeginTime on the line below.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Store;

public class StoreDialogAdapter extends ListBaseAdapter {

    public StoreDialogAdapter(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Store store =(Store)list.get(i) ;
        // Inflates a fresh row on every call rather than reusing convertView, so no holder is
        // kept.
        convertView=View.inflate(context, R.layout.dialog_payorder3adapter, null);
        // The root's content description carries the store name.
        convertView.findViewById(R.id.ll_item_root).setContentDescription(store.getStore_name());
        TextView tv_title =(TextView)convertView.findViewById(R.id.tv_dialogpayor3adapter_title);
        tv_title.setText(store.getStore_name()+"于");
        TextView tv_body =(TextView)convertView.findViewById(R.id.tv_dialogpayor3adapter_body);
        tv_body.setText(store.storeOutBusinessBeginTime);
        return convertView;
    }
}
