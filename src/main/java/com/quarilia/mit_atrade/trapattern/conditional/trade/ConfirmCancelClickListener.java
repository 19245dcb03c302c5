/*
 * Confirm button of a dialog. It closes the dialog first, then passes the fragment it was built
 * with to ConditionOrderFragment.startSellTokenTask.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment context;

    ConfirmCancelClickListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ConditionOrderFragment.startSellTokenTask(context);
    }
}
