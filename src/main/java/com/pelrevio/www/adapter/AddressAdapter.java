/*
 * Binds each shipping-address entry from the inherited list into a recycled row, showing
 * recipient, phone, the combined area and detail text, and a checkbox that reflects whether the
 * entry is the default address. Rows reuse a holder stored in the view tag, so the view lookups
 * run once per inflated row and later calls only rebind data.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.utils.StringUtils;

/**
 * 收货地址的适配器
 */
public class AddressAdapter extends ListBaseAdapter {
    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is expected to hold AddreInfo objects; any other element type fails at this
        // cast.
        AddreInfo itemBean = (AddreInfo) list.get(position);
        AddressHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.addressinfo_list_item, parent, false);
            holder = new AddressHolder();
            holder.rootLayout =  convertView.findViewById(R.id.rl_root);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_address_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.address_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        // Only a flag value of exactly "1" marks the default address; the flag must be non-null
        // because equals is called on it.
        if (itemBean.getAcquiescent_addr().equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(false);
        }
        // The root layout carries the recipient line as its accessibility description, matching
        // the visible name text.
        holder.rootLayout.setContentDescription("收货人:"+itemBean.getTrueName());
        holder.nameText.setText("收货人:"+itemBean.getTrueName());
        holder.phoneText.setText("电话:"+itemBean.getTelephone());
        // A non-blank detail part is appended straight after the area part with no separator, e.g.
        // "A" and "B" show "AB"; otherwise only the area part is shown.
        if (!StringUtils.isBlank(itemBean.getAreaInfo()))
            holder.addressText.setText(itemBean.getArea_info()+itemBean.getAreaInfo());
        else
            holder.addressText.setText(itemBean.getArea_info());
        return convertView;
    }
    private class AddressHolder{
        private RelativeLayout rootLayout;
        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private CheckBox checkBox;
    }
}
