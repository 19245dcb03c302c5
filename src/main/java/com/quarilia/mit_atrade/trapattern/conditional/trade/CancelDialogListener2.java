/*
 * Negative-button listener for the revoke confirmation dialog built in RevokeClickListener; it
 * dismisses the dialog and starts no request, so nothing is revoked.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener{

    final RevokeFragment fragment;
    
    CancelDialogListener2(RevokeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
    }

}
