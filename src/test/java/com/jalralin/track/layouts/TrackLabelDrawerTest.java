/*
 * Checks, with a Canvas that only records what it is asked to draw, that TrackLabelDrawer paints
 * its rounded box before its text, so the text ends up on top of the box.
 */
package com.jalralin.track.layouts;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The label dragged along a track row shows its text over its box. */
@RunWith(RobolectricTestRunner.class)
public class TrackLabelDrawerTest {

    @Test
    public void theBoxIsPaintedUnderTheText() {
        final List<String> painted = new ArrayList<>();
        // Only drawRoundRect and drawText are overridden, so the list records just those two
        // calls, in the order the drawer makes them; any other drawing goes to the plain Canvas
        // unrecorded.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                painted.add("box");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                painted.add(text);
            }
        };
        TrackLabelDrawer label = new TrackLabelDrawer(RuntimeEnvironment.getApplication(), Color.GREEN, Color.BLACK, 9, 2);
        label.setBounds(new RectF(0, 0, 200, 40));
        label.setText("Hello");
        label.draw(canvas);
        // Exactly one box then one text: a second box, a missing text or the reverse order fails
        // the test.
        assertEquals(Arrays.asList("box", "Hello"), painted);
    }
}
