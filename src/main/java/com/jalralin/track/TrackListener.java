package com.jalralin.track;

import com.jalralin.instashot.videoengine.ClipBase;

/**
 * Hears what the user does on a track panel. An index is the item's position among the items of
 * the track's kind (the music clips, the texts or the emoji).
 */
public interface TrackListener<T> {

    /** The clip was moved or trimmed; row and column are where it was before. */
    void onClipMoved(ClipBase clip, int row, int column);

    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();

    /** The clip was tapped. */
    void onClipClick(int index);

    /** The clip was selected (isDown) or the selection was dropped (index -1). */
    void onClipSelected(boolean isDown, int index);

    /** Like onClipSelected, for a selection shown with its title. */
    void onDoubleClickClipChanged(boolean isDown, int index);

    /** A finger went down on the track. */
    void onTrackTouched();

    /** An edge of the clip starts being dragged, its start edge when isStart. */
    void onItemSeekStart(int index, boolean isStart);

    /** The timeline point shown moved to positionUs. */
    void onItemSeeking(long positionUs);

    void onItemSeekFinished(int index, long positionUs);

    void onTouchStateChanged(boolean isDown);

    /** The tracks' layout needs doing again. */
    void onRequestRefresh();

    /** The track stopped scrolling. */
    void onRequestUpdate();

    /** The tools shown for a selected clip should go. */
    void onDismissProgress();
}
