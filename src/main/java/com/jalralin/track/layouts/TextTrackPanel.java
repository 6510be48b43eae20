/*
 * Text track panel that reports track type 2. Its seek anchor segment uses text-track colours with
 * the Roboto Medium typeface at size 9, and its drag labels use the same colours. While drag mode
 * is on, tapping a clip anchors it, tapping the anchored clip again releases the anchor, and
 * tapping a different clip moves the anchor there. Tapping empty space away from the anchor clears
 * it, animates the background and notifies the callback. With drag mode off, a tap selects this
 * panel through TrackClipHelper.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.baseutils.utils.TypefaceUtils;
import com.jalralin.track.helper.TrackClipHelper;
import com.video.nin.cut.face.R;

public class TextTrackPanel extends TrackPanel {
    public TextTrackPanel(Context context) {
        this(context, null);
    }

    public TextTrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getTrackType() {
        return 2;
    }

    @Override
    protected final TrackSegment createSeekAnchorHelper(Context context) {
        return new TrackSegment(context,
                getResources().getColor(R.color.bg_track_text_color),
                getResources().getColor(R.color.text_track_text_color),
                9,
                TypefaceUtils.getTypeface(context, "Roboto-Medium.ttf"), 2);
    }

    @Override
    protected final TrackLabelDrawer createDragItemHelper(Context context) {
        return new TrackLabelDrawer(context,
                getResources().getColor(R.color.bg_track_text_color),
                getResources().getColor(R.color.text_track_text_color),
                9,
                2);
    }

    @Override
    protected final boolean handleSingleTap(MotionEvent event) {
        if (layoutCallback == null || layoutCallback.dragModeEnabled) {
            final float touchX = event.getX();
            final float touchY = event.getY();
            tempAnchorInfo = createAnchorInfo(tempAnchorInfo, touchX, touchY);
            // Passes false, the same as the emoji panel.
            releaseAnchorInfo(tempAnchorInfo, false);
            if (tempAnchorInfo.lineItem != null) {
                if (seekAnchorInfo == null) {
                    setSeekAnchor(tempAnchorInfo);
                    // The anchored clip's item view is made fully transparent.
                    tempAnchorInfo.subHolder.itemView.setAlpha(0.0f);
                } else if (seekAnchorInfo.lineItem == tempAnchorInfo.lineItem) {
                    // Clips are compared by identity, so only the very same clip object releases
                    // the anchor.
                    tempAnchorInfo = null;
                    setSeekAnchor(null);
                } else {
                    // Switching clips on a single tap drops the callback's selection before
                    // re-anchoring.
                    if (layoutCallback != null) {
                        layoutCallback.clearSelection();
                    }
                    setSeekAnchor(tempAnchorInfo);
                    tempAnchorInfo.subHolder.itemView.setAlpha(0.0f);
                }
            } else if (!isTouchOnAnchor(event)) {
                // Reached only when the touch is off the existing anchor. A touch on the anchor
                // where no clip was found keeps the anchor in place.
                tempAnchorInfo = null;
                setSeekAnchor(null);
                startBackgroundAnimation();

                if (layoutCallback != null) {
                    layoutCallback.onEmptyAreaTapped();
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            TrackClipHelper.getInstance().selectPanel(this);
        }
        return true;
    }

    @Override
    protected final boolean handleDoubleTap(MotionEvent event) {
        // A double tap repeats the single-tap rules with setSeekAnchor's second argument set to
        // true, and it does not clear the selection when switching clips.
        if (layoutCallback == null || layoutCallback.dragModeEnabled) {
            final float touchX = event.getX();
            final float touchY = event.getY();
            tempAnchorInfo = createAnchorInfo(tempAnchorInfo, touchX, touchY);
            releaseAnchorInfo(tempAnchorInfo, false);
            if (tempAnchorInfo.lineItem != null) {
                if (seekAnchorInfo == null) {
                    setSeekAnchor(tempAnchorInfo, true);
                    tempAnchorInfo.subHolder.itemView.setAlpha(0.0f);
                } else if (seekAnchorInfo.lineItem == tempAnchorInfo.lineItem) {
                    tempAnchorInfo = null;
                    setSeekAnchor(null, true);
                } else {
                    setSeekAnchor(tempAnchorInfo, true);
                    tempAnchorInfo.subHolder.itemView.setAlpha(0.0f);
                }
            } else if (!isTouchOnAnchor(event)) {
                tempAnchorInfo = null;
                setSeekAnchor(null, true);
                startBackgroundAnimation();
                if (layoutCallback != null) {
                    layoutCallback.onEmptyAreaTapped();
                }
            }
            // Schedules a redraw for the next frame.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            TrackClipHelper.getInstance().selectPanel(this);
        }
        return true;
    }
}
