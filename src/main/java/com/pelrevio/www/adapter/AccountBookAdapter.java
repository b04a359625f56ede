/*
 * Builds each row of an account-book list from the ZhangBenXQ2Bean entries in the inherited list,
 * reusing a recycled row when one is passed in. A new row is inflated once and its views are
 * cached in an AccountBookHolder stored as the row's tag. Every later call with a recycled row
 * reads that tag back and only rebinds the text.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ZhangBenXQ2Bean;
import com.pelrevio.www.utils.Logger;

public class AccountBookAdapter extends ListBaseAdapter {
    public AccountBookAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("EstimateAdapter","EstimateAdapter-->"+position);
        // The cast assumes every list element is a ZhangBenXQ2Bean; any other element type throws
        // ClassCastException here.
        ZhangBenXQ2Bean account=(ZhangBenXQ2Bean)list.get(position);
        AccountBookHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.accountbookdetailadapter,parent,false);
            holder=new AccountBookHolder();
            holder.rootLayout= (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.nameText= (TextView) convertView.findViewById(R.id.tv_accountbook_name);
            holder.totalPriceText= (TextView) convertView.findViewById(R.id.tv_accountbook_totalprice);
            holder.currentPriceText= (TextView) convertView.findViewById(R.id.tv_accountbook_currentprice);
            holder.orderPriceText= (TextView) convertView.findViewById(R.id.tv_accountbook_orderprice);
            holder.integralPriceText= (TextView) convertView.findViewById(R.id.tv_accountbook_integralprice);
            convertView.setTag(holder);
        }else {
            holder= (AccountBookHolder) convertView.getTag();
        }
        // The order info also becomes the row's accessibility description, so a screen reader
        // announces the same text the name field shows.
        holder.rootLayout.setContentDescription(account.orderInfo);
        holder.nameText.setText(account.orderInfo);
        // Each amount is concatenated as-is after a yen sign with no number formatting, so
        // whatever the field's string form is appears verbatim.
        holder.totalPriceText.setText("¥"+account.totalPrice);
        holder.currentPriceText.setText("¥"+account.realExpend);
        holder.orderPriceText.setText("¥"+account.discountPrice);
        holder.integralPriceText.setText("¥"+account.integraPrice);
        return convertView;
    }
    /**
     * Caches the six views found at inflation so that rebinding a recycled row needs no further
     * findViewById lookups.
     */
    class AccountBookHolder{
        LinearLayout rootLayout;
        TextView nameText;
        TextView totalPriceText;
        TextView currentPriceText;
        TextView orderPriceText;
        TextView integralPriceText;
    }
}
