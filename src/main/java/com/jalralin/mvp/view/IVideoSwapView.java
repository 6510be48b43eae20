/*
 * Declares the clip list panel's two-way contract. It reports its selected index and popup bounds,
 * and is told to show, select, insert, remove, move or swap items and to refresh clips or volume.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.MediaItem;

import java.util.List;

/**
 * The clip list panel: order, copy, delete and volume of the clips.
 */
public interface IVideoSwapView extends VideoPlaybackView {
    void setDeleteEnabled(boolean enabled);
    int getSelectedIndex();
    /**
     * The list is shown as MediaItem objects, while insertItem takes a MediaClip.
     */
    void showClips(List<MediaItem> clips);
    void clearSelection();
    void selectAll();
    void refreshClips();
    void refreshVolume();
    void setVolumeEnabled(boolean enabled);
    /**
     * Takes the same from and to positions as moveItem; they are separate members.
     */
    void swapClips(int fromPosition, int toPosition);
    void onItemDismissed(int position);
    void selectClip(int index);
    Rect getPopupBounds();
    void scrollToSelected();
    void removeItem(int index);
    void insertItem(int index, MediaClip clip);
    void moveItem(int fromPosition, int toPosition);
    void notifyClipsChanged();
}
