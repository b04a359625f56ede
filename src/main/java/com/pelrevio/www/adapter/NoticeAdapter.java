/*
 * Binds Notice items from the inherited list into rows of list_notice_adapter, reusing rows
 * through a NoticeHolder kept in the view's tag, and shows an unread marker when the status is
 * "0".
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Notice;

public class NoticeAdapter extends ListBaseAdapter{


	public NoticeAdapter(Context pContext) {
		super(pContext);
	}
	/**
	 * Caches one row's child views so that recycled rows skip the findViewById lookups.
	 */
	class NoticeHolder
	{
		RelativeLayout rootLayout;      // 根布局
		TextView timeText;     // 时间的显示
		TextView titleText;    // 标题名称
		TextView contentText;  // 内容
		TextView circleText;
	}
	
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		// The inherited list must hold Notice objects at every position, or this cast fails.
		Notice notice = (Notice) list.get(pPosition);
		NoticeHolder holder = null;
		if(pConvertView == null)
		{
			pConvertView = inflater.inflate(R.layout.list_notice_adapter, pParent,false);
			holder = new NoticeHolder();
			holder.rootLayout = (RelativeLayout) pConvertView.findViewById(R.id.rl_item_root);
			holder.timeText = (TextView) pConvertView.findViewById(R.id.tv_notice_time);
			holder.titleText = (TextView) pConvertView.findViewById(R.id.tv_notice_title);
			holder.contentText = (TextView) pConvertView.findViewById(R.id.tv_notice_content);
			holder.circleText = (TextView) pConvertView.findViewById(R.id.tv_notice_circle);
			pConvertView.setTag(holder);
		}else{
			holder = (NoticeHolder)pConvertView.getTag();
		}
		// The title also serves as the row's content description, so accessibility services read
		// it out for the whole row.
		holder.rootLayout.setContentDescription(notice.getTitle());
		holder.titleText.setText(notice.getTitle());
		holder.timeText.setText(notice.getAddTime());
		holder.contentText.setText(notice.getContent());
		// ０　为未读
		if(notice.getStatus().equals("0")){
			holder.circleText.setVisibility(View.VISIBLE);
		}
		else{
			// Both branches set the visibility because a recycled row keeps the marker state of
			// its previous notice. INVISIBLE keeps the marker's space in the layout. getStatus
			// must not return null, since equals is called on it.
			holder.circleText.setVisibility(View.INVISIBLE);
		}
		return pConvertView;
	}

}
