/*
 * Audio track panel that reports track type 1, has no seek anchor helper and draws its drag labels
 * in music colours. A tap clears the callback's selection first. In drag mode it then selects the
 * clip under the touch, or animates the background and reports an empty tap. Outside drag mode it
 * asks TrackClipHelper to make this the selected panel. A double tap is handled exactly like a
 * tap.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.track.helper.TrackClipHelper;
import com.video.nin.cut.face.R;

public class AudioTrackPanel extends TrackPanel {
    public AudioTrackPanel(Context context) {
        this(context, null);
    }

    public AudioTrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioTrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getTrackType() {
        return 1;
    }

    @Override
    protected final TrackSegment createSeekAnchorHelper(Context context) {
        // Returns null, so this panel draws no seek anchor segment.
        return null;
    }

    @Override
    protected final TrackLabelDrawer createDragItemHelper(Context context) {
        return new TrackLabelDrawer(context,
                getResources().getColor(R.color.bg_track_music_color),
                getResources().getColor(R.color.text_track_music_color),
                9, 1);
    }

    @Override
    protected final boolean handleSingleTap(MotionEvent event) {
        if (layoutCallback != null) {
            layoutCallback.clearSelection();
        }

        // Without a callback the tap is treated as if drag mode were on.
        if (layoutCallback == null || layoutCallback.dragModeEnabled) {
            final float touchX = event.getX();
            final float touchY = event.getY();
            tempAnchorInfo = createAnchorInfo(tempAnchorInfo, touchX, touchY);
            if (tempAnchorInfo != null) {
                // The anchor is released with true only when the touch hit a row's line list.
                if (tempAnchorInfo.lineRecycler != null) {
                    releaseAnchorInfo(tempAnchorInfo, true);
                }

                // A clip found by either path of AnchorInfo is selected by its row and column.
                if (layoutCallback != null && tempAnchorInfo.lineItem != null) {
                    layoutCallback.onItemSelected(tempAnchorInfo.layoutPosition, tempAnchorInfo.subPosition);
                } else {
                    startBackgroundAnimation();
                    if (layoutCallback != null) {
                        layoutCallback.onEmptyAreaTapped();
                    }
                }
            }
        } else {
            TrackClipHelper.getInstance().selectPanel(this);
        }
        // The tap is always consumed.
        return true;
    }

    @Override
    protected final boolean handleDoubleTap(MotionEvent event) {
        return handleSingleTap(event);
    }
}
