/*
 * Holds the check box and text view of one row in the edit list; the constructor that takes a byte
 * ignores it and delegates to the private one.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 自选品种列表显示
 */
final class OptionalViewHolder
{
    final AtyEditOptional activity;

    public CheckBox checkBox;

    public TextView textView;


    private OptionalViewHolder(AtyEditOptional optional)
    {
        activity = optional;
    }

    OptionalViewHolder(AtyEditOptional optional, byte marker)
    {
        this(optional);
    }

}
