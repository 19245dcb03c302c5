package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the fragment reference is kept but not used.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final TradeFundsRemainFragment fragment;

    DismissDialogListener(TradeFundsRemainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
