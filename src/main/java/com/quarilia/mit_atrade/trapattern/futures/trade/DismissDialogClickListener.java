/*
 * Acts as the negative button of the revoke confirmation. It re-enables the revoke button and
 * closes the dialog without cancelling anything.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
        DialogInterface.OnClickListener {
    final RevokeFragment fragment;

    DismissDialogClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.revokeButton.setEnabled(true);
        dialogInterface.dismiss();
    }
}
