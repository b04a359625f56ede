/*
 * Delegates the whole back action to OneRMBActivity.addIntent, so changes to what is handed back
 * belong there.
 */
package com.pelrevio.www.ui.food;

import android.view.View;

/** Back arrow of OneRMBActivity: hands the listed foods back to the caller and closes. */
class OneRMBBackListener implements View.OnClickListener {

	final OneRMBActivity activity;

	OneRMBBackListener(OneRMBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addIntent();
	}
}
