/*
 * Dialog button handler that dismisses the dialog and then finishes the OtcAtyTransMarketCP screen
 * it was built with, whichever button index it receives.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 关闭对话框并结束下单界面
 */
final class DismissFinishListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransMarketCP activity;

	/**
	 * 点击对话框按钮时的监听器
	 * 
	 */
	DismissFinishListener(OtcAtyTransMarketCP activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
