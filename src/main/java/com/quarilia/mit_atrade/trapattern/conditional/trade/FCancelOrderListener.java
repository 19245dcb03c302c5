/*
 * Dialog button handler that dismisses the dialog first and then calls ComboDoFragment.cancelOrder
 * with its owner, so the dialog is closed before the cancel logic runs.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class FCancelOrderListener implements
        DialogInterface.OnClickListener {

    final ComboDoFragment owner;

    FCancelOrderListener(ComboDoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        ComboDoFragment.cancelOrder(owner);
    }
}
