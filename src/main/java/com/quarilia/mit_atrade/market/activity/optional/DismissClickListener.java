package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AtyOptionalBase activity;

    DismissClickListener(AtyOptionalBase atyoptionalbase)
    {
        activity = atyoptionalbase;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Closing the dialog is all this listener does. The activity stays open.
        dialoginterface.dismiss();
    }
}
