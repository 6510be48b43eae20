/*
 * Checks the emoji panel against the shared GraphicItemManager and the emoji track's
 * GraphicClipItemManager: an apply with nothing picked and a back after a pick leave the items as
 * they were, while an apply after a pick adds one emoji item that the track also holds. Each test
 * opens the two-clip editor through TwoClipEditor and closes it in tearDown.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.track.clip.GraphicClipItemManager;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Emoji, opened from the edit screen's Emoji menu: the picked emoji becomes an item on the emoji track. */
@RunWith(RobolectricTestRunner.class)
public class VideoEmojiFragmentTest {

    @Test
    public void pickedEmojiIsAddedToTheEmojiTrack() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        // Applied with nothing picked, the panel leaves no item.
        VideoEmojiFragment panel = TwoClipEditor.openFromMenu(activity, 19, VideoEmojiFragment.class);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        // Also proves the editor starts with no graphic items, which the single-item count below
        // relies on.
        assertTrue(GraphicItemManager.getInstance().getAllItems().isEmpty());

        panel = TwoClipEditor.openFromMenu(activity, 19, VideoEmojiFragment.class);
        assertNotNull(panel);

        // The pick is made through the panel's callback, with the emoji named by its hexadecimal
        // code point.
        panel.onEmojiSelected("1f600");
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoEmojiFragment.class));
        List<BaseItem> emoji = GraphicItemManager.getInstance().getEmojiItems();
        assertEquals(1, emoji.size());
        GraphicItem item = (GraphicItem) emoji.get(0);
        // The item's text is that code point as a Java string, written here as its UTF-16
        // surrogate pair.
        assertEquals("\uD83D\uDE00", item.getText());
        // The new item spans 4000000 from trimStart to trimEnd.
        assertEquals(4000000L, item.trimEnd - item.trimStart);
        // Without a track item the emoji would exist in the project but not appear on the emoji
        // track.
        assertNotNull(GraphicClipItemManager.getInstance(RuntimeEnvironment.getApplication()).getItemByClip(item));
    }

    @Test
    public void backOnAPickedEmojiLeavesNoItem() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        // A copy, because the live list may change; list equality below then compares contents in
        // order.
        List<BaseItem> before = new ArrayList<>(GraphicItemManager.getInstance().getAllItems());
        VideoEmojiFragment panel = TwoClipEditor.openFromMenu(activity, 19, VideoEmojiFragment.class);
        panel.onEmojiSelected("1f600");
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoEmojiFragment.class));
        assertEquals(before, GraphicItemManager.getInstance().getAllItems());
    }

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so no editor is left open for the next test.
        TwoClipEditor.close();
    }
}
