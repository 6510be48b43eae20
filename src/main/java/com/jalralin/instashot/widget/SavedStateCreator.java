/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a parcel with its
 * two-argument constructor and allocates typed arrays for batch unparceling.
 */
package com.jalralin.instashot.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {
    public final CirclePageIndicator.SavedState createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in, (byte) 0);
    }

    public final CirclePageIndicator.SavedState[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
