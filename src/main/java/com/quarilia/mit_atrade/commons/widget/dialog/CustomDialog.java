/*
 * A Dialog subclass whose only role is to apply the Dialog style resource to every instance.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quarilia.mit_atrade.E144.R;

public final class CustomDialog extends Dialog 
{
    public CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

}
