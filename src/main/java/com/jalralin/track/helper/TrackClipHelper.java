/*
 * Keeps shared track state for the timeline editor: the set of registered track panels, which
 * panel is current and its type, the horizontal clip seek bar, and an offset height. Panels are
 * registered with addPanel; selectPanel or selectPanelType then puts one TrackPanel into drag mode
 * and takes the others out of it. Seek bar queries return null or false, or do nothing, until
 * setSeekBar has been called. release or releaseResources drops the panels, seek bar and current
 * panel and clears the three clip item managers.
 */
package com.jalralin.track.helper;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.track.clip.GraphicClipItemManager;
import com.jalralin.track.clip.MediaClipItemManager;
import com.jalralin.track.clip.StickerClipItemManager;
import com.jalralin.track.layouts.TrackPanel;
import com.crashlytics.android.Crashlytics;

import java.util.Set;

public final class TrackClipHelper {
    /**
     * Set in the constructor from 15dp, so it stays 0 until getInstance has built the instance.
     */
    private static int trackOffsetPx;
    /**
     * Created lazily by getInstance and never replaced; the release methods clear its state but
     * keep the object.
     */
    private static TrackClipHelper instance;
    /**
     * An ArraySet, so adding the same panel twice keeps one entry.
     */
    private final Set<RecyclerView> panels;
    private final Context context;
    private int currentPanelType;
    private RecyclerView currentPanel;
    private HorizontalClipsSeekBar seekBar;
    private int offsetHeight;

    private TrackClipHelper() {
        panels = new ArraySet<>();

        // Type 1 is the type AudioTrackPanel reports, so the audio track counts as current before
        // any selection.
        currentPanelType = 1;

        context = InstashotApplication.getAppContext();

        trackOffsetPx = ScreenUtils.dp2px(context, 15f);
    }

    public static TrackClipHelper getInstance() {
        if (instance == null) {
            instance = new TrackClipHelper();
        }
        return instance;
    }

    public final void setSeekBar(HorizontalClipsSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public static float getTrackOffset() {
        // One fifth of the pixel value of 15dp; if that is 45 px the result is 9.0.
        return trackOffsetPx * 0.2f;
    }

    public final void refreshTrackPanels() {
        for (RecyclerView panelView : panels) {
            if (panelView instanceof TrackPanel) {
                ((TrackPanel) panelView).refreshTrackViews();
            }
        }
    }

    public final void setSeekBarScrolling(boolean scrolling) {
        if (seekBar != null) {
            seekBar.setScrolling(scrolling);
        }
    }

    public final Set<RecyclerView> getPanels() {
        // Returns the live set, so a caller that adds or removes entries changes the registered
        // panels.
        return panels;
    }

    public final void addPanel(RecyclerView panel) {
        panels.add(panel);
    }

    /**
     * Every other registered TrackPanel leaves drag mode first, even when panelView is not a
     * TrackPanel; in that case currentPanel stays as it was and the result is false.
     */
    public final boolean selectPanel(RecyclerView panelView) {
        //exit previous mode
        for (RecyclerView panel : panels) {
            if (panel instanceof TrackPanel && panelView != panel) {
                ((TrackPanel) panel).exitDragMode();
            }
        }

        boolean wasSelected = false;
        if (panelView instanceof TrackPanel) {
            currentPanel = panelView;
            currentPanelType = ((TrackPanel) panelView).getTrackType();
            wasSelected = ((TrackPanel) panelView).enterDragMode();
        }
        return wasSelected;
    }

    /**
     * 激活指定Track模式, 如果当前的Track处于Track模式则会强制退出
     *
     * @param trackType Track类型
     * @return 是否激活成功
     */
    public final boolean selectPanelType(int trackType) {
        //exit previous mode
        for (RecyclerView panelView : panels) {
            // Each panel of another type leaves drag mode, and the last panel of the requested
            // type becomes current. If none matches, currentPanel keeps whatever it held before,
            // and that panel is asked to enter drag mode.
            if (panelView instanceof TrackPanel) {
                if (trackType != ((TrackPanel) panelView).getTrackType()) {
                    ((TrackPanel) panelView).exitDragMode();
                } else {
                    currentPanel = panelView;
                    currentPanelType = trackType;
                }
            }
        }

        // The result is whatever enterDragMode reports, or false when no panel has been made
        // current.
        if (currentPanel != null) {
            return ((TrackPanel) currentPanel).enterDragMode();
        }
        return false;
    }

    public final void refreshAfterEdit(boolean requestRenderer) {
        // Only the current panel drops its seek anchor; the render request goes to the shared
        // graphic item manager.
        if (currentPanel != null) {
            if (currentPanel instanceof TrackPanel) {
                ((TrackPanel) currentPanel).clearSeekAnchor();
            }
        }

        if (requestRenderer) {
            GraphicItemManager.getInstance().requestRender();
        }
    }

    public final int getTrackCount() {
        // Counts how many of the three track kinds have items: media items from AppDataManager,
        // text items and emoji items. The result is therefore 0 to 3.
        int trackCount = 0;

        if (AppDataManager.getInstance(context).getItems().size() > 0) {
            trackCount += 1;
        }

        if (GraphicItemManager.getInstance().getTextItems().size() > 0) {
            trackCount += 1;
        }

        if (GraphicItemManager.getInstance().getEmojiItems().size() > 0) {
            trackCount += 1;
        }
        return trackCount;
    }

    public final int getTrackCountExcluding(int trackType) {
        // Same count with one kind left out; 1, 2 and 4 are the types the audio, text and emoji
        // panels report. Example: all three kinds have items and trackType is 2, so the result is
        // 2.
        int trackCount = 0;

        if (trackType != 1 && AppDataManager.getInstance(context).getItems().size() > 0) {
            trackCount += 1;
        }

        if (trackType != 2 && GraphicItemManager.getInstance().getTextItems().size() > 0) {
            trackCount += 1;
        }

        if (trackType != 4 && GraphicItemManager.getInstance().getEmojiItems().size() > 0) {
            trackCount += 1;
        }
        return trackCount;
    }

    public final void release() {
        // release calls onItemClear on the clip item managers, while releaseResources calls
        // clearItems. Both also drop the panels, seek bar and current panel, and neither resets
        // currentPanelType or offsetHeight.
        LogUtils.e("TrackClipHelper", "release: ");
        panels.clear();

        MediaClipItemManager.getInstance(context).onItemClear();
        StickerClipItemManager.getInstance(context).onItemClear();
        GraphicClipItemManager.getInstance(context).onItemClear();

        seekBar = null;

        currentPanel = null;
    }

    public final void releaseResources() {
        LogUtils.e("TrackClipHelper", "releaseResource: ");
        panels.clear();

        MediaClipItemManager.getInstance(context).clearItems();
        StickerClipItemManager.getInstance(context).clearItems();
        GraphicClipItemManager.getInstance(context).clearItems();

        seekBar = null;

        currentPanel = null;
    }

    public final void resetPanels() {
        // An exception from any panel ends the loop, so panels after it keep their child views;
        // the error is printed and reported to Crashlytics.
        try {
            for (RecyclerView view : panels) {
                if (view instanceof TrackPanel) {
                    ((TrackPanel) view).detachChildViews();
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Crashlytics.logException(e);
        }
    }

    public final void resetPanelsAndViews() {
        try {
            for (RecyclerView view : panels) {
                if (view instanceof TrackPanel) {
                    ((TrackPanel) view).detachChildViews();
                } else {
                    // Panels that are not TrackPanel only get their scroll listeners cleared.
                    view.clearOnScrollListeners();
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Crashlytics.logException(e);
        }
    }

    public final int getCurrentPanelType() {
        return currentPanelType;
    }

    public final int getOffsetHeight() {
        return offsetHeight;
    }

    public final void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    public final boolean isSeekBarIdle() {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; with no seek bar this reports false, not
        // idle.
        return seekBar != null && seekBar.getScrollState() == 0;
    }

    public final long[] getSeekBarSegments() {
        // Returns null when no seek bar is set, so callers must check before reading the segments.
        return seekBar != null ? seekBar.getSegments() : null;
    }

    public final RecyclerView getSeekBar() {
        return seekBar;
    }

    /** True while the user drags the seek bar. */
    public final boolean isDragging() {
        return seekBar != null && seekBar.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public final void stopScroll() {
        if (seekBar != null) {
            seekBar.stopScroll();
        }
    }

    /** Where the selected item stands among the items of its kind; -1 when none is selected. */
    public final int getSelectedIndex() {
        GraphicItemManager manager = GraphicItemManager.getInstance();
        return manager.indexOf(manager.getSelectedItem());
    }

    /** The clip index and the time into it under the seek bar's pointer; null without a seek bar. */
    public final long[] getSelectedPosition() {
        return seekBar != null ? seekBar.getTimestamps() : null;
    }
}
