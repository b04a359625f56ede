/*
 * Backs the list in the recipe dialog, with one row per SPU entry from the list passed to the
 * constructor. Each row shows the goods name, unit description, a "¥ "-prefixed store price and a
 * photo loaded through GlideUtils. A check mark is visible only when the entry's seleted value is
 * "1".
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/**
 * @doc 食谱对话框里的listview适配器
 **/

public class MenuFoodSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to it show after
     * the list refreshes. A null list throws in getCount.
     */
    ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> spuList;

    public MenuFoodSelectAdapter(Context context, ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> spuList) {
        this.context = context;
        this.spuList = spuList;
    }

    @Override
    public int getCount() {
        return spuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SPU bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with a null parent, and convertView is not reused.
        // No view holder is needed, because each row's views are found fresh.
        convertView = LayoutInflater.from(context).inflate(R.layout.menufood_select_dialog_item, null);
        ImageView checkImage = (ImageView) convertView.findViewById(R.id.iv_xuanzhong);
        ImageView contentPhoto = (ImageView) convertView.findViewById(R.id.iv_content);
        TextView name = (TextView) convertView.findViewById(R.id.tv_menufood_dialog_name);
        TextView skuunitdes = (TextView) convertView.findViewById(R.id.tv_menufood_dialog_skuunitdes);
        TextView storePrice = (TextView) convertView.findViewById(R.id.tv_menufood_dialog_store_price);
        MenuFoodMaterialBean.Goods.SpuListBean spuListBean = spuList.get(position);
        // Concatenating with "" turns a null name or unit into the text "null" instead of
        // throwing.
        name.setText(spuListBean.goods_name + "");
        skuunitdes.setText(spuListBean.skuunitdes + "");
        storePrice.setText("¥ " + spuListBean.store_price);
        // The cast requires the constructor to have received an Activity. Any other Context throws
        // ClassCastException here.
        GlideUtils.LoadGlideBitmap((Activity) context, spuListBean.photo, contentPhoto);

        if ("1".equals(spuListBean.seleted)) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected
            // rows line up.
            checkImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


}
