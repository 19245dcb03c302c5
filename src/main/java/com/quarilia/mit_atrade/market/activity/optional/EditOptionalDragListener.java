/*
 * Holds the edit activity for the drag-sort list's drag callback and declares no members beyond
 * that reference.
 */
package com.quarilia.mit_atrade.market.activity.optional;

final class EditOptionalDragListener implements com.quarilia.mit_atrade.third.dslv.DragListener {
    final AtyEditOptional activity;

    EditOptionalDragListener(AtyEditOptional activity) {
        this.activity = activity;
    }
}
