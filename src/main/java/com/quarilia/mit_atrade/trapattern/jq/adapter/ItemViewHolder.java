/*
 * Caches one row's text view and delete button so recycled views skip the lookups.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView text;
    ImageView deleteButton;

    final AutoCompleteAdapter owner;

    ItemViewHolder(AutoCompleteAdapter adapter) {
        this.owner = adapter;
    }
}
