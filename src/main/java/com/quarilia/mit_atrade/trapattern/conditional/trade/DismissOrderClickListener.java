/*
 * Dialog button handler that only dismisses the dialog. Nothing in the fragment it keeps is read
 * or changed.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class DismissOrderClickListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment context;

    DismissOrderClickListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
