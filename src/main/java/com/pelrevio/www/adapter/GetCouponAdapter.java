/*
 * Lists invite reward records from a list the caller supplies. Each row is a text-only RowViews:
 * its first line joins the invited user's name and the amount, and its second line shows how the
 * reward was earned.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrevio.www.bean.GetCouponBean;

import java.util.ArrayList;

/**
 * 邀请获得的积分/优惠券明细：被邀请人、获得方式和数量。
 */
public class GetCouponAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<GetCouponBean> coupons;

    public GetCouponAdapter(Activity activity, ArrayList<GetCouponBean> coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows; getItem and getView still index
        // the list directly and need it non-null.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public GetCouponBean getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An imageDp of 0 keeps the ImageView out of the layout and drops the text column's left
        // padding, leaving only two text lines.
        RowViews row = RowViews.of(convertView, activity, 0, 2);
        GetCouponBean bean = coupons.get(position);
        row.texts[0].setText(bean.op_user_name + "  " + bean.num);
        row.texts[1].setText(bean.invite_type_name);
        return row.root;
    }
}
