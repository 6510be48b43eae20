package com.jalralin.instashot.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.track.layouts.TrackLayoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The clips seek bar maps its scroll to (clip, time in clip) at the timeline's scale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HorizontalClipsSeekBarTest {

    private static MediaClip clip(long duration) {
        MediaClip clip = new MediaClip();
        clip.setStartTime(0L);
        clip.setEndTime(duration);
        return clip;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 150);
    }

    @Test
    public void scrollMapsToClipAndTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalClipsSeekBar bar = new HorizontalClipsSeekBar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(1080, 150));
        MediaClip slow = clip(4000000L);
        slow.setSpeed(0.5);
        WidgetManager.getInstance().setClips(Arrays.asList(clip(3000000L), slow));
        layout(bar);

        assertArrayEquals(new long[]{0L, 3000000L, 11000000L}, bar.getSegments());
        long pixel = TrackLayoutCallback.offsetToTimestamp(1.0F);

        // Half a second into the second clip, which lasts 8 s on the timeline at half speed.
        bar.setProgress(1, 500000L);
        layout(bar);
        long[] position = bar.getTimestamps();
        assertEquals(1L, position[0]);
        assertEquals(500000L, position[1], pixel);
        assertEquals(3500, bar.getTime(), pixel / 1000 + 1);

        // Scrolling back by two seconds of timeline crosses into the end of the first clip.
        bar.scrollBy(-Math.round(TrackLayoutCallback.timestampToOffset(2000000L)), 0);
        position = bar.getTimestamps();
        assertEquals(0L, position[0]);
        assertEquals(1500000L, position[1], 2 * pixel);

        // Past the end the pointer stays at the end of the last clip.
        bar.setProgress(1, 20000000L);
        assertEquals(1L, bar.getTimestamps()[0]);
        assertEquals(8000000L, bar.getTimestamps()[1], pixel);
        WidgetManager.getInstance().setClips(null);
    }
}
