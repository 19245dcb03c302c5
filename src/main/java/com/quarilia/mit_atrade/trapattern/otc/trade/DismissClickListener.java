/*
 * Dialog button handler that turns the owner's order button back on and then closes the dialog,
 * for whichever button it is attached to.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final OtcOpenClosePositionFragment owner;

    DismissClickListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.orderButton.setEnabled(true);
        dialog.dismiss();
    }
}
