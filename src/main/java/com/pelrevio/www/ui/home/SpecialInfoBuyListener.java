/*
 * Bottom buy-bar callbacks for the special pages. It holds a plain Activity, so
 * SpecialTraceBuyListener can reuse it. buyOk hands MyApp.isDetail to ViewUtils.judgeUserState.
 */
package com.pelrevio.www.ui.home;

import android.app.Activity;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.BottonBuyView2;

/**
 * 活动专场底部的购物栏：去结算（按用户状态进入购物车或登录），返回则关闭页面。
 */
class SpecialInfoBuyListener implements BottonBuyView2.BuyActionListener {

	final Activity activity;

	SpecialInfoBuyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void buyOk() {
		ViewUtils.judgeUserState(activity, MyApp.isDetail);
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
