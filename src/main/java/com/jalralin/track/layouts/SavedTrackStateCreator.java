/*
 * Parcelable creator that rebuilds TrackPanel.SavedTrackState from a parcel, passing the given
 * class loader or null when none is supplied, and allocates typed arrays of it.
 */
package com.jalralin.track.layouts;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedTrackStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TrackPanel.SavedTrackState(parcel, null);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new TrackPanel.SavedTrackState(parcel, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TrackPanel.SavedTrackState[size];
    }
}
