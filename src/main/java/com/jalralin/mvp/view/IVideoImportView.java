/*
 * Declares how the import panel shows a new clip's trim. Start and end are progress floats, cut
 * and total durations are longs, and the current time is text, with a too-short hint. The other
 * members manage the clip list and the edit mode.
 */
package com.jalralin.mvp.view;

import android.app.Activity;
import android.content.Context;

import com.jalralin.instashot.common.MediaClip;

/**
 * The import panel, where a new clip is trimmed before it is added.
 */
public interface IVideoImportView extends VideoPlaybackView {
    void setTrimDisabled(boolean disabled);
    void setMediaClip(MediaClip clip);
    void setStartProgress(float progress);
    void setEndProgress(float progress);
    void setCutDuration(long duration);
    void setCurrentTimeText(String text);
    void setTooShortHintVisible(boolean visible);
    /**
     * The host activity and the view context are separate members, so an implementation may return
     * different objects.
     */
    Activity getHostActivity();
    void removeClip(int index);
    void setTotalDuration(long duration);
    Context getViewContext();
    void updateClip(int index);
    void refreshClips();
    void setEditMode(int mode);
}
