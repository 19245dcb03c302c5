/*
 * Dialog button handler. It closes the dialog and then calls startSellStateTask on the
 * ConditionOrderFragment2 it was created for.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class ConfirmLogoutClickListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment2 context;

    ConfirmLogoutClickListener(ConditionOrderFragment2 context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startSellStateTask();
    }
}
