/*
 * Parcelable.Creator that rebuilds WidgetSlidingTabInfor.SavedState from a Parcel and allocates
 * typed arrays of that state.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingTabInforSavedStateCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel in) {
        return new WidgetSlidingTabInfor.SavedState(in);
    }

    public final Object[] newArray(final int size) {
        return new WidgetSlidingTabInfor.SavedState[size];
    }

}
