/*
 * A Dialog subclass that applies the Dialog style resource and otherwise behaves as a plain
 * Dialog.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quarilia.mit_atrade.E144.R;

public final class GrayDialog extends Dialog
{
    public GrayDialog(Context context) {
        super(context, R.style.Dialog);
    }

}
