/*
 * Positive-button handler for the message dialogs that QueryFundsTask and WithdrawTask show;
 * clicking it only closes the dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final TradeFundsGainFragment owner;

	DismissDialogListener(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogEnterpriseInterface, int witch) {
		dialogEnterpriseInterface.dismiss();
	}
}
