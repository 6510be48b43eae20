package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * An emoji item: a text made of emoji, which are added and taken off one at a time.
 */
public class GraphicItem extends StickerItem {

    public GraphicItem(Context context) {
        super(context);
    }

    /**
     * The emoji of the text, one entry per character as the user sees it: a code point with the
     * joiners, variation selectors, skin tones and marks that follow it, and flags as pairs.
     */
    public List<String> getTexts() {
        List<String> texts = new ArrayList<>();
        if (isPlaceholder()) {
            return texts;
        }
        String text = getText();
        int start = 0;
        int i = 0;
        boolean joined = false;
        int regionalCount = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            boolean regional = codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
            boolean extend = codePoint == 0x200D || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                    || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF) || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                    || Character.getType(codePoint) == Character.NON_SPACING_MARK
                    || Character.getType(codePoint) == Character.ENCLOSING_MARK;
            boolean pairsFlag = regional && regionalCount % 2 == 1;
            if (i > start && !extend && !joined && !pairsFlag) {
                texts.add(text.substring(start, i));
                start = i;
                regionalCount = 0;
            }
            joined = codePoint == 0x200D;
            regionalCount = regional ? regionalCount + 1 : 0;
            i += Character.charCount(codePoint);
        }
        if (i > start) {
            texts.add(text.substring(start, i));
        }
        return texts;
    }

    public void appendText(String emoji) {
        String text = isPlaceholder() ? "" : getText();
        setPlaceholder(false);
        setText(text + emoji);
        updateLayout();
    }

    /** Takes the last emoji off. */
    public void clearText() {
        List<String> texts = getTexts();
        if (!texts.isEmpty()) {
            texts.remove(texts.size() - 1);
            StringBuilder builder = new StringBuilder();
            for (String emoji : texts) {
                builder.append(emoji);
            }
            setText(builder.toString());
            updateLayout();
        }
    }

    public void setBaseSize(int size) {
        setLayoutSize(size);
    }

    public void setLayoutWidth(int width) {
        setViewportWidth(width);
    }

    public void setLayoutHeight(int height) {
        setViewportHeight(height);
    }
}
