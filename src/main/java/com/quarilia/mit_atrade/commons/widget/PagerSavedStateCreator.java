/*
 * Parcelable.Creator that rebuilds WidgetPagerSlidingTabStrip.SavedState from a Parcel and
 * allocates typed arrays of that state.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PagerSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new WidgetPagerSlidingTabStrip.SavedState(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new WidgetPagerSlidingTabStrip.SavedState[size];
    }
}
