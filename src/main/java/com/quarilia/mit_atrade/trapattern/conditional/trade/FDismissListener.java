/*
 * Dialog button handler that only dismisses the dialog it was clicked in. The ComboDoFragment it
 * holds is never read by onClick.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class FDismissListener implements
        DialogInterface.OnClickListener {

    final ComboDoFragment owner;

    FDismissListener(ComboDoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
