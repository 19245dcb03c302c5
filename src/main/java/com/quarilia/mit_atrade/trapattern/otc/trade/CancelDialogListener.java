/*
 * Dialog button handler that turns the fragment's order button back on and dismisses the dialog,
 * starting no further work.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final OtcOpenClosePositionFragment fragment;

    CancelDialogListener(OtcOpenClosePositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.orderButton.setEnabled(true);
        dialog.dismiss();
    }
}
