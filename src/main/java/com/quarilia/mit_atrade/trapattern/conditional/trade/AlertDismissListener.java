/*
 * Positive-button listener for the alert built by RevokeFragment.showAlertDialog; clicking it only
 * dismisses the dialog and leaves the fragment's state as it was.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener{
    
    final RevokeFragment fragment;
    
    AlertDismissListener(RevokeFragment fragment) {
        super();
        
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
