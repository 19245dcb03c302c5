/*
 * Dialog button listener used by ComboDoFragment.showMessage that only closes the dialog it was
 * clicked in.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final ComboDoFragment owner;

    DismissClickListener(ComboDoFragment fragment)
    {
        owner = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
