/*
 * A Dialog subclass that applies the base_dialog style resource and adds no other behaviour.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quarilia.mit_atrade.E144.R;

public final class ThemedDialog extends Dialog 
{
    public ThemedDialog(Context context) {
        super(context, R.style.base_dialog);
    }
    
}
