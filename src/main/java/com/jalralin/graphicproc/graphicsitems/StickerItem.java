package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text laid over the video: its text in its colour, font and alignment, in lines no wider than
 * the viewport. It lasts trimEnd - trimStart µs from startTime. While it is a placeholder it shows
 * the default text faded; while it is being edited a cursor follows the text.
 */
public class StickerItem extends BorderItem {
    private static final String DEFAULT_TEXT = "Enter text";
    /** Text size as a part of the layout size (the shorter side of the display area). */
    private static final float TEXT_SIZE_RATIO = 0.08F;
    protected final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = Color.WHITE;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontPath;
    private Typeface typeface;
    private int layoutSize;
    private boolean placeholder;
    private boolean editing;
    private StaticLayout layout;
    private float padding;
    private State savedState;

    public StickerItem(Context context) {
        this.context = context;
        textPaint.setColor(textColor);
        cursorPaint.setColor(Color.WHITE);
    }

    public static String getDefaultText() {
        return DEFAULT_TEXT;
    }

    @Override
    public long getDuration() {
        return trimEnd - trimStart;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        layout = null;
    }

    /** The name shown for the item on its track. */
    public String getDisplayName() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        updateLayout();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        updateLayout();
    }

    /** The font's asset file, as the font list names it. */
    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getFontName() {
        return fontPath;
    }

    /** The shorter side of the display area, which the text size follows. */
    public void setLayoutSize(int size) {
        layoutSize = size;
        layout = null;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public void setDoneEditing(boolean doneEditing) {
        setPlaceholder(doneEditing);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setFocused(boolean focused) {
        setEditing(focused);
    }

    public void startEditing() {
        setEditing(true);
    }

    public void stopEditing() {
        setEditing(false);
    }

    /** Lays the text out and puts it in the middle of the viewport. */
    public void initLayout() {
        buildLayout();
        placeAtCenter();
    }

    /** Lays the text out again after a change, keeping the item's centre where it was. */
    public void updateLayout() {
        RectF old = new RectF(getBounds());
        buildLayout();
        RectF now = getBounds();
        translate(old.centerX() - now.centerX(), old.centerY() - now.centerY());
    }

    public void refresh() {
        updateLayout();
    }

    /** Remembers the text and its look and place, for restoreState. */
    public void saveState() {
        savedState = new State(this);
    }

    public void restoreState() {
        if (savedState != null) {
            savedState.applyTo(this);
        }
    }

    private float getTextSize() {
        return layoutSize > 0 ? layoutSize * TEXT_SIZE_RATIO : 24.0F * context.getResources().getDisplayMetrics().density;
    }

    private void buildLayout() {
        float textSize = getTextSize();
        textPaint.setTextSize(textSize);
        padding = textSize * 0.3F;
        String shown = text.isEmpty() ? " " : text;
        float maxWidth = viewportWidth > 0 ? viewportWidth * 0.9F - 2.0F * padding : Float.MAX_VALUE;
        float width = 0.0F;
        for (String line : shown.split("\n", -1)) {
            width = Math.max(width, Layout.getDesiredWidth(line, textPaint));
        }
        int layoutWidth = (int) Math.ceil(Math.max(1.0F, Math.min(width, maxWidth)));
        layout = new StaticLayout(shown, textPaint, layoutWidth, alignment, 1.0F, 0.0F, false);
    }

    private StaticLayout getLayout() {
        if (layout == null) {
            buildLayout();
        }
        return layout;
    }

    @Override
    protected float getContentWidth() {
        return getLayout().getWidth() + 2.0F * padding;
    }

    @Override
    protected float getContentHeight() {
        return getLayout().getHeight() + 2.0F * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        StaticLayout textLayout = getLayout();
        textPaint.setColor(textColor);
        textPaint.setAlpha(placeholder ? 0x80 : Color.alpha(textColor));
        canvas.save();
        canvas.translate(padding, padding);
        textLayout.draw(canvas);
        if (editing) {
            int line = textLayout.getLineCount() - 1;
            float x = text.isEmpty() ? textLayout.getLineLeft(line) : textLayout.getLineRight(line);
            cursorPaint.setStrokeWidth(Math.max(1.0F, getTextSize() / 16.0F));
            canvas.drawLine(x, textLayout.getLineTop(line), x, textLayout.getLineBottom(line), cursorPaint);
        }
        canvas.restore();
    }

    private static final class State {
        final String text;
        final int textColor;
        final Layout.Alignment alignment;
        final String fontPath;
        final Typeface typeface;
        final boolean placeholder;
        final Matrix matrix;

        State(StickerItem item) {
            text = item.text;
            textColor = item.textColor;
            alignment = item.alignment;
            fontPath = item.fontPath;
            typeface = item.typeface;
            placeholder = item.placeholder;
            matrix = new Matrix(item.matrix);
        }

        void applyTo(StickerItem item) {
            item.setText(text);
            item.setTextColor(textColor);
            item.alignment = alignment;
            item.fontPath = fontPath;
            item.typeface = typeface;
            item.textPaint.setTypeface(typeface);
            item.placeholder = placeholder;
            item.layout = null;
            item.matrix.set(matrix);
        }
    }
}
