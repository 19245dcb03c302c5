/*
 * A Dialog subclass that only applies the base_dialog style resource and adds no behaviour of its
 * own.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quarilia.mit_atrade.E144.R;

public final class BaseDialog extends Dialog
{
    public BaseDialog(Context context) {
        super(context, R.style.base_dialog);
    }

}
