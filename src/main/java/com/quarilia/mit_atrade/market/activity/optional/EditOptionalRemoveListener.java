/*
 * Removes a row from the edit list's adapter when the drag-sort list reports a removal.
 */
package com.quarilia.mit_atrade.market.activity.optional;

final class EditOptionalRemoveListener implements com.quarilia.mit_atrade.third.dslv.RemoveListener {
    final AtyEditOptional activity;

    EditOptionalRemoveListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void remove(int which) {
        // An index at or beyond the current count is ignored.
        if (which < this.activity.optionalAdapter.getCount()) {
            this.activity.optionalAdapter.remove(this.activity.optionalAdapter.getItem(which));
            //选中集合已清空
            if (activity.selectedCodes.isEmpty()) {
                activity.onRemoveFinished();
            }
        }
    }
}
