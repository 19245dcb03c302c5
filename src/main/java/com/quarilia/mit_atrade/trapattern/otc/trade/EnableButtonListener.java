/*
 * Dialog button handler that turns the market screen's order button back on and closes the dialog,
 * so the user can press it again; the button index is ignored.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 取消下单时恢复按钮的监听器
 */
final class EnableButtonListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransMarketCP activity;

	/**
	 * @param activity
	 */
	EnableButtonListener(OtcAtyTransMarketCP activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.orderButton.setEnabled(true);
		arg0.dismiss();
	}
}
