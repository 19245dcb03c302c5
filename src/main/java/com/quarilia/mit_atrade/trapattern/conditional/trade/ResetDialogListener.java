/*
 * Dialog button handler that dismisses the dialog and then calls resetInput on its
 * ConditionOrderFragment2.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class ResetDialogListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment2 owner;

    ResetDialogListener(ConditionOrderFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        owner.resetInput();
    }
}
