/*
 * Handles the cancel button of the deposit confirmation dialog by dismissing the dialog, so no
 * token request or deposit starts.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final FundsPayFragment fragment;

    CancelClickListener(FundsPayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
