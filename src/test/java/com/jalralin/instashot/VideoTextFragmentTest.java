package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.track.clip.StickerClipItemManager;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Text (J24), opened from the edit screen's Text menu: the typed text becomes an item on the text track. */
@RunWith(RobolectricTestRunner.class)
public class VideoTextFragmentTest {

    @Test
    public void typedTextIsAddedForFourSecondsAndAFullSlotIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoEditActivity activity = TwoClipEditor.open();
        VideoTextFragment panel = TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        assertNotNull(panel);

        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        List<BaseItem> texts = GraphicItemManager.getInstance().getTextItems();
        assertEquals(1, texts.size());
        StickerItem text = (StickerItem) texts.get(0);
        assertEquals("Hello", text.getText());
        assertEquals(0L, text.startTime);
        assertEquals(0L, text.trimStart);
        assertEquals(4000000L, text.trimEnd);
        StickerClipItemManager rows = StickerClipItemManager.getInstance(context);
        assertNotNull(rows.getItemByClip(text));

        // Two more texts over the same time fill the three rows: the menu says no.
        for (int i = 0; i < 2; i++) {
            StickerItem other = new StickerItem(context);
            other.trimEnd = 4000000L;
            rows.onItemInserted(other);
        }
        assertFalse(rows.canInsertAt(0L));
        TwoClipEditor.tapMenu(activity, 6);
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        assertEquals(activity.getString(R.string.can_not_add_item), ShadowToast.getTextOfLatestToast());
    }
}
