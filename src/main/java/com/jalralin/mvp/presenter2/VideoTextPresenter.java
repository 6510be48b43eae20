/*
 * Drives the text-editing screen. On create it reads add or edit mode from the arguments, finds or
 * creates a text item and binds it to the EditText through a TextEditWatcher, so typing updates
 * the item live. The emoji typeface comes from the item manager or is requested asynchronously;
 * TextTypefaceCallback stores it in the typeface field and TypefaceApplyRunnable applies it to
 * textItem. applyText and cancelText end an edit by detaching the editor. Apply then saves the
 * item's style to preferences and posts an event for a non-empty item, while cancel removes an
 * added item. onDestroy resets the item, editor and item manager.
 */
package com.jalralin.mvp.presenter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.TypefaceUtils;
import com.jalralin.data.GenericItemParam;
import com.jalralin.data.IndexedItemParam;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.emoji.EmojiHelper;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.mvp.view.IVideoTextView;
import com.jalralin.track.clip.GraphicClipItemManager;
import com.jalralin.track.helper.TrackClipHelper;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ViewUtils;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

/**
 * As the key listener, onKey returns false for every key, so no key event is consumed here.
 */
public final class VideoTextPresenter extends BaseItemPresenter<IVideoTextView> implements View.OnKeyListener {

    /**
     * Index of the text item edited last. It is saved with the instance state and restored, and
     * onCreate reuses the item there if it is a text item.
     */
    private int previousItemIndex = -1;
    /**
     * True when the screen adds a new text rather than editing one; read from Key.Add.Text.
     */
    private boolean addText = false;
    /**
     * Index from Key.Selected.Text.Index of the item to edit. -1 means none, and it is only read
     * when addText is false.
     */
    private int selectedTextIndex = -1;
    /**
     * One watcher instance, so the same object can be removed and re-added around programmatic
     * setText calls.
     */
    private final TextWatcher textWatcher = new TextEditWatcher(this);
    /**
     * The item being edited. It is package-private so TypefaceApplyRunnable can set its font.
     */
    GraphicItem textItem;
    TextView editText;
    /**
     * Taken from the item manager in onCreate, or written later by TextTypefaceCallback when the
     * requested font arrives.
     */
    Typeface typeface;

    public VideoTextPresenter(IVideoTextView view, EditText editText) {
        super(view);
        this.editText = editText;
        // The field is made editable here and set back to non-editable in onDestroy.
        ViewUtils.setEditable(this.editText, true);
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        // Both flags come from the arguments; without them addText stays false and
        // selectedTextIndex -1.
        if (arguments != null) {
            addText = arguments.getBoolean("Key.Add.Text", false);
            selectedTextIndex = arguments.getInt("Key.Selected.Text.Index", -1);
        }

        // The selection is cleared first. In add mode every item is also deselected before the new
        // text is created.
        itemManager.clearSelection();
        if (addText) {
            itemManager.deselectAll();
        }
        view.setEditingEnabled(true);
        player.pause();
        // The emoji font is used only when the preference is on. A cached typeface is applied at
        // once; otherwise an asynchronous request reports to TextTypefaceCallback.
        if (PreferenceUtils.isEmojiFontEnabled(context)) {
            Typeface typeface = itemManager.getTypeface();
            if (typeface != null) {
                this.typeface = typeface;
                if (textItem != null) {
                    textItem.setTypeface(this.typeface);
                }
            } else {
                FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs);
                TextTypefaceCallback typefaceCallback = new TextTypefaceCallback(this);
                // new Handler() ties the callback delivery to the looper of the thread running
                // onCreate.
                FontsContractCompat.requestFont(context, request, typefaceCallback, new Handler());
            }
        }
        // previousItemIndex is -1 unless restored from saved state. The item at that index is
        // reused only if it is a text item.
        GraphicItem curTextItem = (GraphicItem) itemManager.getItemAt(previousItemIndex);
        if (!ItemUtils.isTextItem(curTextItem)) {
            Context context = this.context;
            // The rect's shorter side becomes the new item's base size; a 1080×900 rect gives 900.
            // The layout width and height come from ActivityHolder.previewRect instead.
            Rect rect = RectUtils.getDisplayRect(this.context, TrackClipHelper.getInstance().getTrackCountExcluding(4) + 1);
            Rect itemRect = ActivityHolder.previewRect;
            textItem = null;
            // An existing item is reused only when editing rather than adding and a selected index
            // was given.
            if (!addText && selectedTextIndex != -1) {
                textItem = (GraphicItem) itemManager.getItemAt(selectedTextIndex);
            }
            // A new item, sized to the edit screen's preview rect, is created only if none was
            // found.
            if (textItem == null && itemRect != null) {
                textItem = new GraphicItem(context);
                textItem.setText(GraphicItem.getDefaultText());
                textItem.setDoneEditing(true);
                textItem.setLayoutWidth(itemRect.width());
                textItem.setLayoutHeight(itemRect.height());
                textItem.setBaseSize(Math.min(rect.width(), rect.height()));
                textItem.initLayout();
                if (typeface != null) {
                    textItem.setTypeface(typeface);
                }
                textItem.startTime = 0;
                textItem.trimStart = 0;
                // Long.MAX_VALUE - 5000 leaves room so adding up to 5000 to trimEnd stays inside
                // the long range.
                textItem.trimEnd = Long.MAX_VALUE - 5000L;
                view.setCurrentPosition(player.getCurrentPosition());
                itemManager.addItem(textItem);
                setSelectedItem(textItem);
            }
            // When no item was found and previewRect is null, textItem stays null and the
            // text-item checks below skip binding the editor.
            curTextItem = textItem;
        } else {
            textItem = curTextItem;
        }
        setSelectedItem(curTextItem);
        // The stored index lets a re-created screen find the same item through the saved instance
        // state.
        previousItemIndex = itemManager.indexOf(curTextItem);
        if (ItemUtils.isTextItem(curTextItem)) {
            if (view != null && editText != null) {
                // The watcher is detached during setText so filling the field does not feed back
                // into the item through onTextChanged and afterTextChanged. It is attached again
                // after focus is requested.
                editText.removeTextChangedListener(textWatcher);
                String text = curTextItem.getText();
                // An item still holding the default text shows an empty field with the default as
                // hint.
                editText.setText(TextUtils.equals(text, StickerItem.getDefaultText()) ? "" : text);
                editText.setHint(StickerItem.getDefaultText());
                editText.setTypeface(TypefaceUtils.getTypeface(context, "Roboto-Medium.ttf"));
                editText.requestFocus();
                editText.addTextChangedListener(textWatcher);
                itemManager.setTextEditing(true);
                itemManager.setEditing(false);
                itemManager.invalidateItems();
                view.refreshView(1);
            }
        }
        // startEditing is called on whatever the item manager reports as the current text item,
        // not on curTextItem directly.
        StickerItem currentTextItem = itemManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(currentTextItem)) {
            currentTextItem.startEditing();
        }
        view.refreshView(1);
    }

    /**
     * In add mode the new item is removed; when editing, editing stops and an item left
     * without text is removed. Always returns true.
     */
    public final boolean cancelText() {
        // Focus and watcher are released before the item is changed, so later field changes no
        // longer reach it.
        if (editText != null) {
            editText.clearFocus();
        }
        detachEditor();
        StickerItem currentTextItem = itemManager.getCurrentTextItem();
        if (addText) {
            itemManager.removeItem(currentTextItem);
        } else {
            if (ItemUtils.isTextItem(currentTextItem)) {
                currentTextItem.stopEditing();
            }
            removeEmptyText();
        }
        return true;
    }

    /**
     * Ends editing. For a text item it saves color, alignment and font name under KEY_TEXT_COLOR,
     * KEY_TEXT_ALIGNMENT and KEY_TEXT_FONT. If the item still has text it posts a GenericItemParam
     * for an added text, or an IndexedItemParam with the sticker index when editing. Always
     * returns true.
     */
    public final boolean applyText() {
        if (editText != null) {
            editText.clearFocus();
        }
        detachEditor();
        StickerItem currentTextItem = itemManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(currentTextItem)) {
            currentTextItem.stopEditing();
            SharedPreferences preferences = PreferenceUtils.getPreferences(context);
            Editor edit = preferences.edit();
            edit = edit.putInt("KEY_TEXT_COLOR", currentTextItem.getTextColor());
            edit = edit.putString("KEY_TEXT_ALIGNMENT", currentTextItem.getAlignment().toString());
            // apply writes the three keys together, asynchronously.
            edit.putString("KEY_TEXT_FONT", currentTextItem.getFontName()).apply();
        }
        // An item without text is removed inside removeEmptyText, and then no event is posted.
        if (removeEmptyText()) {
            if (addText) {
                itemManager.clearSelection();
                // startTime is the player's position if positive, else previousPosition if
                // positive, else 0. For example, position 0 with previousPosition 3000 gives 3000.
                currentTextItem.startTime = player.getCurrentPosition() > 0 ? player.getCurrentPosition() : previousPosition > 0 ? previousPosition : 0;
                currentTextItem.trimStart = 0;
                // A newly added text spans from trimStart 0 to 4000000.
                currentTextItem.trimEnd = 4000000;
                AppUtils.prepareEvent();
                EventBus.getDefault().post(new GenericItemParam<>(currentTextItem));
            } else {
                AppUtils.prepareEvent();
                EventBus.getDefault().post(new IndexedItemParam(itemManager.getStickerItems().indexOf(currentTextItem), currentTextItem, true));
            }
            LogUtils.info("VideoTextPresenter", "processApply: " + currentTextItem.getText().toString());
        }
        view.refreshView(1);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // updateTextItem(false, false) unfocuses the item and keeps its text and color, before the
        // editor is detached and the manager released.
        updateTextItem(false, false);
        detachEditor();
        itemManager.setItemsEnabled(true);
        itemManager.release();
        // Reverses the setEditable(true) done in the constructor.
        ViewUtils.setEditable(editText, false);
    }

    @Override
    public final String getLogTag() {
        return "VideoTextPresenter";
    }

    /**
     * Shared by cancelText, applyText and onDestroy. It drops focus and unhooks the watcher, then
     * refreshes if a view exists.
     */
    private void detachEditor() {
        editText.clearFocus();
        editText.removeTextChangedListener(textWatcher);
        if (view != null) {
            view.refreshView(1);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        StickerItem currentTextItem = itemManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(currentTextItem) && view != null) {
            if (keyCode == 67 || keyCode == 4) {
                TextUtils.equals(currentTextItem.getText(), StickerItem.getDefaultText());
            }
        }
        return false;
    }

    /** Drops the current text item when it has no text; returns whether it has text. */
    private boolean removeEmptyText() {
        boolean valid = false;
        StickerItem currentTextItem = itemManager.getCurrentTextItem();
        // In add mode an empty item is removed from the item manager; otherwise from both the item
        // manager and the clip manager. The emoji fragment is shown in both cases.
        if (!ItemUtils.hasText(currentTextItem)) {
            if (addText) {
                itemManager.removeItem(currentTextItem);
            } else {
                itemManager.removeItem(currentTextItem);
                GraphicClipItemManager.getInstance(context).onItemRemoved((GraphicItem) currentTextItem);
            }
            view.refreshView(1);
            view.showFragment(VideoEmojiFragment.class);
        } else {
            valid = true;
        }

        if (view != null) {
            view.refreshView(1);
        }

        return valid;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under mPreviousItemIndex and read back in onRestoreInstanceState with -1 as the
        // default.
        outState.putInt("mPreviousItemIndex", previousItemIndex);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        previousItemIndex = savedInstanceState.getInt("mPreviousItemIndex", -1);
    }

    /**
     * focused sets the item's focus flag. empty marks it done editing and swaps its text for the
     * default and its color for -1; a non-empty call keeps text and color. TextEditWatcher calls
     * it with focused true, onDestroy with both false.
     */
    public final void updateTextItem(boolean focused, boolean empty) {
        StickerItem item = itemManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(item) && view != null) {
            item.setDoneEditing(empty);
            item.setFocused(focused);
            item.setText(empty ? StickerItem.getDefaultText() : item.getText());
            item.setTextColor(empty ? -1 : item.getTextColor());
            item.refresh();
            view.refreshView(1);
        }
    }

    /**
     * Add mode removes the new item and clears the selection, edit mode removes the item at
     * index from both managers.
     */
    public final void addEmojiItem(int index) {
        if (addText) {
            itemManager.removeItem(textItem);
            itemManager.clearSelection();
        } else {
            // In edit mode the item is taken by the given index, which need not be textItem.
            BaseItem item = itemManager.getItemAt(index);
            itemManager.removeItem(item);
            GraphicClipItemManager.getInstance(context).onItemRemoved((GraphicItem) item);
        }
        view.refreshView(1);
        view.showFragment(VideoEmojiFragment.class);
    }

    /**
     * The emoji text goes to both the item and the field. While the watcher is attached, setText
     * also fires it, and it then copies the whole field into the current text item.
     */
    public final void insertEmoji(String source) {
        String sourceText = EmojiHelper.toEmojiText(source);
        textItem.appendText(sourceText);
        editText.setText(editText.getText() + sourceText);
    }

    public final void removeEmptyTextItems() {
        // After clearText, the field is rebuilt from textItem.getTexts() joined with no separator.
        textItem.clearText();
        StringBuilder stringBuilder = new StringBuilder();
        for (String text : textItem.getTexts()) {
            stringBuilder.append(text);
        }
        editText.setText(stringBuilder);
    }

    @Override
    public final void onRectChanged(int state, int playerState, int originalWidth, int originalHeight) {
        super.onRectChanged(state, playerState, originalWidth, originalHeight);
        // Besides the base handling, state 5 pauses the player when one exists.
        if (state == 5) {
            if (player != null) {
                player.pause();
            }
        }
    }
}
