/*
 * Award button handler that leaves all request logic to Trace.httpAward.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

/**
 * 抽奖按钮：为该商品抽取今天的红包。
 */
class TraceAwardClick implements View.OnClickListener {

	final Trace activity;

	TraceAwardClick(Trace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.httpAward();
	}
}
