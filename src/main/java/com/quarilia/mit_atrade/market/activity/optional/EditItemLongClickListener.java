/*
 * A long press runs the same toggle as a tap, through a fresh EditItemClickListener.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按行：与点击相同，选中或取消选中
 */
final class EditItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AtyEditOptional activity;

    EditItemLongClickListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new EditItemClickListener(activity).onItemClick(parent, view, position, id);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
