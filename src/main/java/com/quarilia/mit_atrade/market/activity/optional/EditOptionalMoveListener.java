package com.quarilia.mit_atrade.market.activity.optional;

final class EditOptionalMoveListener implements com.quarilia.mit_atrade.third.dslv.o {
    final AtyEditOptional activity;

    EditOptionalMoveListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int startIndex, int endIndex) {
        EditOptionalItem editArtistItem = (EditOptionalItem) activity.optionalAdapter.getItem(startIndex);
        activity.optionalAdapter.remove(editArtistItem);
        activity.optionalAdapter.insert(editArtistItem, endIndex);
    }
}
