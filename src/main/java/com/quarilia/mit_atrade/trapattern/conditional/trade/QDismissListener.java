/*
 * Dialog button handler for ConditionOrderFragment2 that only dismisses the clicked dialog. It
 * never reads the owner it keeps.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class QDismissListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment2 owner;

    QDismissListener(ConditionOrderFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
