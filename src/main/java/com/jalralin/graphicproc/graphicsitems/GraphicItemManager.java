package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The items laid over the video, in drawing order, with the one selected and the flags that say
 * what the user may do to them on the item view. Text items are the StickerItems that are not
 * emoji; emoji items are the GraphicItems. Indexes given to the "text" and "emoji" accessors are
 * positions in those two lists; getItemIndex and getCurrentColumn count all items.
 */
public final class GraphicItemManager {
    private static GraphicItemManager instance;
    private final List<BaseItem> items = new ArrayList<>();
    private final ItemContainer container = new ItemContainer();
    private BaseItem selectedItem;
    private BaseItem draggingItem;
    private Typeface emojiTypeface;
    private boolean itemsEnabled = true;
    private boolean selectEnabled = true;
    private boolean dragEnabled = true;
    private boolean editing;
    private boolean textEditing;
    private ItemView itemView;

    private GraphicItemManager() {
    }

    public static GraphicItemManager getInstance() {
        if (instance == null) {
            instance = new GraphicItemManager();
        }
        return instance;
    }

    void setItemView(ItemView view) {
        itemView = view;
    }

    ItemView getItemView() {
        return itemView;
    }

    // The items

    public void addItem(BaseItem item) {
        if (item == null || items.contains(item)) {
            return;
        }
        if (item instanceof GraphicItem && emojiTypeface != null) {
            ((GraphicItem) item).setTypeface(emojiTypeface);
        }
        items.add(item);
        invalidateItems();
    }

    public void removeItem(BaseItem item) {
        if (item == null || !items.remove(item)) {
            return;
        }
        if (selectedItem == item) {
            select(null);
        }
        if (draggingItem == item) {
            draggingItem = null;
        }
        invalidateItems();
    }

    public List<BaseItem> getAllItems() {
        return new ArrayList<>(items);
    }

    public List<BaseItem> getTextItems() {
        List<BaseItem> list = new ArrayList<>();
        for (BaseItem item : items) {
            if (item instanceof StickerItem && !(item instanceof GraphicItem)) {
                list.add(item);
            }
        }
        return list;
    }

    public List<BaseItem> getEmojiItems() {
        List<BaseItem> list = new ArrayList<>();
        for (BaseItem item : items) {
            if (item instanceof GraphicItem) {
                list.add(item);
            }
        }
        return list;
    }

    /** The emoji stickers. */
    public List<BaseItem> getStickerItems() {
        return getEmojiItems();
    }

    public List<BaseItem> getItemList() {
        return getTextItems();
    }

    private static BaseItem itemAt(List<BaseItem> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public BaseItem getTextItem(int index) {
        return itemAt(getTextItems(), index);
    }

    public BaseItem getTextItemAt(int index) {
        return getTextItem(index);
    }

    public BaseItem findItem(int index) {
        return getTextItem(index);
    }

    public BaseItem getItem(int index) {
        return getTextItem(index);
    }

    public BaseItem getEmojiItem(int index) {
        return itemAt(getEmojiItems(), index);
    }

    public BaseItem getItemAt(int index) {
        return getEmojiItem(index);
    }

    /** The item's position among the items of its kind (emoji or text); -1 if absent. */
    public int indexOf(BaseItem item) {
        return item instanceof GraphicItem ? getEmojiItems().indexOf(item) : getTextItems().indexOf(item);
    }

    public int getItemIndex(BaseItem item) {
        return items.indexOf(item);
    }

    public int getCurrentColumn() {
        return items.indexOf(selectedItem);
    }

    public ItemContainer getCurrentContainer() {
        return container;
    }

    // The selection

    /** Selects the item, or none for null. */
    public void select(BaseItem item) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        selectedItem = item != null && items.contains(item) ? item : null;
        if (selectedItem != null) {
            selectedItem.setSelected(true);
        }
        invalidateItems();
    }

    public void setSelectedItem(BaseItem item) {
        select(item);
    }

    public void selectItem(StickerItem item) {
        select(item);
    }

    public BaseItem getSelectedItem() {
        return selectedItem;
    }

    public StickerItem getSelectedTextItem() {
        return selectedItem instanceof StickerItem ? (StickerItem) selectedItem : null;
    }

    public StickerItem getCurrentTextItem() {
        return getSelectedTextItem();
    }

    public void clearSelection() {
        select(null);
    }

    public void deselectAll() {
        select(null);
    }

    public void deselectItem() {
        select(null);
    }

    public void resetSelection() {
        select(null);
    }

    /** Makes room for a new item: nothing stays selected. */
    public void prepareNewItem() {
        select(null);
    }

    /**
     * Selects item index of a track: 2 the text track, 4 the emoji track. Any other track, or an
     * index out of its list, selects nothing.
     */
    public void setSelectedIndex(int index, int trackType) {
        if (trackType == 2) {
            select(getTextItem(index));
        } else if (trackType == 4) {
            select(getEmojiItem(index));
        } else {
            select(null);
        }
    }

    public void setItemState(int index, int trackType) {
        setSelectedIndex(index, trackType);
    }

    /** The item whose track cell is being dragged; it shows whatever the preview time. */
    public void setDraggingItem(StickerItem item) {
        draggingItem = item;
        invalidateItems();
    }

    public void setTouchedItem(StickerItem item) {
        setDraggingItem(item);
    }

    /** Whether the item view shows the item at timestamp µs. */
    boolean isShown(BaseItem item, long timestamp) {
        return item.isVisibleAt(timestamp) || item == draggingItem || (textEditing && item == selectedItem);
    }

    // What the user may do

    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    boolean isItemsEnabled() {
        return itemsEnabled;
    }

    public void setSelectEnabled(boolean enabled) {
        selectEnabled = enabled;
    }

    boolean isSelectEnabled() {
        return selectEnabled && !editing;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    boolean isDragEnabled() {
        return dragEnabled;
    }

    /** While editing, only the selected item answers touches. */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void enterEditMode() {
        setEditing(true);
    }

    public void exitEditMode() {
        setEditing(false);
        setTextEditing(false);
        setDragEnabled(true);
    }

    /** While the selected text is typed in, it shows whatever the preview time. */
    public void setTextEditing(boolean textEditing) {
        this.textEditing = textEditing;
        invalidateItems();
    }

    /** Ends an editing session: the user may select and move items again. */
    public void release() {
        editing = false;
        textEditing = false;
        dragEnabled = true;
        selectEnabled = true;
        draggingItem = null;
        invalidateItems();
    }

    // Fonts

    public Typeface getEmojiTypeface() {
        return emojiTypeface;
    }

    /** The font emoji are drawn with; the emoji items take it at once. */
    public void setEmojiTypeface(Typeface typeface) {
        emojiTypeface = typeface;
        for (BaseItem item : getEmojiItems()) {
            ((GraphicItem) item).setTypeface(typeface);
        }
        invalidateItems();
    }

    public Typeface getTypeface() {
        return getEmojiTypeface();
    }

    public void setTypeface(Typeface typeface) {
        setEmojiTypeface(typeface);
    }

    // Drawing and clearing

    public void invalidateItems() {
        if (itemView != null) {
            itemView.postInvalidate();
        }
    }

    public void requestRender() {
        invalidateItems();
    }

    /** Takes all items off. */
    public void clear() {
        select(null);
        draggingItem = null;
        items.clear();
        invalidateItems();
    }

    /** Takes all items off and lets the user do everything again. */
    public void clearAll() {
        clear();
        itemsEnabled = true;
        release();
    }

    /** Back to the state of a new start: no items, no fonts. */
    public void destroy() {
        clearAll();
        emojiTypeface = null;
    }
}
