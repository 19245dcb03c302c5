/*
 * Dialog button handler that turns the special-order screen's order button back on and dismisses
 * the dialog, so the user can press it again; the button index is ignored.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class SpecialEnableButtonListener implements
												DialogInterface.OnClickListener {
	final OtcAtyTransSpecialCP activity;

	/**
	 * @param transspecialtradeactivity
	 */
	SpecialEnableButtonListener(
																OtcAtyTransSpecialCP transspecialtradeactivity) {
		this.activity = transspecialtradeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.orderBtn.setEnabled(true);
		dialog.dismiss();
	}
}
