/*
 * Back button handler for Trace; it only finishes the activity and sets no result.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

/**
 * 追溯页的返回按钮：关闭页面。
 */
class TraceBackClick implements View.OnClickListener {

	final Trace activity;

	TraceBackClick(Trace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
