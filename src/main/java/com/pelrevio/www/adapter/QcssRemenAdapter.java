/*
 * Shows popular items as RecyclerView rows inflated from a layout, each with an image loaded
 * through GlideUtils and a name. Click handling is wired once per ViewHolder in its constructor.
 * It reports the adapter and the row's layout position at click time to the OkListener, so
 * rebinding a holder to another item needs no new listener.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.OkListener;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.QCSSReMenBean;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

public class QcssRemenAdapter extends RecyclerView.Adapter<QcssRemenAdapter.ViewHolder> {
	private final Activity activity;
	private final ArrayList<QCSSReMenBean.ObjsBean> items;
	private final OkListener<QcssRemenAdapter, Integer> clickListener;
	public QcssRemenAdapter(Activity activity, ArrayList<QCSSReMenBean.ObjsBean> items,OkListener<QcssRemenAdapter, Integer> clickListener) {
		this.activity=activity;
		this.items = items;
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Image, text and content description are all set on every bind, so recycled holders show
		// only the current item.
		GlideUtils.LoadGlideBitmap(activity,items.get(position).spuImageUrl,holder.imageView);
		holder.textView.setText(items.get(position).spuName);
		holder.rootLayout.setContentDescription(items.get(position).spuName);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return
		new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_qcssremen,
				parent, false));
	}
	/**
	 * Inner (non-static) class so it can reach the adapter's clickListener and enclosing instance.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private final ImageView imageView;
		private final TextView textView;
		private final LinearLayout rootLayout;
		private ViewHolder(View itemView) {
			super(itemView);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
			imageView = (ImageView) itemView.findViewById(R.id.iv_qcssremenada_iv);
			textView = (TextView) itemView.findViewById(R.id.tv_qcssremenada_tv);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inside the anonymous listener, "this" is the listener, so getAdapter
					// supplies the outer adapter.
					clickListener.clickOk(getAdapter(), getLayoutPosition());
				}
			});
		}
		/**
		 * Returns the enclosing adapter instance for use from the nested click listener.
		 */
		final QcssRemenAdapter getAdapter(){
			return QcssRemenAdapter.this;
		}
	}
}
