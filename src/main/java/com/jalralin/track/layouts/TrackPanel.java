/*
 * Turns a vertical list of track rows, each holding a horizontal child list of clips, into an
 * editor for selecting, trimming and moving clips. The panel registers itself as its own
 * item-touch listener, so every gesture passes through onInterceptTouchEvent and onTouchEvent, and
 * a GestureDetector feeds tap, double-tap and long-press flags into them. A seek anchor marks a
 * selected clip whose left or right handle can be dragged to trim it. A long press in drag mode
 * instead lifts a clip into a floating copy that follows the finger until release. Moves near a
 * side edge auto-scroll, and every scroll is copied to all row lists and linked track views so
 * they stay aligned. Results go to TrackLayoutCallback, and the scroll offset survives recreation
 * through SavedTrackState.
 */
package com.jalralin.track.layouts;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.track.TrackPanelCallback;
import com.jalralin.track.clip.BaseClipItem;
import com.jalralin.appconfig.ScreenUtils;
import com.crashlytics.android.Crashlytics;

import java.util.Set;

public abstract class TrackPanel extends RecyclerView
        implements RecyclerView.OnItemTouchListener, TrackPanelCallback {

    /**
     * Anchor built from the point of each ACTION_DOWN; createAnchorInfo reuses it when the next
     * touch lands inside its lineItemRect, and the end-of-drag helpers release it and set it to
     * null.
     */
    protected AnchorInfo tempAnchorInfo;
    /**
     * Clip lifted by a long press for moving; null, or -1 in either position, means no move is in
     * progress.
     */
    protected AnchorInfo selectedAnchorInfo;
    /**
     * Anchor under the finger while a clip is moved; its layoutPosition becomes dragSwapRow in
     * clampDragDeltaX.
     */
    protected AnchorInfo dragTargetInfo;
    /**
     * Clip whose trim handles are shown; hasSeekAnchor treats it as absent when it is null or
     * either position is -1.
     */
    protected AnchorInfo seekAnchorInfo;
    protected TrackRowAdapter trackAdapter;
    protected TrackLayoutCallback layoutCallback;
    protected RecyclerView.LayoutManager layoutManager;
    protected GestureDetectorCompat gestureDetector;
    /**
     * Wall-clock time of the last double tap; a new down within 500 ms of it sets tapTooQuick.
     */
    private long lastDoubleTapTime;
    /**
     * Set by onSingleTapUp and cleared when the tap is confirmed or becomes a double tap; on
     * release with a seek anchor it turns the gesture into onSeekAnchorTapped instead of a trim
     * end.
     */
    private boolean singleTapUp;
    private ObjectAnimator backgroundAnimator;
    /**
     * While set, interception returns true and move events are ignored, so a double tap never
     * starts a drag; cleared on the following up or cancel.
     */
    private boolean doubleTapped;
    private boolean tapTooQuick;
    protected Context context;
    protected TrackLabelDrawer dragItemHelper;
    protected TrackSegment seekAnchorHelper;
    /**
     * Playback position read from the callback at long-press time; getTrackScrollOffset converts
     * its difference from the current position into pixels scrolled during the drag.
     */
    protected long dragStartOffset;
    /**
     * Drop target of the moved clip; -1 in either field means no valid slot, and onClipDragEnd
     * runs only when both are set.
     */
    protected int dragSwapRow = -1;
    protected int dragSwapColumn = -1;
    /**
     * Pixel bounds copied from the anchor at long press; while the clip stays inside them on its
     * own row it keeps its own column without a search.
     */
    protected float dragLeftBound = 0;
    protected float dragRightBound = 0;
    /**
     * Becomes false once, the first time the finger leaves dragBoundRect, which makes the anchor
     * recompute its offsets a single time.
     */
    protected boolean dragInBounds = true;
    /**
     * Last processed touch point; each move measures its delta from here, not from the start
     * point.
     */
    protected float downX, downY;
    /**
     * Point of the ACTION_DOWN; it decides auto-scroll direction, which trim handle was grabbed
     * and where a long press picks its clip.
     */
    protected float startX, startY;
    protected int touchSlopSquare;
    /**
     * Marks that the first move of the gesture has already decided seekMoveAction, so the handle
     * hit test runs once per gesture.
     */
    protected boolean seekMoved;
    // 0: left handle, 1: right handle, -1: idle
    protected int seekMoveAction;
    /**
     * Long.MIN_VALUE means no auto-scroll run is active; otherwise it holds the time the current
     * run started, and the elapsed time since then is passed to calculateAutoScrollDelta.
     */
    protected long selectedEdgeScrollTime = Long.MIN_VALUE;
    protected long seekEdgeScrollTime = Long.MIN_VALUE;
    /**
     * Single reusable runnable; it reposts itself each animation frame while edge scrolling
     * continues.
     */
    protected EdgeScrollRunnable edgeScrollRunnable = new EdgeScrollRunnable();
    private boolean debugEnabled = false;
    /**
     * Kept after restore so that setLayoutCallback, if it runs later, can still hand the pending
     * offset to a newly created adapter.
     */
    protected SavedTrackState savedState;
    /**
     * Attached to the touched row's child list on each ACTION_DOWN, after every other list's
     * listener has been removed.
     */
    RecyclerView.OnScrollListener childScrollListener = new TrackScrollListener(this);

    public TrackPanel(Context context) {
        this(context, null);
    }

    public TrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Factory hooks run from here, before any subclass field initializers, so their
     * implementations cannot rely on subclass fields.
     */
    public TrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.dragItemHelper = createDragItemHelper(context);
        this.seekAnchorHelper = createSeekAnchorHelper(context);

        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.touchSlopSquare = touchSlop * touchSlop;

        // Disables splitting of multi-pointer events across children, so one gesture stays with
        // one target.
        setMotionEventSplittingEnabled(false);
        // Left-to-right is forced because the edge tests treat small x as the left edge and the
        // handle indices assume the left handle is on the left.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setSaveEnabled(true);

        // Registered as its own item-touch listener, the panel sees each event before the row
        // lists below it.
        addOnItemTouchListener(this);

        addItemDecoration(new TrackDecoration(this));

        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);

        // The detector is fed each event at the top of both touch methods, so the tap flags are
        // current before the action switch reads them.
        this.gestureDetector = new GestureDetectorCompat(context, new GestureListener());
    }

    /**
     * Adds the callback's current scroll offset to RecyclerView's own state; with no callback the
     * saved offset stays at its default of -1.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedTrackState mySavedState;

        final Parcelable superState = super.onSaveInstanceState();
        mySavedState = new SavedTrackState(superState);

        if (layoutCallback != null) {
            mySavedState.scrollOffset = layoutCallback.getScrollOffset();
        }

        LogUtils.e("TrackPanel", "onSaveInstanceState, mPendingScrollOffset="
                +mySavedState.scrollOffset);
        return mySavedState;
    }

    /**
     * State not produced by onSaveInstanceState is passed straight to RecyclerView; otherwise the
     * offset is handed to the adapter now, or later by setLayoutCallback if no adapter exists yet.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedTrackState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        savedState = (SavedTrackState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        LogUtils.e("TrackPanel", "onRestoreInstanceState, mPendingScrollOffset="
                +savedState.scrollOffset);
        if (trackAdapter != null) {
            trackAdapter.setPendingOffset(savedState.scrollOffset);
        }
    }

    /**
     * Auto-scrolls while a clip is being moved, called from EdgeScrollRunnable with the last touch
     * x, and returns true only when it scrolled so the runnable reposts itself. The edge zone
     * triggers only when the finger has moved toward that edge since ACTION_DOWN. Example: width
     * 1000, edge width 50, start 600, x 980 gives toRight 380, so offset is 980 - 950 = 30 and the
     * callback converts it into a delta.
     */
    final boolean scrollSelectedAtEdge(float x) {
        if (selectedAnchorInfo == null) {
            selectedEdgeScrollTime = Long.MIN_VALUE;
            return false;
        }
        float delta = 0;
        float toRight = x - startX;
        float edgePadding = TrackLayoutCallback.getAutoScrollEdgeWidth();
        final long now = System.currentTimeMillis();

        float overlap = 0;
        float offset = 0;
        // The first frame of a run passes elapsed 0; later frames pass the time since
        // selectedEdgeScrollTime.
        final long elapsed = (selectedEdgeScrollTime == Long.MIN_VALUE) ? 0 : now - selectedEdgeScrollTime;
        TrackLayoutCallback.prepareAutoScroll();

        // On the left side the offset is negative, e.g. x 20 with edge width 50 gives offset -30.
        if (toRight < 0 && x < edgePadding) {
            overlap = -edgePadding;
            offset = x - edgePadding;
        } else if (toRight > 0 && x > (getWidth() - edgePadding)) {
            offset = x - (getWidth() - edgePadding);
            overlap = edgePadding;
        }

        TrackLayoutCallback.finishAutoScroll();

        // overlap only marks that a zone was hit; the callback works from offset and elapsed.
        if (overlap != 0) {
            delta = layoutCallback.calculateAutoScrollDelta(this, edgePadding, offset, elapsed);
        }

        boolean hasScrolled = false;

        if (delta != 0) {
            if (selectedEdgeScrollTime == Long.MIN_VALUE) {
                selectedEdgeScrollTime = now;
            }

            if (layoutCallback != null) {
                layoutCallback.applyAutoScroll(delta);
            }

            // Detaches the row list's scroll listener and stops its fling, so the content moves
            // only through propagateScroll below.
            releaseAnchorInfo(selectedAnchorInfo, false);

            // Clamping also refreshes the drop target and the floating copy's color for the new
            // scroll position.
            delta = clampDragDeltaX(x, delta);
            // Passing this as the source skips no child list, so every attached row scrolls by the
            // truncated delta, e.g. 3.7 becomes 3.
            propagateScroll(this, (int) delta, 0);
            hasScrolled = true;
        } else {
            // Leaving the zone resets the timer, so the next entry starts again with elapsed 0.
            selectedEdgeScrollTime = Long.MIN_VALUE;
        }

        return hasScrolled;
    }

    /**
     * Same edge test as scrollSelectedAtEdge, but for a trim-handle drag. The scroll continues
     * only if applyAutoScroll reports it can scroll. The delta is then passed through the handle's
     * limit (seekMoveAction 0 means left) and reported with onClipEdgeDragged, so the trimmed edge
     * follows the moving content. Any false return resets the timer, which stops the runnable from
     * reposting.
     */
    final boolean scrollSeekAtEdge(float x) {
        if (seekAnchorInfo == null || layoutCallback == null) {
            seekEdgeScrollTime = Long.MIN_VALUE;
            return false;
        }
        float delta = 0;
        float toRight = x - startX;
        float edgePadding = TrackLayoutCallback.getAutoScrollEdgeWidth();
        final long now = System.currentTimeMillis();

        float overlap = 0;
        float offset = 0;
        final long elapsed = (seekEdgeScrollTime == Long.MIN_VALUE) ? 0 : now - seekEdgeScrollTime;
        TrackLayoutCallback.prepareAutoScroll();

        if (toRight < 0 && x < edgePadding) {
            overlap = -edgePadding;
            offset = x - edgePadding;
        } else if (toRight > 0 && x > (getWidth() - edgePadding)) {
            offset = x - (getWidth() - edgePadding);
            overlap = edgePadding;
        }

        TrackLayoutCallback.finishAutoScroll();

        if (overlap != 0) {
            delta = layoutCallback.calculateAutoScrollDelta(this, edgePadding, offset, elapsed);
        }

        if (delta != 0) {
            if (seekEdgeScrollTime == Long.MIN_VALUE) {
                seekEdgeScrollTime = now;
            }

            if (layoutCallback != null) {
                boolean canScrollX = layoutCallback.applyAutoScroll(delta);
                if (canScrollX) {
                    releaseAnchorInfo(seekAnchorInfo, false);
                    // getEdgeOffset can shrink the delta to the handle's limit; a zero result
                    // skips the callback, and propagateScroll returns early on a zero dx.
                    delta = seekAnchorHelper.getEdgeOffset(seekMoveAction == 0, delta);
                    if (delta != 0) {
                        layoutCallback.onClipEdgeDragged(
                                seekAnchorInfo.layoutPosition,
                                seekAnchorInfo.subPosition,
                                delta, seekMoveAction == 0);
                    }

                    propagateScroll(this, (int) delta, 0);
                    return true;
                }
            }
            // Reached when applyAutoScroll refused the scroll.
            seekEdgeScrollTime = Long.MIN_VALUE;
        } else {
            seekEdgeScrollTime = Long.MIN_VALUE;
        }

        return false;
    }

    /**
     * Does two jobs for the moved clip. First it recomputes the drop target from the clip's
     * current pixel span: its source offsets, plus how far the floating copy has moved, plus how
     * far the content has scrolled since the long press, converted to timestamps. Then it limits
     * delta so the clip cannot pass its active offsets.
     */
    private float clampDragDeltaX(float x, float delta) {
        float toRight = Math.signum(x - startX);
        final float trackScrollOffset = getTrackScrollOffset();
        final float draggedSliderOffset = getDraggedSliderOffset();

        if (selectedAnchorInfo != null && layoutCallback != null) {
            float startOffset = selectedAnchorInfo.startPositionOffset + draggedSliderOffset + trackScrollOffset;
            // A span that would start before zero is floored at 0 before the timestamp lookup.
            startOffset = Math.max(0, startOffset);
            float endOffset = selectedAnchorInfo.endPositionOffset + draggedSliderOffset + trackScrollOffset;

            long startTimestamp = TrackLayoutCallback.offsetToTimestamp(startOffset);
            long endTimestamp = TrackLayoutCallback.offsetToTimestamp(endOffset);
            // With no target anchor the previous dragSwapRow is kept, which starts at -1.
            if (dragTargetInfo != null) {
                dragSwapRow = dragTargetInfo.layoutPosition;
            }

            // A column search runs only when the clip has changed rows or its span has left the
            // bounds recorded at long press; otherwise it keeps its own column.
            if (dragSwapRow != selectedAnchorInfo.layoutPosition ||
                    (int) startOffset < (int) dragLeftBound || (int) endOffset > dragRightBound) {
                dragSwapColumn = layoutCallback.findSwapColumn(dragSwapRow, startTimestamp, endTimestamp, selectedAnchorInfo.lineItem);
            } else {
                dragSwapColumn = selectedAnchorInfo.subPosition;
            }


            // A negative column turns the floating copy to the invalid color, and on release the
            // -1 blocks onClipDragEnd.
            if (dragSwapColumn < 0) {
                dragItemHelper.setColor(layoutCallback.getInvalidDragColor());
            } else {
                dragItemHelper.setColor(layoutCallback.getDragColor());
            }

        }

        // leftBound is how many pixels remain before startActiveOffset. Example: leftBound 10 with
        // delta -25 becomes -10, while delta -5 stays. A bound already passed, e.g. -4, turns
        // delta into +4 and pulls the clip back.
        if (delta < 0) {
            float leftBound = selectedAnchorInfo.startActiveOffset + draggedSliderOffset + trackScrollOffset;
            if (Math.abs(leftBound) < 1) {
                delta = -leftBound;
            } else if (!(leftBound > Math.abs(delta))) {
                delta = -leftBound;
            }
        } else if (delta > 0) {
            // Mirror of the left case: rightBound 12 with delta 30 gives 12, and a bound within
            // one pixel of zero is applied as is.
            float rightBound = selectedAnchorInfo.dragEndActiveOffset - draggedSliderOffset - trackScrollOffset;
            if (Math.abs(rightBound) < 1) {
                delta = rightBound;
            } else if (!(rightBound > Math.abs(delta))) {
                delta = rightBound;
            }
        }
        return delta;
    }

    /**
     * Called by the gesture listener on a confirmed single tap and on a double tap; the returned
     * value is passed back to the detector.
     */
    protected abstract boolean handleSingleTap(MotionEvent e);
    protected abstract boolean handleDoubleTap(MotionEvent e);
    /**
     * Both factories are called once from the constructor, and their results are used without null
     * checks in several touch paths.
     */
    protected abstract TrackSegment createSeekAnchorHelper(Context context);
    protected abstract TrackLabelDrawer createDragItemHelper(Context context);

    public abstract int getTrackType();

    /**
     * Left empty, so a child's request to stop interception does not reach this listener, and it
     * keeps seeing every event.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Returns the given anchor unchanged when y is outside the panel or the point is inside that
     * anchor's clip rect, so it can return null when passed null. Otherwise it builds a new anchor
     * at the point.
     */
    protected final AnchorInfo createAnchorInfo(AnchorInfo anchorInfo, float x, float y) {
        if (y < 0f || y > getHeight() ||
                (anchorInfo != null && anchorInfo.lineItemRect != null && anchorInfo.lineItemRect.contains(x, y))) {
            return anchorInfo;
        }
        return new AnchorInfo(this, layoutCallback, x, y);
    }

    protected final void setSeekAnchor(AnchorInfo anchorInfo) {
        setSeekAnchor(anchorInfo, false);
    }

    /**
     * A null anchor clears the selection: the old clip view is restored, the helper is emptied and
     * the callback gets false with -1, -1. Otherwise the previous anchor is restored before the
     * new one takes the helper. showText only chooses which callback variant is called.
     */
    protected final void setSeekAnchor(AnchorInfo anchorInfo, boolean showText) {
        if (anchorInfo == null) {
            restoreAnchorView(seekAnchorInfo);
            this.seekAnchorInfo = null;
            this.tempAnchorInfo = null;

            if (seekAnchorHelper != null) {
                seekAnchorHelper.setBounds((RectF) null);
                seekAnchorHelper.clear();
                seekAnchorHelper.setOwner((AnchorInfo) null);
            }

            if (layoutCallback != null) {
                if (showText) {
                    layoutCallback.onSelectionChangedWithText(false, -1, -1);
                } else {
                    layoutCallback.onSelectionChanged(false, -1, -1);
                }
            }

        } else {
            restoreAnchorView(seekAnchorInfo);
            this.seekAnchorInfo = anchorInfo;

            if (seekAnchorHelper != null) {

                seekAnchorHelper.setOwner(this.seekAnchorInfo);
                // The limit is updated after setOwner, because it depends on the new owner.
                seekAnchorHelper.updateLimit();

                if (seekAnchorInfo.lineItem != null) {
                    seekAnchorHelper.setText(seekAnchorInfo.lineItem.getTitle());
                    if (layoutCallback != null && anchorInfo.lineItem != null) {
                        if (showText) {
                            layoutCallback.onSelectionChangedWithText(true, anchorInfo.layoutPosition, anchorInfo.subPosition);
                        } else {
                            layoutCallback.onSelectionChanged(true, anchorInfo.layoutPosition, anchorInfo.subPosition);
                        }
                    }

                    // Lets the row's parent intercept again once the handles are in place.
                    if (seekAnchorInfo.lineRecycler != null) {
                        final ViewParent parent = seekAnchorInfo.lineRecycler.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // Without a clip item the anchor is still stored, but no title or selection
                    // callback is produced; the case is only logged and reported to the crash
                    // reporter.
                    LogUtils.e("TrackPanel", "mSeekAnchorInfo.mSelectedClipItem is null");
                    Crashlytics.logException(new Exception("mSeekAnchorInfo.mSelectedClipItem is null"));
                }
            }
        }
    }

    /**
     * Decides whether the panel takes over the gesture. Returning true sends the rest of it to
     * onTouchEvent; returning false leaves it to the row lists.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        if (debugEnabled) {
            LogUtils.e("TrackPanel", "onInterceptTouchEvent: beforeGesture " + ScreenUtils.describeMotionEvent(event));
        }
        gestureDetector.onTouchEvent(event);

        // 是否拦截触摸处理
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A double tap or a too-quick tap swallows the whole gesture from its first event.
                if (doubleTapped || tapTooQuick) {
                    return true;
                }
                seekMoved = false;
                startX = x;
                this.downX = x;
                startY = y;
                this.downY = y;

                // Stops and unhooks every row list, here and in linked panels, and cancels any
                // leftover drag before a new anchor is built.
                detachAllTrackViews();
                resetDragState();

                tempAnchorInfo = createAnchorInfo(tempAnchorInfo, x, y);
                if (tempAnchorInfo.lineRecycler != null) {
                    if (layoutCallback != null) {
                        layoutCallback.onTrackTouchDown();
                    }
                    // Other panels' row lists are silenced so that only the touched row's list
                    // carries childScrollListener.
                    detachOtherPanelListeners();
                    tempAnchorInfo.lineRecycler.addOnScrollListener(childScrollListener);
                }
                LogUtils.e("TrackPanel", "onInterceptTouchEvent-action down: add child scroll listener");
                // The down is never intercepted, so the row list still receives it and can scroll
                // if no anchor takes over.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (debugEnabled) {
                    LogUtils.e("TrackPanel", "onInterceptTouchEvent: move");
                }
                if (doubleTapped || tapTooQuick) {
                    return true;
                }
                if (hasSeekAnchor()) {
                    if (!seekMoved) {
                        seekMoved = true;

                        // The handle is chosen from the start point, not the current one, so a
                        // finger that slides off the handle keeps trimming the same edge.
                        if (seekAnchorHelper.hitsLeftHandle(startX, startY)) {
                            seekMoveAction = 0;
                            LogUtils.e("TesterLog-Track", "TrackPanel MOVE_ACTION_LEFT");
                            layoutCallback.onClipEdgeDragStart(seekAnchorInfo.layoutPosition, seekAnchorInfo.subPosition, seekMoveAction == 0);
                        } else if (seekAnchorHelper.hitsRightHandle(startX, startY)) {
                            seekMoveAction = 1;
                            LogUtils.e("TesterLog-Track", "TrackPanel MOVE_ACTION_RIGHT");
                            layoutCallback.onClipEdgeDragStart(seekAnchorInfo.layoutPosition, seekAnchorInfo.subPosition, seekMoveAction == 0);
                        } else {
                            seekMoveAction = -1;
                            LogUtils.e("TesterLog-Track", "TrackPanel MOVE_ACTION_IDLE");
                        }
                    }

                    // 仅当选中了拖动区域，才拦截处理控制区域一起拖
                    if (seekMoveAction == -1) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (debugEnabled) {
                    LogUtils.e("TrackPanel", "onInterceptTouchEvent, action up");
                }
                // The pending flags are consumed here, so the next gesture starts clear.
                if (doubleTapped || tapTooQuick) {
                    doubleTapped = false;
                    tapTooQuick = false;
                    return true;
                }
                // A seek release keeps the anchor and its handles, while a move release resets all
                // drag state.
                if (hasSeekAnchor()) {
                    endSeekDrag(x, y);
                } else {
                    endSelectedDrag(x, y);
                }
                break;
        }

        // While either anchor is active, the parent may not intercept, so it cannot take the
        // gesture mid-drag.
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(hasSelectedAnchor() || hasSeekAnchor());
        }
        return hasSeekAnchor() || hasSelectedAnchor();
    }

    /**
     * Removes the scroll listener from, and stops, every row list of each other linked panel; this
     * panel's own lists are skipped.
     */
    private void detachOtherPanelListeners() {
        if (layoutCallback != null) {
            Set<RecyclerView> recyclerViews = layoutCallback.getLinkedTrackViews();
            if (recyclerViews != null && recyclerViews.size() > 0) {
                for (RecyclerView recyclerView : recyclerViews) {
                    if (recyclerView instanceof TrackPanel && this != recyclerView) {
                        TrackPanel otherPanel = (TrackPanel) recyclerView;
                        if (otherPanel.trackAdapter != null) {
                            Set<RecyclerView> attachedLists = otherPanel.trackAdapter.getAttachedLists();
                            if (attachedLists != null && attachedLists.size() > 0) {
                                for (RecyclerView child : attachedLists) {
                                    child.setOnScrollListener((RecyclerView.OnScrollListener) null);
                                    child.stopScroll();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for gestures that interception claimed. With no anchor active, it just clears the
     * tap flags on release and logs the positions.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        if (debugEnabled) {
            LogUtils.e("TrackPanel", "onTouchEvent: beforeGesture " + ScreenUtils.describeMotionEvent(event));
        }
        gestureDetector.onTouchEvent(event);

        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getActionMasked();

        if (!hasSeekAnchor() && !hasSelectedAnchor()) {

            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                doubleTapped = false;
                tapTooQuick = false;
            }

            LogUtils.e("TrackPanel", "onTouchEvent process failed, " +
                    "mSeekAnchorInfoRow" + (seekAnchorInfo == null ? -1 : seekAnchorInfo.layoutPosition) +
                    ", mSeekAnchorInfoColumn" + (seekAnchorInfo == null ? -1 : seekAnchorInfo.subPosition) +
                    ", mSelectedRow=" + (selectedAnchorInfo == null ? -1 : selectedAnchorInfo.layoutPosition) +
                    ", mSelectedColumn=" + (selectedAnchorInfo == null ? -1 : selectedAnchorInfo.subPosition));
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (debugEnabled) {
                    LogUtils.e("TrackPanel", "onTouchEvent, action move");
                }

                if (doubleTapped || tapTooQuick) {
                    return;
                }

                // Until the first move has picked a handle in interception, moves are ignored.
                if (hasSeekAnchor() && !seekMoved) {
                    return;
                }
                // Delta is measured from the previous event, e.g. moves to 105 then 112 after a
                // down at 100 give 5 then 7.
                float deltaX = x - downX;
                if (hasSeekAnchor()) {
                    // 移动控制区域
                    final float edgeOffset = seekMoveAction == 0 ?
                            seekAnchorHelper.getEdgeOffset(true, deltaX) :
                            seekMoveAction == 1 ?
                                    seekAnchorHelper.getEdgeOffset(false, deltaX) : 0;
                    if (edgeOffset != 0) {
                        layoutCallback.onClipEdgeDragged(
                                seekAnchorInfo.layoutPosition,
                                seekAnchorInfo.subPosition,
                                edgeOffset, seekMoveAction == 0);
                    }
                } else {
                    // 拖动轨道中的item
                    float clampY = Math.min(Math.max(y, 0), getHeight());
                    if (y >= 0 && y <= getHeight()) {
                        if (dragInBounds && selectedAnchorInfo != null
                                && selectedAnchorInfo.dragBoundRect != null
                                && !selectedAnchorInfo.dragBoundRect.contains(x, y)) {
                            dragInBounds = false;
                            selectedAnchorInfo.updateOffsets(layoutCallback, true);
                        }
                    }

                    dragTargetInfo = createAnchorInfo(dragTargetInfo, x, clampY);
                    if (dragTargetInfo != null && dragTargetInfo.lineItemRect != null) {
                        dragItemHelper.setTop(dragTargetInfo.lineItemRect.top);
                    }

                    // The floating copy is shifted by the clamped delta, not the raw one, so it
                    // stops at its active bounds.
                    deltaX = clampDragDeltaX(x, deltaX);
                    dragItemHelper.offsetBounds(deltaX);
                }

                // Runs the edge check at once for this position; removeCallbacks first ensures at
                // most one repost is pending.
                edgeScrollRunnable.setPosition(x, y);
                removeCallbacks(edgeScrollRunnable);
                edgeScrollRunnable.run();

                // Updated only after processing, so the next delta starts from this event.
                downX = x;
                downY = y;

                ViewCompat.postInvalidateOnAnimation(this);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (debugEnabled) {
                    LogUtils.e("TrackPanel", "onTouchEvent, action up");
                }

                // Any release stops the auto-scroll loop before anything else runs.
                removeCallbacks(edgeScrollRunnable);

                if (doubleTapped || tapTooQuick) {
                    doubleTapped = false;
                    tapTooQuick = false;
                    return;
                }
                // A plain tap on a selected clip reports onSeekAnchorTapped and returns early,
                // keeping the selection and skipping the trim end.
                if (singleTapUp) {
                    if (debugEnabled) {
                        LogUtils.e("TrackPanel", "onTouchEvent: action up mIsSingleTapUp");
                    }
                    singleTapUp = false;
                    if (hasSeekAnchor()) {
                        if (layoutCallback != null) {
                            layoutCallback.onSeekAnchorTapped();
                        }
                        return;
                    }
                }

                if (hasSeekAnchor()) {
                    if (layoutCallback != null) {
                        layoutCallback.onTrackTouchUp();
                    }

                    releaseAnchorInfo(seekAnchorInfo, false);

                    if (seekAnchorInfo != null && seekAnchorInfo.lineItemRect != null && seekAnchorHelper.getBounds() != null) {
                        if (layoutCallback != null && trackAdapter != null) {
                            // The final trimmed offset comes from the handle that was grabbed;
                            // seekMoveAction 0 means the start edge changed.
                            final float edgeOffset = seekAnchorHelper.getEdgeOffset(seekMoveAction == 0);
                            final boolean startChanged = seekMoveAction == 0;
                            layoutCallback.onClipEdgeDragEnd(seekAnchorInfo.layoutPosition, seekAnchorInfo.subPosition, startChanged, edgeOffset);

                            // Rebinds the trimmed clip and the one after it, or only the clip when
                            // it is the last. Example: 5 items gives 4; subPosition 4 rebinds 1
                            // item, while subPosition 2 rebinds items 2 and 3.
                            int itemCount = seekAnchorInfo.lineRecycler.getAdapter().getItemCount() - 1;

                            seekAnchorInfo.lineRecycler.getAdapter().notifyItemRangeChanged(seekAnchorInfo.subPosition,
                                    itemCount != seekAnchorInfo.subPosition ? 2 : 1);

                            try {
                                // Registers a global-layout listener built with this panel on the
                                // row list, so it runs once the rebinds above are laid out.
                                seekAnchorInfo.lineRecycler.getViewTreeObserver().
                                        addOnGlobalLayoutListener(new LayoutReadyListener(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Set back to idle only when the drag end was reported, before endSeekDrag
                        // resets the touch points.
                        seekMoveAction = -1;
                    }

                    endSeekDrag(x, y);
                } else {
                    if (layoutCallback != null) {
                        layoutCallback.onTrackTouchUp();
                    }

                    releaseAnchorInfo(selectedAnchorInfo, false);

                    if (selectedAnchorInfo != null && selectedAnchorInfo.lineItemRect != null) {
                        final RectF dragBounds = dragItemHelper.getBounds();
                        // The move is committed only with a valid row and column; the offset
                        // passed is the total horizontal pixel shift, counting both the finger and
                        // the scroll.
                        if (dragSwapRow != -1 && dragSwapColumn != -1) {
                            final float trackScrollOffset = getTrackScrollOffset();
                            final float draggedSliderOffset = getDraggedSliderOffset();
                            if (layoutCallback != null && trackAdapter != null) {
                                layoutCallback.onClipDragEnd(selectedAnchorInfo.layoutPosition,
                                        selectedAnchorInfo.subPosition,
                                        dragSwapRow,
                                        dragSwapColumn,
                                        draggedSliderOffset + trackScrollOffset);

                                if (selectedAnchorInfo.layoutPosition == dragSwapRow) {
                                    trackAdapter.notifyItemChanged(selectedAnchorInfo.layoutPosition);
                                } else {
                                    // A cross-row drop rebinds every row between source and
                                    // target, e.g. rows 4 and 1 give start 1 and count 4.
                                    final int startRow = Math.min(selectedAnchorInfo.layoutPosition, dragSwapRow);
                                    final int itemCount = Math.abs(selectedAnchorInfo.layoutPosition - dragSwapRow) + 1;
                                    trackAdapter.notifyItemRangeChanged(startRow, itemCount);
                                }
                            }

                            LogUtils.e("TrackPanel", "trackScrollOffset=" + trackScrollOffset +
                                    ", draggedSliderOffset=" + draggedSliderOffset);
                        } else {
                            LogUtils.e("TrackPanel", "finishedDragSlider failed, mDragFinishedSwapRow=" + dragSwapRow +
                                    ", mDragFinishedSwapColumn=" + dragSwapColumn);
                        }
                    }

                    endSelectedDrag(x, y);
                }
                break;
        }
    }

    /**
     * Horizontal distance between the floating copy's center and the source clip's center; it
     * needs both the copy's bounds and selectedAnchorInfo to be set.
     */
    private float getDraggedSliderOffset() {
        return dragItemHelper.getBounds().centerX() -
                selectedAnchorInfo.lineItemRect.centerX();
    }

    /**
     * Pixels scrolled since the long press, found by converting the change in the callback's
     * current position.
     */
    private float getTrackScrollOffset() {
        return TrackLayoutCallback.timestampToOffset(layoutCallback.getCurrentPosition() - dragStartOffset);
    }

    /**
     * Ends a handle gesture but keeps seekAnchorInfo, so the handles stay. The temp anchor's row
     * gets a synthetic cancel, and the parent stays blocked from intercepting.
     */
    private void endSeekDrag(float x, float y) {
        startX = x;
        this.downX = x;
        startY = y;
        this.downY = y;

        releaseAnchorInfo(tempAnchorInfo, true);
        this.tempAnchorInfo = null;

        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Ends a move gesture by resetting timers, touch points, target and swap indices, then lets
     * the parent intercept again.
     */
    private void endSelectedDrag(float x, float y) {
        startX = x;
        this.downX = x;
        startY = y;
        this.downY = y;

        selectedEdgeScrollTime = Long.MIN_VALUE;
        resetDragState();

        releaseAnchorInfo(tempAnchorInfo, true);
        this.tempAnchorInfo = null;
        dragTargetInfo = null;
        dragInBounds = true;

        dragSwapRow = -1;
        dragSwapColumn = -1;

        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Shows the real clip view again, since it is hidden while the overlay or floating copy stands
     * in for it. The parent's disallow flag is the inverse of hasSeekAnchor at call time;
     * setSeekAnchor(null) calls this before clearing the field, so it passes false.
     */
    private void restoreAnchorView(AnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            if (anchorInfo.subHolder != null && anchorInfo.subHolder.itemView != null) {
                anchorInfo.subHolder.itemView.setAlpha(1);
            }

            if (anchorInfo.lineRecycler != null) {
                final ViewParent parent = anchorInfo.lineRecycler.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!hasSeekAnchor());
                }
            }
        }
    }

    /**
     * Either index at -1 counts as no anchor; onLongPress writes -1 to mark a failed pick.
     */
    final boolean hasSeekAnchor() {
        return seekAnchorInfo != null &&
                seekAnchorInfo.layoutPosition != -1 &&
                seekAnchorInfo.subPosition != -1;
    }

    private boolean hasSelectedAnchor() {
        return selectedAnchorInfo != null &&
                selectedAnchorInfo.layoutPosition != -1 &&
                selectedAnchorInfo.subPosition != -1;
    }

    /**
     * Clears the floating copy and resets its color, restores the view it was standing in for, and
     * also restores selectedAnchorInfo if that is a different anchor. Always ends with no selected
     * anchor, so any callback that reaches this cancels a move in progress.
     */
    final void resetDragState() {
        final RectF dragRect = dragItemHelper.getBounds();
        dragItemHelper.setBounds((RectF) null);
        dragItemHelper.setColor(layoutCallback.getDragColor());

        ViewCompat.postInvalidateOnAnimation(this);

        restoreAnchorView(dragItemHelper.getItem());

        if (selectedAnchorInfo != null && dragItemHelper.getItem() != null) {
            if (dragItemHelper.getItem() != selectedAnchorInfo) {
                restoreAnchorView(selectedAnchorInfo);
                LogUtils.e("TrackPanel", "double check anchorInfo, force clear selectedAnchorInfo");
            } else {
                LogUtils.e("TrackPanel", "clear DragItemWrapper With AnchorInfo, " + dragItemHelper.getItem());
            }
        }
        selectedAnchorInfo = null;
        dragItemHelper.setItem((AnchorInfo) null);
    }

    /**
     * In both cases it removes the row list's single scroll listener and stops its fling.
     * resetMoveAction additionally delivers a synthetic cancel at (0,0) and clears every added
     * scroll listener.
     */
    protected static void releaseAnchorInfo(AnchorInfo anchorInfo, boolean resetMoveAction) {
        if (anchorInfo != null && anchorInfo.lineRecycler != null) {
            if (resetMoveAction) {
                final RecyclerView view = anchorInfo.lineRecycler;
                if (view != null) {
                    // cancel the touch sequence the child list is still handling
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent touchCancel = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                    view.onTouchEvent(touchCancel);

                    view.clearOnScrollListeners();
                }
            }
            anchorInfo.lineRecycler.setOnScrollListener((RecyclerView.OnScrollListener) null);
            anchorInfo.lineRecycler.stopScroll();
        }
    }

    /**
     * Touches only visible row lists other than the panel itself; linked panels call this from
     * detachAllTrackViews.
     */
    public final void detachChildViews() {
        if (trackAdapter != null) {
            Set<RecyclerView> childViews = trackAdapter.getAttachedLists();

            if (childViews != null && childViews.size() > 0) {
                for (RecyclerView childView : childViews) {
                    if (childView != this && childView != null && childView.getVisibility() == VISIBLE) {
                        childView.stopScroll();
                        childView.setOnScrollListener((RecyclerView.OnScrollListener) null);
                        childView.clearOnScrollListeners();
                    }
                }
            }
        }
    }

    /**
     * Unlike detachChildViews, it treats this panel's row lists regardless of visibility, then
     * does the same for linked panels, or for plain linked lists directly.
     */
    private void detachAllTrackViews() {
        if (trackAdapter != null) {
            Set<RecyclerView> childViews = trackAdapter.getAttachedLists();

            if (childViews != null && childViews.size() > 0) {
                for (RecyclerView childView : childViews) {
                    childView.clearOnScrollListeners();
                    childView.stopScroll();
                    childView.setOnScrollListener((RecyclerView.OnScrollListener) null);
                }
            }
        }

        if (layoutCallback != null) {
            Set<RecyclerView> linkedTracks = layoutCallback.getLinkedTrackViews();
            if (linkedTracks != null && linkedTracks.size() > 0) {
                for (RecyclerView view : linkedTracks) {
                    if (view instanceof TrackPanel) {
                        ((TrackPanel) view).detachChildViews();
                    } else {
                        view.clearOnScrollListeners();
                        view.stopScroll();
                        view.setOnScrollListener((RecyclerView.OnScrollListener) null);
                    }
                }
            }
        }
    }

    public final void refreshTrackViews() {
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a scroll from another panel: it moves the handles and visible row lists, reports any
     * exception to the crash reporter instead of throwing, and then cancels this panel's move
     * gesture through resetDragState.
     */
    public final void scrollTracksBy(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }

        if (hasSeekAnchor()) {
            seekAnchorHelper.scrollBy(dx);
            ViewCompat.postInvalidateOnAnimation(this);
        }


        try {
            if (trackAdapter != null) {
                Set<RecyclerView> childLists = trackAdapter.getAttachedLists();
                if (childLists != null) {
                    for (RecyclerView childLayout : childLists) {
                        if (childLayout != null && childLayout.getVisibility() == VISIBLE) {
                            childLayout.scrollBy(dx, dy);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(new Exception(e));
        }

        resetDragState();
    }

    /**
     * view is the list that already scrolled and is skipped. Linked panels receive scrollTracksBy,
     * which does not propagate further, so the copy stops after one level.
     */
    void propagateScroll(RecyclerView view, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }

        if (hasSeekAnchor()) {
            seekAnchorHelper.scrollBy(dx);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        if (trackAdapter != null) {
            Set<RecyclerView> childLists = trackAdapter.getAttachedLists();
            if (childLists != null && childLists.size() > 0) {
                for (RecyclerView childLayout : childLists) {
                    if (view == childLayout) {
                        continue;
                    }
                    childLayout.scrollBy(dx, dy);
                }
            }
        }

        if (layoutCallback != null) {
            Set<RecyclerView> linkedTracks = layoutCallback.getLinkedTrackViews();
            if (linkedTracks != null && linkedTracks.size() > 0) {
                for (RecyclerView view2 : linkedTracks) {
                    if (this == view2) {
                        continue;
                    }

                    if (view2 instanceof TrackPanel) {
                        ((TrackPanel) view2).scrollTracksBy(dx, dy);
                    } else {
                        view2.scrollBy(dx, dy);
                    }
                }
            }
        }
    }

    /**
     * Registers the panel with the callback again on each attach, undone on detach below.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.e("TrackPanel", "onAttachedToWindow: ");
        if (layoutCallback != null) {
            layoutCallback.setTrackPanel(this);
            layoutCallback.setPanelCallback((TrackPanelCallback) this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e("TrackPanel", "onDetachedFromWindow: ");
        if (layoutCallback != null) {
            layoutCallback.setTrackPanel((TrackPanel) null);
            layoutCallback.setPanelCallback((TrackPanelCallback) null);
        }
    }

    /**
     * Setting the callback builds a new layout manager, with reverse layout taken from the
     * callback class. It creates the row adapter only once, passes on any pending offset restored
     * earlier, and finally rebinds all rows.
     */
    public final void setLayoutCallback(TrackLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
        LogUtils.log("TrackPanel", "setTrackPanelCallback: " + (this.layoutCallback == null));

        if (layoutCallback != null) {
            layoutCallback.setTrackPanel(this);
            layoutCallback.setPanelCallback((TrackPanelCallback) this);

            dragItemHelper.setColor(layoutCallback.getDragColor());
            layoutManager = new NoVerticalScrollLayoutManager(this, context);
            setLayoutManager(layoutManager);

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.setReverseLayout(TrackLayoutCallback.isReverseLayout());
            }
        }

        if (trackAdapter == null) {
            trackAdapter = new TrackRowAdapter(context, layoutCallback);
            setAdapter(trackAdapter);
        }
        if (savedState != null) {
            trackAdapter.setPendingOffset(savedState.scrollOffset);
        }
        trackAdapter.setCallback(layoutCallback);
        trackAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when no layout manager is set, the row is not laid out, or its view is not a
     * TrackView.
     */
    public final TrackView getTrackViewAt(int position) {
        View view = null;
        if (layoutManager != null) {
            view = layoutManager.findViewByPosition(position);
        }
        if (view != null && view instanceof TrackView) {
            return (TrackView) view;
        }
        return null;
    }

    public final void setTypeface(Typeface typeface) {
        if (seekAnchorHelper != null) {
            seekAnchorHelper.setTypeface(typeface);
        }

        if (dragItemHelper != null) {
            dragItemHelper.setTypeface(typeface);
        }
    }

    @Override
    public final void onTracksChanged() {
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds one row, then hides the whole panel when the callback reports zero tracks and shows
     * it otherwise.
     */
    @Override
    public final void onItemChanged(int trackPosition) {
        if (trackAdapter != null) {
            trackAdapter.notifyItemChanged(trackPosition);
            if (layoutCallback.getTrackCount() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops the selection and redraws the decorations that draw the overlay.
     */
    @Override
    public final void onDragFinished() {
        clearSeekAnchor();
        invalidateItemDecorations();
    }

    /**
     * Does nothing unless drag mode is on; the rows are rebound so they reflect the mode change.
     */
    public final void exitDragMode() {
        if (layoutCallback.dragModeEnabled) {
            layoutCallback.dragModeEnabled = false;
            releaseAnchorInfo(tempAnchorInfo, false);
            clearSeekAnchor();
            refreshTrackViews();
        }
    }

    /**
     * Returns true only when this call switched drag mode on.
     */
    public final boolean enterDragMode() {
        if (!layoutCallback.dragModeEnabled) {
            layoutCallback.dragModeEnabled = true;
            releaseAnchorInfo(tempAnchorInfo, false);
            refreshTrackViews();
            return true;
        }
        return false;
    }

    public final void clearSeekAnchor() {
        if (hasSeekAnchor()) {
            setSeekAnchor(null, false);
            invalidateItemDecorations();
        }
    }

    /**
     * Selects a clip by its index in the callback. Row and column come from the clip itself, and
     * nothing happens unless that row is currently laid out. The clip view is hidden so the handle
     * overlay is drawn in its place.
     */
    public final void setSelectedItem(int position) {
        LogUtils.e("TrackPanel", "setSelectedItem: " + position);
        BaseClipItem clipItem = layoutCallback.getClipItem(position);
        if (clipItem != null) {
            int column = clipItem.getClip().column;
            int row = clipItem.getClip().row;

            TrackView trackView = getTrackViewAt(row);

            if (trackView != null) {
                tempAnchorInfo = new AnchorInfo(this, layoutCallback, row, column);

                if (tempAnchorInfo.lineItem != null && tempAnchorInfo.subHolder != null) {
                    setSeekAnchor(tempAnchorInfo, false);
                    if (tempAnchorInfo.subHolder != null) {
                        tempAnchorInfo.subHolder.itemView.setAlpha(0f);
                    }
                    invalidateItemDecorations();
                } else {

                    LogUtils.e("TrackPanel", (tempAnchorInfo.lineItem == null ? "mTempAnchorInfo.mSelectedClipItem == null " : "")
                            + (tempAnchorInfo.subHolder == null ? "\nmTempAnchorInfo.mClipItemViewHolder == null " : ""));
                    Crashlytics.logException(new Exception((tempAnchorInfo.lineItem == null ? "mTempAnchorInfo.mSelectedClipItem == null " : "")
                            + (tempAnchorInfo.subHolder == null ? "\nmTempAnchorInfo.mClipItemViewHolder == null " : "")));
                }
            }
        }
    }

    /**
     * One animator is created and reused; a second call cancels it and replays from the first
     * color. ArgbEvaluator blends each color channel separately, where plain int interpolation
     * would blend the packed value.
     */
    protected final void startBackgroundAnimation() {
        if (backgroundAnimator == null) {
            final TrackPanel clipPanel = this;
            backgroundAnimator = ObjectAnimator.ofInt(clipPanel,
                    "backgroundColor",
                    0xff222222,
                    0xff0c0c0c);
            backgroundAnimator.setDuration(500);
            backgroundAnimator.setInterpolator(new AccelerateInterpolator());
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
        } else {
            backgroundAnimator.cancel();
        }
        backgroundAnimator.start();
    }

    /**
     * True when the event lands on either trim handle of the current seek anchor.
     */
    protected final boolean isTouchOnAnchor(MotionEvent e) {
        final float touchX = e.getX();
        final float touchY = e.getY();
        return seekAnchorHelper.hitsLeftHandle(touchX, touchY) || seekAnchorHelper.hitsRightHandle(touchX, touchY);
    }

    /**
     * Adds the panel's scroll offset to the view state; -1 means none was saved. The parcel
     * constructor reads the float after the super state, matching the write order.
     */
    static class SavedTrackState extends AbsSavedState {
        float scrollOffset = -1;

        SavedTrackState(Parcel source, ClassLoader loader) {
            super(source, loader);
            scrollOffset = source.readFloat();
        }

        SavedTrackState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeFloat(scrollOffset);
        }

        /**
         * Parcelable requires this static field to rebuild the state after process recreation.
         */
        public static final Creator<SavedTrackState> CREATOR =
                new SavedTrackStateCreator();
    }

    /**
     * Drives auto-scroll from the last touch position. Each run tries the seek case first and then
     * the move case, and reposts on the next animation frame only while one of them scrolled, so
     * the loop ends when the finger leaves the edge zone.
     */
    private final class EdgeScrollRunnable implements Runnable {
        private float lastX = -1, lastY = -1;

        final void setPosition(float x, float y) {
            lastX = x;
            lastY = y;
        }

        @Override
        public final void run() {
            if (hasSeekAnchor() && scrollSeekAtEdge(lastX)) {
                removeCallbacks(edgeScrollRunnable);
                ViewCompat.postOnAnimation(TrackPanel.this, this);
            } else if (hasSelectedAnchor() && scrollSelectedAtEdge(lastX)) {
                removeCallbacks(edgeScrollRunnable);
                ViewCompat.postOnAnimation(TrackPanel.this, this);
            }
        }
    }

    /**
     * Sets the tap flags read by both touch methods and starts a move on long press.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            LogUtils.e("TrackPanel", "onDown: ");
            tapTooQuick = false;
            if (!doubleTapped) {
                // Only when no double tap is pending: e.g. a double tap at 1000 ms and a down at
                // 1400 ms gives too quick, while a down at 1600 ms does not.
                if (System.currentTimeMillis() - lastDoubleTapTime <= 500) {
                    LogUtils.e("TrackPanel", "mDoubleTapTime: too quick");
                    tapTooQuick = true;
                }
            }
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            LogUtils.e("TrackPanel", "onSingleTapUp: ");
            singleTapUp = true;
            return true;
        }

        /**
         * Fires only once the double-tap window has passed, so the deferred single tap no longer
         * needs the pending flag.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.e("TrackPanel", "onSingleTapConfirmed: ");
            singleTapUp = false;
            return handleSingleTap(e);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            if (debugEnabled) {
                LogUtils.e("TrackPanel", "onDoubleTap: ");
            }
            // Recording the time here blocks downs within the next 500 ms through onDown.
            lastDoubleTapTime = System.currentTimeMillis();
            singleTapUp = false;
            doubleTapped = true;
            return handleDoubleTap(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            if (debugEnabled) {
                LogUtils.e("TrackPanel", "onLongPress: ");
            }
            // Long press does nothing outside drag mode.
            if (!layoutCallback.dragModeEnabled) {
                return;
            }

            dragInBounds = true;
            selectedEdgeScrollTime = Long.MIN_VALUE;
            // The start position and the cleared flags give getTrackScrollOffset and the edge
            // timer a fresh base for this drag.
            dragStartOffset = layoutCallback.getCurrentPosition();
            // The clip is picked at the ACTION_DOWN point, not where the press is reported.
            selectedAnchorInfo = createAnchorInfo(selectedAnchorInfo, startX, startY);
            if (selectedAnchorInfo != null && selectedAnchorInfo.subHolder != null && selectedAnchorInfo.lineItem != null) {
                dragLeftBound = selectedAnchorInfo.dragStartBoundOffset;
                dragRightBound = selectedAnchorInfo.dragEndBoundOffset;

                // Clears the trim selection so the two modes never hold an anchor at the same
                // time.
                setSeekAnchor(null);

                if (layoutCallback != null) {
                    layoutCallback.onClipDragStart(selectedAnchorInfo.layoutPosition, selectedAnchorInfo.subPosition);
                }

                if (selectedAnchorInfo.subHolder != null) {
                    // The real clip view is hidden, and the floating copy takes its rect and title
                    // and is drawn in its place until resetDragState.
                    selectedAnchorInfo.subHolder.itemView.setAlpha(0f);

                    dragItemHelper.setItem(selectedAnchorInfo);
                    dragItemHelper.setText(selectedAnchorInfo.lineItem.getTitle());
                    dragItemHelper.setBounds(selectedAnchorInfo.lineItemRect);
                }

                if (selectedAnchorInfo.lineRecycler != null) {
                    final ViewParent parent = selectedAnchorInfo.lineRecycler.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }

                ViewCompat.postInvalidateOnAnimation(TrackPanel.this);
            } else {
                if (selectedAnchorInfo != null) {
                    // A failed pick is marked with -1 positions, so hasSelectedAnchor stays false
                    // and no move begins.
                    selectedAnchorInfo.layoutPosition = -1;
                    selectedAnchorInfo.subPosition = -1;
                }
            }
        }
    }

}
