/*
 * Shows goods names as a RecyclerView list of single-line, ellipsized TextViews built in code
 * rather than inflated. Each row's click listener is attached once, when its holder is created,
 * and passes the adapter and the row's current layout position to the OkListener. The goods list
 * is held by reference, so the caller must notify the adapter after changing it.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.OkListener;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.QCSSSPUBean;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;

public class GoodsNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final ArrayList<QCSSSPUBean.ObjsBean> goods;
	private final Activity activity;
    private final OkListener<GoodsNameAdapter, Integer> clickListener;
	public GoodsNameAdapter(Activity activity, ArrayList<QCSSSPUBean.ObjsBean> goods, OkListener<GoodsNameAdapter, Integer> clickListener)
	{
		this.activity=activity;
		this.goods = goods;
        this.clickListener = clickListener;

	}

	@Override
	public int getItemCount() {
		return goods.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView)holder.itemView).setText(goods.get(position).goodsName);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(activity);
        // 14dp converted to pixels is used as padding on all four sides.
        int dp = CommonUtils.dip2px(14.0F);
        textView.setPadding(dp,dp,dp,dp);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Declared as an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
		final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(textView) {
		};
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the position at click time instead of capturing the bound one, so it stays
				// correct after the holder is rebound to another item.
				clickListener.clickOk(GoodsNameAdapter.this, holder.getLayoutPosition());
			}
		});
		return holder;
	}
}
