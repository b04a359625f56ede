/*
 * Fills a grid with cells that show a 40dp image over a text label: each VIP benefit's image and,
 * below it, its level as VIP plus the number.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.VIPCenterActBean;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 会员中心的特权网格：每格特权图标和等级。
 */
public class VipGridAdapter extends ListBaseAdapter {

    public VipGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        // Any recycled LinearLayout is taken as a cell. The binding below relies on child 0 being
        // the ImageView and child 1 the TextView, as the else branch builds them.
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = RowViews.dp(context, 8);
            cell.setPadding(pad, pad, pad, pad);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(RowViews.dp(context, 40), RowViews.dp(context, 40)));
            cell.addView(new TextView(context));
        }
        // The inherited list must hold VIPCenterActBean.ListBean items.
        VIPCenterActBean.ListBean bean = (VIPCenterActBean.ListBean) list.get(position);
        GlideUtils.LoadGlideBitmap(context, bean.url, (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText("VIP" + bean.vip);
        return cell;
    }
}
