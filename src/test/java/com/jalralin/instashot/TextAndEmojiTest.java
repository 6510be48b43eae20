package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text (J24) and emoji (J25) overlays, opened from the edit screen's Text and Emoji menus. */
@RunWith(RobolectricTestRunner.class)
public class TextAndEmojiTest {

    @Test
    public void typedTextAndPickedEmojiBecomeItems() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        int texts = GraphicItemManager.getInstance().getTextItems().size();
        VideoTextFragment textPanel = TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        assertNotNull(textPanel);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        textPanel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(texts + 1, GraphicItemManager.getInstance().getTextItems().size());

        int emojis = GraphicItemManager.getInstance().getEmojiItems().size();
        VideoEmojiFragment emojiPanel = TwoClipEditor.openFromMenu(activity, 19, VideoEmojiFragment.class);
        assertNotNull(emojiPanel);
        emojiPanel.onEmojiSelected("1f600");
        emojiPanel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(emojis + 1, GraphicItemManager.getInstance().getEmojiItems().size());
    }
}
