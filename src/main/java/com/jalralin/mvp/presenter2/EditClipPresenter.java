/*
 * Base for presenters that edit one clip. It pins the clip by index in editedClipIndex, so the
 * edited clip stays fixed while the base class's current clip changes. The index is kept across
 * recreation through the bundle. getCurrentClip falls back to the base clip whenever the index is
 * out of range and adopts that clip's index.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.IClipEditView;

public abstract class EditClipPresenter<V extends IClipEditView> extends BaseItemPresenter<V> {
    /**
     * -1 means no clip is pinned yet.
     */
    int editedClipIndex;

    public EditClipPresenter(final V view) {
        super(view);
        this.editedClipIndex = -1;
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mEditedClipIndex", this.editedClipIndex);
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.editedClipIndex = bundle.getInt("mEditedClipIndex", -1);
    }

    /** Makes the clip at index the one this panel edits and the selected clip. */
    public void selectClip(final int index) {
        this.editedClipIndex = index;
        this.playbackManager.selectClip(this.playbackManager.getClip(index));
    }

    /** The clip the user chose becomes the edited clip before the base clears the choice. */
    @Override
    public void clearPlaybackState() {
        this.editedClipIndex = this.playbackManager.indexOf(super.getCurrentClip());
        super.clearPlaybackState();
    }

    @Override
    public final MediaClip getCurrentClip() {
        // For example, with 3 clips an index of -1 or 3 is out of range, so the base clip is
        // returned and its index stored for the next call.
        if (this.editedClipIndex < 0 || this.editedClipIndex >= this.playbackManager.getClipCount()) {
            final MediaClip currentClip = super.getCurrentClip();
            this.editedClipIndex = this.playbackManager.indexOf(currentClip);
            return currentClip;
        }
        return this.playbackManager.getClip(this.editedClipIndex);
    }
}
