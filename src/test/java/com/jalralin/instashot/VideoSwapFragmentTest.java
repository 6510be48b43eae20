/*
 * Works the clip panel of the two-clip editor: copy, drag reorder and delete, buttons acting on
 * the panel's chosen clip, opening the panel by touches on the clip strip, and rotate and flip.
 * setUp opens the editor and keeps its two clips as first and second; tearDown closes it.
 * openPanel asks the presenter for the panel on a clip index and runs the looper. stroke replays a
 * finger down, ten moves and a lift on the strip, with looper time passing between the moves.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.track.layouts.TrackLayoutCallback;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clip panel opened from the clips seek bar, and rotate and flip. */
@RunWith(RobolectricTestRunner.class)
public class VideoSwapFragmentTest {
    private VideoEditActivity activity;
    private MediaClip first;
    private MediaClip second;

    @Before
    public void setUp() throws Exception {
        activity = TwoClipEditor.open();
        first = TwoClipEditor.clip(0);
        second = TwoClipEditor.clip(1);
    }

    private VideoSwapFragment openPanel(int clipIndex) throws InterruptedException {
        TwoClipEditor.waitBetweenPanels();
        activity.mPresenter.openSwapFragment(clipIndex);
        TwoClipEditor.idle();
        VideoSwapFragment panel = TwoClipEditor.shown(activity, VideoSwapFragment.class);
        // Fails here, not at a later step, when the request did not show the panel.
        assertNotNull(panel);
        return panel;
    }

    private void tap(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Runs the click's work so that panel and clip changes are visible to the next assertion.
        TwoClipEditor.idle();
    }

    @After
    public void tearDown() {
        TwoClipEditor.close();
    }

    @Test
    public void duplicateMoveAndDeleteChangeTheProjectClips() throws Exception {
        openPanel(0);
        tap(R.id.btn_copy);
        ClipManager clips = ClipManager.getInstance(activity);
        // The copy goes in right after its source at index 1, pushing second to index 2, and the
        // panel closes.
        assertEquals(3, clips.getClipCount());
        MediaClip copy = clips.getClip(1);
        assertEquals(first.getPath(), copy.getPath());
        assertFalse(copy == first);
        assertSame(second, clips.getClip(2));
        assertNull(TwoClipEditor.shown(activity, VideoSwapFragment.class));
        // The first clip counted twice plus the second gives 00:11.
        assertEquals("Total 00:11", total());

        // The first clip dragged through the row past the copy, the finger held past the long-press
        // time: the panel stays open on the dragged clip, also once the finger is up.
        VideoSwapFragment panel = openPanel(0);
        RecyclerView list = panel.getView().findViewById(R.id.drag_recycler_view);
        View dragged = list.findViewHolderForAdapterPosition(0).itemView;
        float x = dragged.getX() + dragged.getWidth() / 2f;
        float y = dragged.getY() + dragged.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 60 ms apart: the finger is held 1200 ms and travels 20/16, that is 1.25
        // item widths, past the copy at index 1.
        for (int i = 1; i <= 20; i++) {
            TwoClipEditor.idle(60);
            x += dragged.getWidth() / 16f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertSame(panel, TwoClipEditor.shown(activity, VideoSwapFragment.class));
        // While the finger is still down, the dragged clip already sits at index 1 and the panel
        // selects it.
        assertEquals(1, panel.getSelectedIndex());
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TwoClipEditor.idle();
        assertSame(panel, TwoClipEditor.shown(activity, VideoSwapFragment.class));
        // After the lift the order is copy, first, second.
        assertSame(copy, clips.getClip(0));
        assertSame(first, clips.getClip(1));
        assertSame(second, clips.getClip(2));
        assertEquals(1, panel.getSelectedIndex());

        // Delete removes the selected clip, first at index 1, and closes the panel.
        tap(R.id.btn_delete);
        assertEquals(2, clips.getClipCount());
        assertSame(copy, clips.getClip(0));
        assertSame(second, clips.getClip(1));
        assertNull(TwoClipEditor.shown(activity, VideoSwapFragment.class));
        // Taking away first drops the total by 4 s, from 00:11 to 00:07, so the second clip is 3
        // s.
        assertEquals("Total 00:07", total());
    }

    /** The edit screen's total length label. */
    private String total() {
        return ((TextView) activity.findViewById(R.id.total_clips_duration)).getText().toString();
    }

    @Test
    public void panelButtonsActOnTheClipChosenInThePanelNotTheOneThePlayerIsOn() throws Exception {
        // The panel opened on index 1, the second clip, so its duplicate lands at index 2.
        openPanel(1);
        tap(R.id.btn_copy);
        MediaClip copy = TwoClipEditor.clip(2);
        assertEquals(second.getPath(), copy.getPath());
        assertSame(second, TwoClipEditor.clip(1));

        openPanel(1);
        // An extra wait, because the speed button opens another panel right after this one.
        TwoClipEditor.waitBetweenPanels();
        tap(R.id.btn_speed);
        VideoSpeedFragment speed = TwoClipEditor.shown(activity, VideoSpeedFragment.class);
        // Twelve moves at 100 reach 2.0x, and apply sets it on the clip chosen in the panel.
        for (int i = 0; i < 12; i++) {
            speed.onSpeedChanged(100);
        }
        speed.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(2.0f, second.getSpeed(), 0.0f);
        assertEquals(1.0f, first.getSpeed(), 0.0f);
        // First and the copy keep 1.0x: only the panel's chosen clip changed speed.
        assertEquals(1.0f, copy.getSpeed(), 0.0f);
    }

    /** A finger put down on the strip at from, moved to to in ten steps and lifted: a panel request. */
    private static void stroke(View strip, float from, float to) {
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
        for (int i = 1; i <= 10; i++) {
            TwoClipEditor.idle(20);
            // Linear steps: from 100 to 20, step 5 lands at 60 and step 10 at 20.
            float x = from + (to - from) * i / 10;
            strip.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, 20, 0));
        TwoClipEditor.idle();
        TwoClipEditor.panelRequested();
    }

    @Test
    public void aTapOrADragAndReleaseOnAClipInTheStripOpensThePanelOnIt() throws Exception {
        View strip = activity.findViewById(R.id.horizontal_clips_seekbar);
        // The second clip is drawn 4.5 s of timeline right of the pointer, which is at 0.
        float x = strip.getPaddingLeft() + TrackLayoutCallback.timestampToOffset(4500000L);
        TwoClipEditor.waitBetweenPanels();
        // With from equal to to, the stroke is a tap.
        stroke(strip, x, x);
        assertEquals(1, TwoClipEditor.shown(activity, VideoSwapFragment.class).getSelectedIndex());

        // Closed, then the strip dragged until the second clip is under the pointer, and let go.
        tap(R.id.middle_layout);
        // A tap on the middle layout has closed the panel.
        assertNull(TwoClipEditor.shown(activity, VideoSwapFragment.class));
        TwoClipEditor.waitBetweenPanels();
        // An 80 px drag to the left still selects index 1, because it ends with that clip under
        // the pointer.
        stroke(strip, x, x - 80);
        assertEquals(1, TwoClipEditor.shown(activity, VideoSwapFragment.class).getSelectedIndex());
    }

    @Test
    public void inAOneClipProjectATapOnTheClipOpensThePanelADragWithinItDoesNot() throws Exception {
        openPanel(1);
        // Deleting the second clip leaves one clip, which the strip is then tested on at 1 s.
        tap(R.id.btn_delete);
        View strip = activity.findViewById(R.id.horizontal_clips_seekbar);
        float x = strip.getPaddingLeft() + TrackLayoutCallback.timestampToOffset(1000000L);
        TwoClipEditor.waitBetweenPanels();
        // A 40 px drag that stays within the clip opens no panel.
        stroke(strip, x, x - 40);
        assertNull(TwoClipEditor.shown(activity, VideoSwapFragment.class));
        TwoClipEditor.waitBetweenPanels();
        stroke(strip, x, x);
        assertEquals(0, TwoClipEditor.shown(activity, VideoSwapFragment.class).getSelectedIndex());
        tap(R.id.btn_copy);
        // The single clip is copied, so the project has two clips again.
        assertEquals(2, ClipManager.getInstance(activity).getClipCount());
    }

    @Test
    public void rotateAndFlipTurnAndMirrorTheClip() throws Exception {
        // After menu item 17 the first clip reads 90, and after 15 it is mirrored.
        TwoClipEditor.tapMenu(activity, 17);
        assertEquals(90, first.getRotation());
        TwoClipEditor.tapMenu(activity, 15);
        assertTrue(first.isHorizontalFlip());

        openPanel(1);
        tap(R.id.btn_rotate);
        tap(R.id.btn_rotate);
        tap(R.id.btn_flip);
        tap(R.id.btn_flip);
        // Two rotates give 180 and two flips cancel out, while the first clip keeps its 90.
        assertEquals(180, second.getRotation());
        assertFalse(second.isHorizontalFlip());
        assertEquals(90, first.getRotation());
    }
}
