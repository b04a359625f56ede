/*
 * Title-bar click handler that asks SpecialTrace to show its trace dialog; the activity shows the
 * dialog and keeps track of it.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

/**
 * 标题栏右侧的按钮：弹出追溯说明。
 */
class SpecialTraceSearchClick implements View.OnClickListener {

	final SpecialTrace activity;

	SpecialTraceSearchClick(SpecialTrace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTraceDialog();
	}
}
