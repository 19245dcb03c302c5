/*
 * Dialog button handler that dismisses the dialog and then finishes the OtcAtyTransSpecialCP
 * screen it was built with, whichever button index it is given.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class SpecialDismissFinishListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransSpecialCP activity;

	/**
	 * 点击框关闭按钮的监听器
	 * 
	 * @param activity
	 */
	SpecialDismissFinishListener(OtcAtyTransSpecialCP activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
