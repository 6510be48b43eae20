/*
 * Declares the edit screen's contract on top of the playback frame of VideoPlaybackView. It covers
 * the clips seek bar and its time texts, the track panels and their seek tools, the item edit
 * layout and align lines, clip list callbacks, hints, toasts and the export flow. Several members
 * hand out the screen's own objects, such as its activity, resources, track RecyclerViews and
 * multi-track view, which lets callers reach into the layout directly.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.track.layouts.TrackPanel;

import java.util.List;
import java.util.Set;

/**
 * The edit screen: clips seek bar, preview, tracks, hints and save flow.
 */
public interface IVideoEditView extends VideoPlaybackView {
    void updateTrackPanels();
    void setPlaybackControlsVisible(boolean visible);
    void setEmojiTypeface(Typeface typeface);
    void setTrackSeekToolsVisible(boolean visible);
    void updateTrackSeekTools(boolean toStart);
    boolean isTrackSeekToolsVisible();
    void hideTrackSeekTools();
    Rect getTimelineRect();
    void setItemViewEnabled(boolean enabled);
    void setItemViewActive(boolean active);
    void setEditLayoutEnabled(boolean enabled);
    void setEditLayoutBounds(int x, int y);
    void setEditLayoutMode(int mode);
    Rect getItemClipRect();
    void setClipsDurationText(String text);
    void setCurrentPositionText(String text);
    void showToast(boolean status, String text, int what);
    void showMessage(String text);
    void showTimeMessage(long time);
    void onVideoExported(boolean saved, ExportInfo info);
    void showOpenVideoFailed(int what);
    /**
     * Takes only a value; setSeekBarProgressAt takes a clip index with the time.
     */
    void setSeekBarProgress(long value);
    void setSeekAnimation(boolean visible);
    void onClipDeleted(MediaClip clip);
    void onClipsAdded(List<MediaClip> list);
    /**
     * An overload with no clip; the next one names the updated clip.
     */
    void onClipUpdated();
    void onClipUpdated(MediaClip clip);
    void onClipInserted(int index, MediaClip clip);
    void onUriSelectedTrack();
    void onPreviewReady();
    void setVideoPlaybackEnabled(boolean enabled);
    /**
     * Selects by index, while selectClip selects by the clip itself.
     */
    void onClipSelected(int index);
    void clearClipSelection();
    void setClipRange(int index, int start);
    void setSeekBarProgressAt(int index, long time);
    int getSeekBarTime();
    void showCancelEditDialog();
    void hideEditHint();
    void hideTrackEditHint();
    void hideTrackTextHint();
    void hideQAHint();
    Resources getAppResources();
    void setPlayButtonVisibility(int visibility);
    boolean isItemInteractive();
    void showTrackPanel(int tabId, int index);
    void setButtonsEnabled(boolean enabled);
    void refreshAudioTrack();
    void showAudioTrackPanel();
    View getMultipleTrackView();
    AppCompatActivity getActivity();
    void bindSeekBarToTrack();
    /**
     * Each axis's align line is shown or hidden by its own flag.
     */
    void setAlignLinesVisible(boolean horizontal, boolean vertical);
    long[] getClipTimestamps();
    Set<RecyclerView> getTrackRecyclerViews();
    float getSeekBarZoom();
    void bindTrackPanel(TrackPanel panel);
    void addClip(MediaClip clip);
    void selectClip(MediaClip clip);
    void showSaveProgress(boolean show);
    void showSaveDialog();
    void setAutoScrollEnabled(boolean enabled);
    void updateTrackLayout();
    int getSelectedClipIndex();
    /**
     * Same signature as Context.getString(int).
     */
    String getString(int resId);
}
