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
    void showClips(List<MediaItem> clips);
    void clearSelection();
    void selectAll();
    void refreshClips();
    void refreshVolume();
    void setVolumeEnabled(boolean enabled);
    void swapClips(int fromPosition, int toPosition);
    void selectClip(int index);
    Rect getPopupBounds();
    void scrollToSelected();
    void removeItem(int index);
    void refreshItems();
    void notifyClipsChanged();
    void notifyChange(int flag);
    void showProgress();
    void insertItem(int index, MediaClip clip);
    void hideProgress();
    void moveItem(int fromPosition, int toPosition);
    void setItems(List<MediaItem> items);
    void setEditEnabled(boolean enabled);
    void onVolumeChanged();
    void setItemProgress(int index, long position);
    void setCurrentTimeText(String text);
    Rect getPreviewSize();
}
