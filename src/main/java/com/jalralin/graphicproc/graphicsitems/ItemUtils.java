package com.jalralin.graphicproc.graphicsitems;

/**
 * Questions about items. Text items are StickerItems; emoji items (GraphicItem) are text items
 * too.
 */
public final class ItemUtils {

    private ItemUtils() {
    }

    public static boolean isTextItem(BaseItem item) {
        return item instanceof StickerItem;
    }

    public static boolean isTextOrEmoji(BaseItem item) {
        return item instanceof StickerItem;
    }

    /** A text item showing text of its own, not the placeholder and not only blanks. */
    public static boolean hasText(StickerItem item) {
        return item != null && !item.isPlaceholder() && item.getText().trim().length() > 0;
    }

    public static boolean isValidText(StickerItem item) {
        return isTextItem(item) && hasText(item);
    }

    /** Text and emoji can be taken off the video; the pictures of containers cannot. */
    public static boolean canRemove(BaseItem item) {
        return isTextOrEmoji(item);
    }

    public static boolean isSelectable(BaseItem item) {
        return isTextOrEmoji(item);
    }

    public static boolean isContainer(BaseItem item) {
        return item instanceof ContainerItem;
    }

    public static boolean isAvailable(ItemContainer container) {
        return container != null;
    }

    public static boolean isMainItem(BaseItem item) {
        return item instanceof ContainerItem && ((ContainerItem) item).isMain();
    }

    public static boolean isPipItem(BaseItem item) {
        return item instanceof ContainerItem && !((ContainerItem) item).isMain();
    }
}
