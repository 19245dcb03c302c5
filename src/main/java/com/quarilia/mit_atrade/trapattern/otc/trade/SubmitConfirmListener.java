/*
 * Confirm-button handler for the market-order screen. It re-enables the order button, closes the
 * confirmation and shows the loading dialog. It then calls OtcAtyTransMarketCP.access$4000 to go
 * on with the submission.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

/**
 * 确认下单时的监听器
 */
final class SubmitConfirmListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransMarketCP activity;

	/**
	 * @param activity
	 */
	SubmitConfirmListener(OtcAtyTransMarketCP activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		activity.orderButton.setEnabled(true);
		paramDialogInterface.dismiss();
		activity.loadingDialog.setTitle("操作已经提交");
		// The message is set through CustomProgressDialog's static setMessage, not through the
		// screen's loadingDialog instance.
		CustomProgressDialog.setMessage("请稍候……");
		activity.loadingDialog.show();
		OtcAtyTransMarketCP.access$4000(activity);
	}
}
