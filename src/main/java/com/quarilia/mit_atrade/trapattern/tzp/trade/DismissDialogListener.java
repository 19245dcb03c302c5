/*
 * Negative-button counterpart of ConfirmDialogListener: it only re-enables the order button and
 * dismisses the dialog, starting no task.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final TradeOrderFragment owner;

    DismissDialogListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        owner.orderBtn.setEnabled(true);
        dialogInterface.dismiss();
    }
}
