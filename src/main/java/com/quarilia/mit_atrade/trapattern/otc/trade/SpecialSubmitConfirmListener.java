/*
 * Confirm-button handler for the special-order screen. It re-enables the order button, closes the
 * confirmation and shows the loading dialog with a submitted title and a wait message. It then
 * starts the price task through OtcAtyTransSpecialCP.startPriceTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class SpecialSubmitConfirmListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransSpecialCP activity;

	/**
	 * @param activity
	 */
	SpecialSubmitConfirmListener(OtcAtyTransSpecialCP activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		activity.orderBtn.setEnabled(true);
		paramDialogInterface.dismiss();
		activity.loadingDialog.setTitle("操作已经提交");
		activity.loadingDialog.setMessage("请稍候……");
		activity.loadingDialog.show();
		OtcAtyTransSpecialCP.startPriceTask(activity);
	}
}
