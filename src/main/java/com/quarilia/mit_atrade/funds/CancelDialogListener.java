/*
 * Negative-button handler for the withdrawal confirmation dialog that SubmitClickListener builds;
 * clicking it only closes the dialog, so no withdrawal starts.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final TradeFundsGainFragment owner;

	CancelDialogListener(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int witch) {
		dialog.dismiss();
	}
}
