/*
 * Drives the text-sticker editing screen: an EditText is bound to the selected StickerItem, and
 * VideoTextWatcher copies each edit into that item. onCreate reads whether text is added or
 * edited, lets setupEditText pick or create the item, then saves that item's state. confirmAndSave
 * keeps the edit, stores its color, alignment and font as defaults and posts an event, while
 * applyAndClose rolls back; both drop an item left without valid text. previousItemIndex survives
 * instance state, so a recreated screen reattaches to the same item.
 */
package com.jalralin.mvp.presenter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.TypefaceUtils;
import com.jalralin.data.GenericItemParam;
import com.jalralin.data.IndexedItemParam;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.mvp.view.TextFragmentView;
import com.jalralin.track.clip.StickerClipItemManager;
import com.jalralin.track.helper.TrackClipHelper;

import org.greenrobot.eventbus.EventBus;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

public final class VideoTextPresenter2 extends BaseItemPresenter<TextFragmentView> implements
        View.OnKeyListener, View.OnTouchListener, TextView.OnEditorActionListener {

    /**
     * Touch-down point kept by onTouch, so that ACTION_UP can test whether the touch stayed on the
     * clear icon.
     */
    private float downX;
    private float downY;
    /**
     * Level 1 shows the clear icon as pressed and level 0 as released; onTouch hit-tests only when
     * this is set.
     */
    private LevelListDrawable editRestDrawable; // 清除按钮图片

    /**
     * One shared instance, attached in setupEditText and detached in closeEditor, so
     * removeTextChangedListener finds the same object.
     */
    private final TextWatcher textWatcher = new VideoTextWatcher(this);
    EditText editText;

    /**
     * Manager index of the edited item, or -1 for none; saved in instance state so setupEditText
     * reuses that item instead of making another placeholder.
     */
    private int previousItemIndex = -1;
    private boolean addingText = false; //true = Add, false = Edit
    /**
     * Index among text items from the arguments; used only when editing and previousItemIndex
     * gives no text item.
     */
    private int selectedTextIndex = -1;

    public VideoTextPresenter2(TextFragmentView view, EditText editText) {
        super(view);
        this.editText = editText;
        ViewUtils.setKeyboardAdjust(this.editText, true);
    }

    @Override
    public void onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        // Without arguments the screen edits an existing item (addingText false) and has no
        // preselected index.
        if (args != null) {
            addingText = args.getBoolean("Key.Add.Text", false);
            selectedTextIndex = args.getInt("Key.Selected.Text.Index", -1);

        }

        itemManager.resetSelection();
        if (addingText) {
            itemManager.prepareNewItem();
        }

        view.showEditPanel(true);
        player.pause();
        setupEditText();

        // Snapshot taken after setupEditText has selected the item, so applyAndClose can restore
        // it on cancel.
        StickerItem stickerItem = itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(stickerItem)) {
            stickerItem.saveState();
        }
        // Font and color controls start enabled only for valid text; VideoTextWatcher toggles them
        // as the user types.
        boolean state = ItemUtils.isValidText(stickerItem);
        view.setTextFontEnabled(state);
        view.setTextColorEnabled(state);
        view.refreshView(1);
    }

    /**
     * Applies the alignment only when the selected item holds valid text, and passes the
     * EditText's line count to the view with it.
     */
    public void setAlignment(Layout.Alignment alignment) {
        if (alignment == null || editText == null) {
            return;
        }
        StickerItem stickerItem = itemManager.getSelectedTextItem();
        if (!ItemUtils.isValidText(stickerItem)) {
            return;
        }
        stickerItem.setAlignment(alignment);
        view.setTextAlignment(editText.getLineCount(), alignment);
        view.refreshView(1);
    }

    /**
     * Cancel path. An edited item is rolled back to the state saved in onCreate, while a newly
     * added item is removed. Any item left without valid text is then removed. This method
     * always returns true.
     */
    public boolean applyAndClose() {
        if (editText != null) {
            editText.clearFocus();
        }
        // closeEditor detaches the watcher, so later EditText changes no longer reach the item
        // being restored or removed.
        closeEditor();
        StickerItem item = itemManager.getSelectedTextItem();
        if (addingText) {
            itemManager.removeItem(item);
        } else {
            if (ItemUtils.isTextItem(item)) {
                item.restoreState();
            }
            removeItemIfInvalid();
        }
        return true;
    }

    /**
     * Accept path: saves the item's state, stores its color, alignment and font as preference
     * defaults, then posts an event for the added or edited item; it always returns true.
     */
    public boolean confirmAndSave() {
        if (editText != null) {
            editText.clearFocus();
        }
        closeEditor();
        StickerItem textItem = itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(textItem)) {
            textItem.saveState();
            // record to preference
            PreferenceUtils.getPreferences(this.context).edit().putInt("KEY_TEXT_COLOR", textItem.getTextColor())
                    .putString("KEY_TEXT_ALIGNMENT", textItem.getAlignment().toString())
                    .putString("KEY_TEXT_FONT", textItem.getFontName()).apply();
        }
        // When this returns false, removeItemIfInvalid has already dropped the item
        // and closed the fragment, so no event is posted.
        if (removeItemIfInvalid()) {
            if (addingText) {
                itemManager.resetSelection();
                // Start time falls back from the player position to previousPosition to 0;
                // position 0 with previousPosition 2500 gives 2500.
                textItem.startTime = this.player.getCurrentPosition() > 0 ? this.player.getCurrentPosition() : this.previousPosition > 0 ? this.previousPosition : 0;
                textItem.trimStart = 0;
                textItem.trimEnd = 4 * 1000000;
                AppUtils.markEdited();
                EventBus.getDefault().post(new GenericItemParam<>(textItem));
            } else {
                AppUtils.markEdited();
                // An edit is posted with the item's current index in the manager list.
                EventBus.getDefault().post(new IndexedItemParam(itemManager.getItemList().indexOf(textItem), textItem, false));
            }
        }
        view.refreshView(1);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves placeholder and editing mode, then detaches the watcher and keyboard before
        // selection is re-enabled and the manager's edit mode ends.
        updateTextItem(false, false);
        closeEditor();
        itemManager.setSelectEnabled(true);
        itemManager.exitEditMode();
        ViewUtils.setKeyboardAdjust(this.editText, false);
    }

    @Override
    public String getLogTag() {
        return "VideoTextPresenter";

    }

    /**
     * Picks the item to edit. It reuses the item at previousItemIndex, otherwise the caller's
     * selected text item when editing, otherwise a new placeholder sized to the edit screen's
     * preview rect. The EditText is left untouched if no text item results.
     */
    public void setupEditText() {
        // If previousItemIndex does not lead to a text item, the lookup and placeholder branch
        // below chooses one.
        StickerItem currentText = (StickerItem) itemManager.findItem(previousItemIndex);
        if (!ItemUtils.isTextItem(currentText)) {
            Context context = this.context;
            Rect canvas = RectUtils.getCanvasRect(context, TrackClipHelper.getInstance().getTrackCountExcluding(2) + 1);
            Rect visibleRect = ActivityHolder.previewRect;

            currentText = null;
            if (!addingText && selectedTextIndex != -1) {
                currentText = (StickerItem) itemManager.getTextItemAt(selectedTextIndex);
            }
            // A placeholder is made only when the preview rect is known; otherwise currentText
            // stays null and the EditText is not set up.
            if (currentText == null && visibleRect != null) {
                currentText = new StickerItem(context);
                currentText.setText(StickerItem.getDefaultText());
                currentText.setPlaceholder(true);

                currentText.setViewportWidth(visibleRect.width());
                currentText.setViewportHeight(visibleRect.height());

                // Layout size is the smaller side of a canvas rect whose size depends on the track
                // count from TrackClipHelper.
                currentText.setLayoutSize(
                        Math.min(canvas.width(), canvas.height()));
                currentText.initLayout();
                currentText.startTime = 0;
                currentText.trimStart = 0;
                currentText.trimEnd = 9223372036854770807L;

                this.view.setCurrentPosition(this.player.getCurrentPosition());
                itemManager.addItem(currentText);
                setSelectedItem(currentText);
            }
        }

        setSelectedItem(currentText);
        // Recorded so a later call, or a restored instance, finds the same item through findItem.
        previousItemIndex = this.itemManager.indexOf(currentText);
        StickerItem textInfoItem = currentText;
        if (ItemUtils.isTextItem(textInfoItem) && view != null) {
            if (this.editText != null) {
                // The watcher is removed while the text is loaded and re-added last, so loading
                // does not feed back into the item through onTextChanged and afterTextChanged.
                this.editText.removeTextChangedListener(this.textWatcher);
                String text = textInfoItem.getText();
                // Default text appears as a hint, not as content: an item holding it leaves the
                // field empty.
                if (TextUtils.equals(text, StickerItem.getDefaultText())) {
                    text = "";
                }
                this.editText.setText(text);
                this.editText.setHint(StickerItem.getDefaultText());
                this.editText.setTypeface(TypefaceUtils.getTypeface(this.context, "Roboto-Medium.ttf"));
                this.editText.setSelection(this.editText.length());
                this.editText.requestFocus();
                KeyboardUtil.showKeyboard(this.editText);
                this.editText.setOnTouchListener(this);
                this.editText.setOnEditorActionListener(this);
                this.editText.addTextChangedListener(this.textWatcher);
                // Typing puts the manager in text-editing and edit mode with dragging off;
                // onDestroy leaves edit mode.
                this.itemManager.setTextEditing(true);
                this.itemManager.setDragEnabled(false);
                this.itemManager.enterEditMode();
                // Passes 1 for valid text and 0 otherwise, where setAlignment passes the line
                // count.
                this.view.setTextAlignment(ItemUtils.isValidText(textInfoItem) ? 1 : 0,
                        textInfoItem.getAlignment());
                this.view.refreshView(1);
            }
        }
    }

    public final void closeEditor() {
        this.editText.clearFocus();
        this.editText.removeTextChangedListener(this.textWatcher);
        KeyboardUtil.hideKeyboard(this.editText);
        if (this.view != null) {
            this.view.refreshView(1);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 6 is EditorInfo.IME_ACTION_DONE; returning false leaves the action to the
        // EditText's own handling.
        if (this.editText != null && this.editText.equals(v) && actionId == 6) {
            closeEditor();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every path returns false, so key events are never consumed here.
        StickerItem textItem = this.itemManager.getSelectedTextItem();
        if (!ItemUtils.isTextItem(textItem) || this.view == null) {
            return false;
        }
        if (keyCode == 67 || keyCode == 4) {
            TextUtils.equals(textItem.getText(), StickerItem.getDefaultText());
        }
        return false;
    }

    /**
     * Returns whether the selected item holds valid text. If it does not, an added item is
     * removed from itemManager, while an edited item is removed from itemManager and from
     * StickerClipItemManager. In both cases the text fragment is closed.
     */
    private boolean removeItemIfInvalid(){
        StickerItem curTextItem = itemManager.getSelectedTextItem();
        boolean hasItem = ItemUtils.isValidText(curTextItem);
        if(!hasItem){

            if(addingText){
                itemManager.removeItem(curTextItem);
            }else{
                itemManager.removeItem(curTextItem);
                StickerClipItemManager.getInstance(context).onItemRemoved(curTextItem);
            }

            view.refreshView(1);
            view.removeFragment(VideoTextFragment.class);
        }

        if(view != null){
            view.refreshView(1);
        }

        return hasItem;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mPreviousItemIndex", this.previousItemIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle args) {
        super.onRestoreInstanceState(args);
        this.previousItemIndex = args.getInt("mPreviousItemIndex", -1);
    }


    /**
     * invertMask true turns the item into a placeholder showing the default text; false keeps its
     * current text. isFrozenModeEnabled goes to setEditing. VideoTextWatcher calls this with true
     * and whether the field is empty, onDestroy with false, false; clearing the field therefore
     * sets the item's text to the default text.
     */
    public final void updateTextItem(boolean isFrozenModeEnabled, boolean invertMask) {
        StickerItem textItem = this.itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(textItem)) {
            if (this.view != null) {
                textItem.setPlaceholder(invertMask);
                textItem.setEditing(isFrozenModeEnabled);
                String str = invertMask ? StickerItem.getDefaultText() : textItem.getText();
                textItem.setText(str);
                if (invertMask && textItem.getTextColor() == -1) {
                    textItem.setTextColor(-1);
                } else {
                    textItem.setTextColor(textItem.getTextColor());
                }
                textItem.updateLayout();
                this.view.refreshView(1);
            }
        }
    }

    /**
     * Clear icon at the EditText's right edge, vertically centered: a 400x100 view with a 40x40
     * icon gives iconTop 30, so a hit needs 360 < x < 400 and 30 < y < 70.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.editRestDrawable == null) {
            LogUtils.e("VideoTextPresenter", "mEditRestDrawable == null");
        } else {
            int width = v.getWidth();
            int height = v.getHeight();
            int intrinsicWidth = this.editRestDrawable.getIntrinsicWidth();
            int intrinsicHeight = this.editRestDrawable.getIntrinsicHeight();
            int iconTop = (height / 2) - (intrinsicHeight / 2);
            switch (event.getAction()) {
                // ACTION_DOWN: remember the start point and show the pressed level if it lands on
                // the icon.
                case 0:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    if (this.downX > ((float) (width - intrinsicWidth)) && this.downX < ((float) width) && this.downY > ((float) iconTop) && this.downY < ((float) (intrinsicHeight + iconTop))
                            && this.editRestDrawable.getLevel() != 1) {
                        this.editRestDrawable.setLevel(1);
                    }
                    break;
                // ACTION_UP: reset to level 0, and clear the text when the release is on the icon
                // and moved right and down by at most one icon size.
                case 1:
                    float x = event.getX();
                    float y = event.getY();
                    if (this.editRestDrawable.getLevel() != 0) {
                        this.editRestDrawable.setLevel(0);
                    }
                    if (x - this.downX <= ((float) intrinsicWidth) && y - this.downY <= ((float) intrinsicHeight) && x > ((float) (width - intrinsicWidth)) && x < ((float) width) && y > ((float) iconTop) && y < ((float) (intrinsicHeight + iconTop))) {
                        this.editText.getText().clear();
                    }
                    break;
                default:
                    break;
            }

        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }

    /**
     * In add mode the selected item is removed and selection reset; in edit mode the text item at
     * the given index is removed and reported to StickerClipItemManager. The fragment closes
     * either way.
     */
    public void removeTextItem(int currentEditingTextIndex) {
        if (this.addingText) {
            itemManager.removeItem(itemManager.getSelectedTextItem());
            itemManager.resetSelection();
        } else {
            BaseItem currentEditingTextItem = itemManager.getTextItemAt(currentEditingTextIndex);
            itemManager.removeItem(currentEditingTextItem);
            StickerClipItemManager.getInstance(context).onItemRemoved((StickerItem) currentEditingTextItem);
        }
        view.refreshView(1);
        view.removeFragment(VideoTextFragment.class);
    }

    @Override
    public void onRectChanged(int type, int left, int top, int right) {
        super.onRectChanged(type, left, top, right);
        if (type == 5 && player != null) {
            player.pause();
        }
    }
}
