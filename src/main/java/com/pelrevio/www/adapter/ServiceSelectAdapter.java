/*
 * Lists orders as selectable rows, recycling each row's views through an OrderViewHolder kept in
 * its tag. getView fills in the times, address, price and store names, maps the order status code
 * to an icon, and marks one row as selected. The context must be a ServiceSelectOrder, because
 * getView casts it to read the selected position. list, inflater and context are inherited from
 * ListBaseAdapter.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.home.ServiceSelectOrder;
import com.pelrevio.www.utils.StringUtils;

import java.util.List;

public class ServiceSelectAdapter extends ListBaseAdapter {

	public ServiceSelectAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A blank status returns early, and so does any code not listed (for example 60); either way
	 * the recycled row keeps its last icon. Codes 16 and 20 share one icon, as do 35 and 108.
	 */
	private void setStatusIcon(ImageView statusIcon, String status) {
		if (StringUtils.isBlank(status))
			return;
		// A non-numeric status throws NumberFormatException here.
		int statusInt = Integer.parseInt(status);
		switch (statusInt) {
		case 0:
			statusIcon.setImageResource(R.drawable.yiquxiao);
			break;
		case 10:
			statusIcon.setImageResource(R.drawable.daifukuan);
			break;
		case 16:
		case 20:
			statusIcon.setImageResource(R.drawable.daizhunbei);
			break;
		case 30:
			statusIcon.setImageResource(R.drawable.zhunbeizhong);
			break;
		case 35:
		case 108:
			statusIcon.setImageResource(R.drawable.peisongzhong);
			break;
		case 50:
			statusIcon.setImageResource(R.drawable.yiwancheng);
			break;
		case 111:
			statusIcon.setImageResource(R.drawable.daixiugai);
			break;
		case 40:
			statusIcon.setImageResource(R.drawable.daipingjia);
			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		final OrderInfo info = (OrderInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.service_select_item, parent, false);
			holder = new OrderViewHolder();
			holder.itemRoot        = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
			holder.orderTimeView   = (TextView)     convertView.findViewById(R.id.tv_order_time);
			holder.deliverTimeView = (TextView)     convertView.findViewById(R.id.tv_order_deliver_time);
			holder.addressView     = (TextView)     convertView.findViewById(R.id.tv_order_address);
			holder.priceView       = (TextView)     convertView.findViewById(R.id.tv_order_price);
			holder.shopView        = (TextView)     convertView.findViewById(R.id.tv_order_shop);
			holder.priceView       = (TextView)     convertView.findViewById(R.id.tv_order_price);
			holder.statusIcon      = (ImageView) convertView.findViewById(R.id.tv_order_statue);
			holder.selectIcon      =(ImageView) convertView.findViewById(R.id.image_select);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// The position comes from the hosting activity and is compared one-based below.
		int pos = ((ServiceSelectOrder) context).getPos();
		// The row's content description carries the buyer order id.
		holder.itemRoot.setContentDescription(info.getBuyerOrderId());
		holder.addressView.setText("地址：" + info.getAddressInfo());
		holder.deliverTimeView.setText("配送时间：" + info.getDeliveryTime());
		holder.priceView.setText("¥" + info.getTotalPrice());
		holder.orderTimeView.setText("下单时间：" + info.getAddTime());
		List<Store> stores = info.getStoreTotalList();
		StringBuilder sb = new StringBuilder();
		// Each store name is followed by a space; for example, stores A and B give "A B ".
		for (int i = 0; i < stores.size(); i++) {
			sb.append(stores.get(i).getStore_name());
			sb.append(" ");
		}
		holder.shopView.setText(sb.toString());
		setStatusIcon(holder.statusIcon, info.getOrder_status());
		// The row is reset to unchecked first, because recycled rows may carry the checked image.
		holder.selectIcon.setImageResource(R.drawable.checkfalse);
		// Decrementing converts the activity's value; a getPos of 3 marks position 2.
		if (--pos == position) {
			holder.selectIcon.setImageResource(R.drawable.checktrue);
		}
		return convertView;
	}

	class OrderViewHolder {
		LinearLayout itemRoot;
		TextView orderTimeView;
		TextView deliverTimeView;
		TextView addressView;
		TextView priceView;
		TextView shopView;
		ImageView statusIcon;
		ImageView selectIcon;
	}

}
