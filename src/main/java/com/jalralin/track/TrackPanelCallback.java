package com.jalralin.track;

/**
 * What a track's clip manager tells the panel that shows it.
 */
public interface TrackPanelCallback {

    /** All rows changed, or were cleared. */
    void onTracksChanged();

    /** Row trackPosition changed. */
    void onItemChanged(int trackPosition);

    /** A clip was taken off; any drag or selection on the panel ends. */
    void onDragFinished();
}
