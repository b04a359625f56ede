/*
 * Reuses the buyOk and onBack of SpecialInfoBuyListener to implement
 * BottonBuyView.BuyActionListener as well, with no code of its own.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.view.BottonBuyView;

/**
 * 追溯专场底部的购物栏：去结算（按用户状态进入购物车或登录），返回则关闭页面。
 */
class SpecialTraceBuyListener extends SpecialInfoBuyListener implements BottonBuyView.BuyActionListener {

	SpecialTraceBuyListener(SpecialTrace activity) {
		super(activity);
	}
}
