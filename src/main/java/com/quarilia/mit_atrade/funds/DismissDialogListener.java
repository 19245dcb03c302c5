/*
 * Closes whichever dialog reports the button click; the balance fragment attaches it to the
 * confirm button of its not-supported notice.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    DismissDialogListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
