/*
 * Feeds a ListView of flash-sale markets, where each row shows a market title above a nested list
 * of its goods built by SeckillAdapter2. In type 1 the list starts with two fixed header rows: an
 * image loaded from the bean's spike activity URL, and a 65dp-high empty layout exposed as
 * headerLayout. Because of these headers, getCount, getItem and getView all offset market
 * positions by 2. setBean swaps in new data and reloads the header image.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.widget.MyListView;

public class SeckillAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as a fresh MyseckillBean until setBean replaces it.
	 */
	private MyseckillBean bean=new MyseckillBean();


	public LinearLayout headerLayout;

	private ImageView headerImage;

	/**
	 * Type 1 adds the two header rows; any other value lists only the markets.
	 */
	private int type=1;
   private String marketId;

	public SeckillAdapter(Context context,int scdType,String marketId) {
		this.context = context;
		this.type=scdType;
		this.marketId=marketId;
		initViews();
	}

	private void initViews() {
		headerImage = new ImageView(context);
		headerImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headerLayout = new LinearLayout(context);
		int width=CommonUtils.dip2px(65);
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,width));
	}

	@Override
	public int getCount() {
		int count = bean.marketGoodsList.size();
		// In type 1, three markets give 5 rows: the 2 headers, then markets 0 to 2.
		return (type == 1) ? count + 2 : count;
	}

	@Override
	public Object getItem(int position) {
		// In type 1 the two header rows are skipped so the position lines up with getView.
		if (type == 1) {
			return position < 2 ? null : bean.marketGoodsList.get(position - 2);
		}
		return bean.marketGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(type==1){
			if (position == 0) {
				return headerImage;
			} else if (position == 1) {
				return headerLayout;
			} else {
				// In type 1, position 4 binds market index 2.
				return bindItemView(position - 2, convertView, parent);
			}
		}else{
			return bindItemView(position, convertView, parent);
		}

	}

	public void setBean(MyseckillBean bean) {
		this.bean = bean;

		String imgUrl = bean.spike_activity_image;
		if (imgUrl != null && headerImage != null) {
			// context must be an Activity here. A null URL leaves the previous header image in
			// place.
			GlideUtils.LoadGlide((Activity) context, imgUrl, headerImage);
		}
	}

	/**
	 * Holds only the adapter created by the most recent bindItemView call; each row's nested list
	 * keeps its own adapter.
	 */
	private SeckillAdapter2 adapter;

	private View bindItemView(int position, View convertView, ViewGroup parent) {
		SeckillItemHolder holder = null;
		// Header rows are plain views with no tag, so a recycled header gets a fresh item layout
		// instead of being cast to the holder.
		if (convertView == null || convertView.getTag() == null) {
			holder = new SeckillItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.seckill_listview, parent, false);
			holder.itemRoot = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
			holder.shopTitle = (TextView) convertView.findViewById(R.id.tv_shoptitle);
			holder.goodsGrid = (MyListView) convertView.findViewById(R.id.mgv_girdshop);
			convertView.setTag(holder);
		} else {
			holder = (SeckillItemHolder) convertView.getTag();
		}

		MyseckillBean finalBean = bean.marketGoodsList.get(position);
		holder.itemRoot.setContentDescription(finalBean.goods_name);
		holder.shopTitle.setText(finalBean.marketName);
		// A new nested adapter is built on every bind, so a recycled row never lists the previous
		// market's goods.
		adapter =new SeckillAdapter2(context,marketId);
		// Only the first goods item receives the bean-wide startFlag and beginTime. An empty goods
		// list skips this copy.
		if(finalBean.goodsList.size()>0){
			finalBean.goodsList.get(0).startFlag=bean.startFlag;
			finalBean.goodsList.get(0).beginTime=bean.beginTime;
		}

		adapter.setList(finalBean.goodsList);

		holder.goodsGrid.setAdapter(adapter);
		return convertView;
	}


	private static class SeckillItemHolder {
		LinearLayout itemRoot;
		TextView shopTitle;
		MyListView goodsGrid;
	}

}
