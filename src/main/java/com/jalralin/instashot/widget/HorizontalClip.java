/*
 * Caches one media clip's timing and its WidgetManager-derived sizing, then expands it into the
 * TimestampClip cells of a horizontal thumbnail strip. refresh copies these values into fields.
 * getTimestampClips builds the cells from those fields, reading only volume and media type from
 * the clip directly. Call refresh again after the clip or the manager changes.
 */
package com.jalralin.instashot.widget;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;

import java.util.ArrayList;
import java.util.List;

public final
class HorizontalClip {
    private final String tag;
    private MediaClip mediaClip;
    private WidgetManager helper;
    private long startTime;
    private long endTime;
    private int horizontalIndex;
    private float speed;
    private float offset;
    private float thumbnailCount;
    private float startOffset;
    private float frameStep;
    private float scale;
    private String displayName;

    /**
     * mediaClip must be non-null, because its path is read before refresh does its null check;
     * scale starts at 1 and keeps that value if refresh cannot run.
     */
    public HorizontalClip(MediaClip mediaClip) {
        this.tag = "HorizontalClip";
        this.scale = 1.0F;
        this.mediaClip = mediaClip;
        this.displayName = ScreenUtils.toFilePath(mediaClip.getPath());
        this.helper = WidgetManager.getInstance();
        this.refresh();
    }

    /**
     * With a null clip or manager, the earlier field values are kept and only an error is logged.
     */
    public final void refresh() {
        if (this.mediaClip != null && this.helper != null) {
            this.speed = this.helper.getSpeed();
            this.offset = this.helper.getOffset();
            this.startTime = this.mediaClip.getStartTime();
            this.endTime = this.mediaClip.getEndTime();
            this.horizontalIndex = this.mediaClip.getHorizontalIndex();
            long duration = this.mediaClip.getDuration();
            this.scale = WidgetManager.getScale(this.mediaClip);
            this.thumbnailCount = WidgetManager.getThumbnailCount(duration);
            this.startOffset = WidgetManager.getStartOffset(duration);
            this.frameStep = WidgetManager.getFrameStep();
        } else {
            LogUtils.e(this.tag, "calcHorizontalClip failed: mMediaClip == null || mHorizontalClipsHelper == null");
        }
    }

    public final float getThumbnailCount() {
        return this.thumbnailCount;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Returns an empty list when thumbnailCount is not positive, horizontalClipIndex is -1, or
     * size, the number of clips in the strip, is not positive.
     */
    public final List<TimestampClip> getTimestampClips(int horizontalClipIndex, int size) {
        List<TimestampClip> result = new ArrayList();
        int i;
        if (this.thumbnailCount <= 0.0F) {
            LogUtils.e(this.tag, "getTimestampClips failed: thumbnail size <= 0");
        } else if (horizontalClipIndex == -1 || size <= 0) {
            LogUtils.e(this.tag, "getTimestampClips failed: horizontalClipIndex == -1");
        } else {
            // The float bound gives a partial slot its own cell: a count of 3.4 runs i from 0 to
            // 3, which makes four cells.
            for (i = 0; i < this.thumbnailCount; ++i) {
                long timestamp = WidgetManager.getTimestamp(this.startTime, this.endTime, i, this.thumbnailCount);
                float startOffset = WidgetManager.getThumbnailOffset(this.thumbnailCount, i);
                float frameStep = WidgetManager.getFrameStep();
                // Timestamps are relative to the clip's start. Only the first cell carries the
                // clip's volume; the others get -1, which the adapter shows as no label. Every
                // cell uses view type 16.
                result.add(new TimestampClip().setPath(this.displayName).setClipIndex(horizontalClipIndex).setTimestamp(timestamp - this.startTime).setHorizontalIndex(this.horizontalIndex).setScale(this.scale).setMediaType(this.mediaClip.getMediaType()).setVolume(i == 0 ? this.mediaClip.getVolume() : -1.0F).setStartOffset(startOffset).setFrameStep(frameStep).setType(16));
            }

            // Every clip except the last one keeps at least the minimum width at its end
            if (size > 1 && horizontalClipIndex < size - 1) {
                i = result.size();
                float minWidth = WidgetManager.getMinWidth();
                TimestampClip currentClip = null;
                TimestampClip nextClip = null;
                if (i > 0) {
                    currentClip = (TimestampClip) result.get(i - 1);
                }

                if (i > 1) {
                    nextClip = (TimestampClip) result.get(i - 2);
                }

                if (currentClip != null) {
                    // A lone cell, or a last cell that is already at least minWidth, is given
                    // minWidth.
                    if (nextClip == null || currentClip.getWidth() >= minWidth) {
                        currentClip.updateWidth(minWidth);
                    }

                    // When the last cell is still below minWidth and an earlier cell exists, that
                    // earlier cell gets the shortfall: a minWidth of 20 and a last width of 8 pass
                    // 12 to it.
                    if (currentClip.getWidth() < minWidth && nextClip != null) {
                        currentClip.updateWidth(currentClip.getWidth());
                        nextClip.updateWidth(minWidth - currentClip.getWidth());
                    }
                }
            }
        }

        return result;
    }
}
