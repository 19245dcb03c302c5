/*
 * Dialog button handler that turns the fragment's submit button back on and closes the dialog, so
 * the order form can be submitted again after this choice.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    // 外部类实例
    private final TradeFragment myFragment;


    DismissDialogListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        myFragment.submitButton.setEnabled(true);
        paramDialogInterface.dismiss();
    }
}
