/*
 * Confirm button of a dialog. It closes the dialog and then passes its fragment to
 * ConditionOrderFragment.startBuyTokenTask, which starts the token request.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class ConfirmRefreshClickListener implements
        DialogInterface.OnClickListener {

    final ConditionOrderFragment context;

    ConfirmRefreshClickListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ConditionOrderFragment.startBuyTokenTask(context);
    }
}
