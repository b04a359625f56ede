package com.pelrevio.www.ui.food;

import com.pelrevio.www.view.share.PayPasswordPopup;

class PayPasswordCallbackImpl implements PayPasswordPopup.PayPasswordCallback{
		final BalanceCheckCallback balanceCheck;

	PayPasswordCallbackImpl(BalanceCheckCallback balanceCheck) {
		this.balanceCheck = balanceCheck;
	}

	@Override
		public void onSuccess(String pwd) {
			// The entered password is stored on the activity before submitOrder or commitOrder
			// runs; commitOrder sends it with the verification code entered before the check.
			balanceCheck.activity.payPassword = pwd;
			if (balanceCheck.isSubmit) {
				balanceCheck.activity.submitOrder();
			} else{
				//验证提交密码
				balanceCheck.activity.commitOrder(balanceCheck.activity.enteredPassword);
			}
		}
	}
