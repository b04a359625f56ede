/*
 * Feeds a list of flash-sale rows, each drawn by a MiaoShaView built with the page name given at
 * construction and reused when the list hands one back. Before drawing, each item copies startFlag
 * and beginTime from the first item, so that item's timing applies to every row.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.view.MiaoShaView;

public class SeckillAdapter2 extends ListBaseAdapter {
	private String fromPage;

	public SeckillAdapter2(Context context, String fromPage) {
		super(context);
		this.fromPage = fromPage;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		showLoading seckillView;

		if (convertView == null) {
			seckillView = new MiaoShaView(context, fromPage);
		} else {
			seckillView = (showLoading) convertView;
		}
		MyseckillBean bean = ((MyseckillBean) list.get(position));
		bean.startFlag = ((MyseckillBean) list.get(0)).startFlag;
		bean.beginTime = ((MyseckillBean) list.get(0)).beginTime;
		seckillView.update(bean);
		return (View) seckillView;
	}
}
