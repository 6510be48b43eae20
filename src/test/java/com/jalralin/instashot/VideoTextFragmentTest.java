/*
 * Drives the text panel of a two-clip editor under Robolectric. The tests type into the input
 * field, pick a font and a colour with touches on the panel's lists, apply, and check the new text
 * item, its timing and its row on the sticker track. The same item is then reopened by focus and
 * edited in place. Once three items fill time 0, the menu refuses a new text with a toast.
 * TwoClipEditor.idle follows each step so posted work runs before the asserts, and tearDown closes
 * the editor after each test.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.track.clip.StickerClipItemManager;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Text, opened from the edit screen's Text menu: the typed text becomes an item on the text track. */
@RunWith(RobolectricTestRunner.class)
public class VideoTextFragmentTest {

    @Test
    public void typedTextIsAddedWithItsLookEditedAgainAndAFullSlotIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoEditActivity activity = TwoClipEditor.open();
        // The assert stops the test here if tapping menu entry 6 did not bring up the text panel.
        VideoTextFragment panel = TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        assertNotNull(panel);

        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        // The third font, the fourth colour (#F44336) and right alignment.
        panel.getView().findViewById(R.id.text_font_btn).performClick();
        // Idling after each tab button lets the list it reveals be laid out, so tap can find the
        // row's view holder.
        TwoClipEditor.idle();
        // Position 2 is the third font, which the assert below expects to be BEBAS.ttf.
        tap(panel.getView().findViewById(R.id.font_recyclerView), 2);
        panel.getView().findViewById(R.id.text_color_btn).performClick();
        TwoClipEditor.idle();
        // Position 3 is the fourth colour, checked below as #F44336.
        tap(panel.getView().findViewById(R.id.color_selector_recyclerview), 3);
        activity.findViewById(R.id.btn_align_right).performClick();
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        // Apply closes the panel, so shown finds no VideoTextFragment.
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        List<BaseItem> texts = GraphicItemManager.getInstance().getTextItems();
        assertEquals(1, texts.size());
        StickerItem text = (StickerItem) texts.get(0);
        assertEquals("Hello", text.getText());
        assertEquals(0L, text.startTime);
        assertEquals(0L, text.trimStart);
        // The text starts at 0 and its trim runs from 0 to 4,000,000, the same span as the first
        // clip's end time.
        assertEquals(4000000L, text.trimEnd);
        StickerClipItemManager rows = StickerClipItemManager.getInstance(context);
        // The item also holds a row on the sticker clip track, which getItemByClip finds by the
        // item.
        assertNotNull(rows.getItemByClip(text));
        assertEquals("BEBAS.ttf", text.getFontPath());
        assertEquals(Color.parseColor("#F44336"), text.getTextColor());
        // Right alignment is stored as ALIGN_OPPOSITE, the trailing side for left-to-right text.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.getAlignment());

        // A new text applied empty, or typed and cancelled, leaves no item.
        panel = TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        panel = TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Gone");
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        // All items equal to the text list means neither the empty apply nor the cancel left an
        // item.
        assertEquals(texts, GraphicItemManager.getInstance().getAllItems());

        // A double tap on it opens it again (the item view hands it to the edit screen, see
        // VideoEditActivityTest): the new words go to the same item.
        TwoClipEditor.waitBetweenPanels();
        // Calling onItemFocused directly with the item view and the text plays the part of the
        // double tap.
        activity.onItemFocused(activity.findViewById(R.id.item_view), text);
        TwoClipEditor.idle();
        // The panel is read from the activity, because the focus call opened it rather than a menu
        // call.
        panel = TwoClipEditor.shown(activity, VideoTextFragment.class);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Bye");
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(1, GraphicItemManager.getInstance().getTextItems().size());
        // assertSame shows that the edit changed the existing object rather than replacing it with
        // a new one carrying the same text.
        assertSame(text, GraphicItemManager.getInstance().getTextItems().get(0));
        assertEquals("Bye", text.getText());

        // Two more texts over the same time fill the three rows: the menu says no.
        for (int i = 0; i < 2; i++) {
            StickerItem other = new StickerItem(context);
            // Each extra item spans 0 to 4,000,000, like the text, so together with the text three
            // items overlap at time 0.
            other.trimEnd = 4000000L;
            rows.onItemInserted(other);
        }
        // canInsertAt(0) is false once the three overlapping items sit at time 0, and the menu tap
        // below is then refused.
        assertFalse(rows.canInsertAt(0L));
        TwoClipEditor.tapMenu(activity, 6);
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        // The refusal shows the can_not_add_item toast in place of the panel.
        assertEquals(activity.getString(R.string.can_not_add_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnANewTypedTextLeavesNoItem() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        // The list is copied, so the comparisons below are made against the items as they were
        // before.
        List<BaseItem> before = new ArrayList<>(GraphicItemManager.getInstance().getAllItems());
        TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("by back");
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        assertEquals(before, GraphicItemManager.getInstance().getAllItems());

        // So does the new item's delete badge.
        TwoClipEditor.waitBetweenPanels();
        TwoClipEditor.openFromMenu(activity, 6, VideoTextFragment.class);
        // The selected item here is the new text the panel made, as the final equality shows.
        // Tapping it acts as its delete badge, closing the panel and dropping the item.
        activity.onItemTapped(activity.findViewById(R.id.item_view), GraphicItemManager.getInstance().getSelectedItem());
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoTextFragment.class));
        assertEquals(before, GraphicItemManager.getInstance().getAllItems());
    }

    @After
    public void tearDown() {
        // Each test opens its own editor, and this closes it afterwards.
        TwoClipEditor.close();
    }

    /**
     * Taps an adapter row by sending a down and then an up at the row's centre to the list itself,
     * so the list's own touch handling turns them into a click. findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, and this then throws.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are the row's position in the list, so a row at y=120 that is 60 high is
        // touched at y=150.
        touch(list, MotionEvent.ACTION_DOWN, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the last argument to obtain is the meta state, 0
        // for no keys held.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
