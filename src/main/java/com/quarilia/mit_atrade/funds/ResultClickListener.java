package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * Only closes the result dialog; fragment is stored but not used.
 */
final class ResultClickListener implements DialogInterface.OnClickListener
{
    final FundsPayFragment fragment;

    ResultClickListener(FundsPayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
