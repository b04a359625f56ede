/*
 * Shows OrderInfo rows through OrderView, creating a new view for an empty slot and otherwise
 * reusing the recycled one as an Updater. Each order receives its list position before update so
 * the view can use it.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.view.OrderView;

public class OrderAdapter extends ListBaseAdapter {

  public OrderAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Updater layout = null;
    OrderInfo order = null;
    if (convertView == null) {
      layout = new OrderView(context);
    } else {
      layout = (Updater) convertView;
    }
    order = (OrderInfo) list.get(position);// 取出指定位置的item对象
    // Writes the position into the bean itself, so the bean carries the index of its most recent
    // bind.
    order.setPosition(position);
    layout.update(order);
    return (View) layout;
  }
}
