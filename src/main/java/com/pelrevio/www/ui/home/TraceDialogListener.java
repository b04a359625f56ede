/*
 * Close callback for the trace dialog that clears SpecialTrace.traceDialog, so the activity stops
 * referencing a closed dialog.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.view.popup.TraceDialog;

/**
 * 追溯说明关闭后，页面不再持有它。
 */
class TraceDialogListener implements TraceDialog.TraceListener {

	final SpecialTrace activity;

	TraceDialogListener(SpecialTrace activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.traceDialog = null;
	}
}
