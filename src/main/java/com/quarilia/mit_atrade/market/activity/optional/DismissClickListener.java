/*
 * Dialog button listener whose click only dismisses the dialog that raised it, leaving the
 * activity that created it open.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Activity activity;

    public DismissClickListener(Activity atyoptionalbase)
    {
        activity = atyoptionalbase;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
