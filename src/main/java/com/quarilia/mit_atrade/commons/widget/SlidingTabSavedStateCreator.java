/*
 * Parcelable.Creator that rebuilds WidgetSlidingTab.SavedState from a Parcel and allocates typed
 * arrays of that state.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingTabSavedStateCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel in) {
        return new WidgetSlidingTab.SavedState(in);
    }

    public final Object[] newArray(final int size) {
        return new WidgetSlidingTab.SavedState[size];
    }

}
