/*
 * Drives the shared GraphicItemManager singleton with StickerItem text items and GraphicItem emoji
 * items. It checks how the manager keeps one combined list beside per-kind lists, how selection
 * moves between items and ends with them, and when an item counts as shown at a given time. Every
 * test adds to the same instance returned by getInstance, so the destroy call in tearDown is what
 * stops one test's items and selection from leaking into the next.
 */
package com.jalralin.graphicproc.graphicsitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules the text and emoji screens and the tracks rest on: lists, indexes, selection, removal. */
@RunWith(RobolectricTestRunner.class)
public class GraphicItemManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GraphicItemManager manager = GraphicItemManager.getInstance();

    @After
    public void tearDown() {
        manager.destroy();
    }

    /**
     * Gives each text item fixed timing; the visibility test finds such an item hidden at 500000,
     * shown at 1000000 and hidden again at 5000000, that is, start 1000000 plus the 4000000
     * trimmed length.
     */
    private StickerItem text(String value) {
        StickerItem item = new StickerItem(context);
        item.setText(value);
        item.startTime = 1000000L;
        item.trimStart = 0L;
        item.trimEnd = 4000000L;
        return item;
    }

    @Test
    public void textsAndEmojiAreCountedInTheirOwnLists() {
        StickerItem first = text("one");
        GraphicItem emoji = new GraphicItem(context);
        emoji.appendText("\uD83D\uDE00");
        StickerItem second = text("two");
        manager.addItem(first);
        manager.addItem(emoji);
        manager.addItem(second);
        // Adding first a second time leaves every list as it was, so a duplicate add is ignored.
        manager.addItem(first);

        assertEquals(Arrays.asList(first, emoji, second), manager.getAllItems());
        assertEquals(Arrays.asList(first, second), manager.getTextItems());
        assertEquals(Arrays.asList(emoji), manager.getEmojiItems());
        // Indexes count within the item's own kind, as the text and emoji tracks count them.
        assertEquals(1, manager.indexOf(second));
        // The emoji is at index 0 because only the emoji list is counted, even though it was added
        // second.
        assertEquals(0, manager.indexOf(emoji));
        assertSame(second, manager.getTextItem(1));
        assertSame(emoji, manager.getItemAt(0));
        // Index 2 is past the two text items and yields null rather than an exception.
        assertNull(manager.getTextItem(2));
        // getItemIndex, unlike indexOf, counts in the combined list, where second sits after first
        // and the emoji.
        assertEquals(2, manager.getItemIndex(second));
    }

    @Test
    public void selectionFollowsTracksAndEndsWithTheItem() {
        StickerItem first = text("one");
        StickerItem second = text("two");
        GraphicItem emoji = new GraphicItem(context);
        manager.addItem(first);
        manager.addItem(second);
        manager.addItem(emoji);

        manager.setSelectedIndex(1, 2);
        assertSame(second, manager.getSelectedTextItem());
        assertTrue(second.isSelected());
        // Selection is mirrored on the item's own isSelected flag, and moving it to the emoji with
        // setItemState clears the flag on the previous item.
        manager.setItemState(0, 4);
        assertSame(emoji, manager.getSelectedItem());
        assertFalse(second.isSelected());
        // Passing -1 for both arguments clears the selection.
        manager.setSelectedIndex(-1, -1);
        assertNull(manager.getSelectedItem());

        // An item not in the manager cannot be selected; removing the selected one drops it.
        manager.select(text("loose"));
        assertNull(manager.getSelectedItem());
        manager.select(first);
        // Removal takes the item out of the text list as well as dropping the selection.
        manager.removeItem(first);
        assertNull(manager.getSelectedItem());
        assertEquals(Arrays.asList(second), manager.getTextItems());
    }

    @Test
    public void itemsShowInTheirTimeUnlessDraggedOrTyped() {
        StickerItem item = text("one");
        manager.addItem(item);
        assertFalse(manager.isShown(item, 500000L));
        assertTrue(manager.isShown(item, 1000000L));
        assertFalse(manager.isShown(item, 5000000L));

        // While an item is being dragged it stays shown outside its time; passing null ends the
        // drag.
        manager.setDraggingItem(item);
        assertTrue(manager.isShown(item, 5000000L));
        manager.setDraggingItem(null);
        manager.select(item);
        // Text editing keeps the selected item shown outside its time; after release it is hidden
        // again at the same moment.
        manager.setTextEditing(true);
        assertTrue(manager.isShown(item, 5000000L));
        manager.release();
        assertFalse(manager.isShown(item, 5000000L));
    }

    @Test
    public void onlyRealTextCounts() {
        // A placeholder still holding the default text is not valid text, whitespace alone has no
        // text, and only real characters pass both checks.
        StickerItem item = text(StickerItem.getDefaultText());
        item.setPlaceholder(true);
        assertFalse(ItemUtils.isValidText(item));
        item.setPlaceholder(false);
        item.setText("  ");
        assertFalse(ItemUtils.hasText(item));
        item.setText("hi");
        assertTrue(ItemUtils.isValidText(item));

        // Emoji come and go one at a time, a joined pair counting as one.
        GraphicItem emoji = new GraphicItem(context);
        emoji.setText(StickerItem.getDefaultText());
        emoji.setPlaceholder(true);
        // Appending to a placeholder replaces the default text, so getTexts lists only the two
        // appended entries.
        emoji.appendText("\uD83D\uDE00");
        emoji.appendText("\uD83D\uDC68\u200D\uD83D\uDC69");
        assertEquals(Arrays.asList("\uD83D\uDE00", "\uD83D\uDC68\u200D\uD83D\uDC69"), emoji.getTexts());
        emoji.clearText();
        // clearText took off the last appended entry whole, leaving the first emoji as the full
        // text.
        assertEquals("\uD83D\uDE00", emoji.getText());
    }
}
