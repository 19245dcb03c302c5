/*
 * Reorders the edit list's adapter when a dragged row is dropped.
 */
package com.quarilia.mit_atrade.market.activity.optional;

final class EditOptionalMoveListener implements com.quarilia.mit_atrade.third.dslv.DropListener {
    final AtyEditOptional activity;

    EditOptionalMoveListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void drop(int startIndex, int endIndex) {
        // Removes the item, then inserts it again at endIndex. For example, dropping row 0 of
        // [A,B,C] at 2 gives [B,C] and then [B,C,A].
        EditOptionalItem editArtistItem = (EditOptionalItem) activity.optionalAdapter.getItem(startIndex);
        activity.optionalAdapter.remove(editArtistItem);
        activity.optionalAdapter.insert(editArtistItem, endIndex);
    }
}
