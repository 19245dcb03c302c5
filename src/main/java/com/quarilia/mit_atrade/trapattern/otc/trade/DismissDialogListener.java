package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * Closes the result dialog after a revoke; no other action follows.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final OtcRevokeFragment fragment;

    DismissDialogListener(OtcRevokeFragment fragment) {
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
        // Only dismisses the dialog; the list was already reloaded by RevokeSubmitTask.
        dialog.dismiss();
    }
}
