/*
 * Dialog button handler that re-enables the owner's order button and then dismisses the dialog,
 * whichever button index it receives.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final OtcOpenClosePositionFragment owner;

    CloseDialogClickListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.orderButton.setEnabled(true);
        dialog.dismiss();
    }
}
