package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * Cancel button of the revoke confirmation; it only closes the dialog.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final OtcRevokeFragment fragment;

    CancelDialogListener2(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link android.content.DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The selection is kept, so the user can confirm again later.
        dialog.dismiss();
    }
}
