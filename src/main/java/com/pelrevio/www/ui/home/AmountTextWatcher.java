/*
 * Watches the amount field of SanHuiDingDanActivity. After every edit it parses the text into
 * goodsTotal and enables submit only for a positive amount. It then either drops the discount or
 * refreshes the total.
 */
package com.pelrevio.www.ui.home;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

/**
 * 闪惠订单的金额输入：记下输入的金额，金额大于0时才能提交；金额不足优惠券门槛时取消优惠券，
 * 然后刷新总价。
 */
class AmountTextWatcher implements TextWatcher {

	final SanHuiDingDanActivity activity;

	AmountTextWatcher(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(s.toString().trim());
		} catch (NumberFormatException e) {
			// Empty or unparsable text such as "." counts as no amount.
			amount = new BigDecimal(0);
		}
		activity.goodsTotal = amount;
		activity.submitButton.setEnabled(amount.compareTo(BigDecimal.ZERO) > 0);
		// Compared with discountThreshold: with a threshold of 50, typing 30 resets the discount,
		// while typing 50 or more refreshes the total.
		if (amount.compareTo(activity.discountThreshold) < 0) {
			/* 不够优惠额度 */
			activity.resetDiscount();
		} else {
			activity.refreshTotal();
		}
	}
}
