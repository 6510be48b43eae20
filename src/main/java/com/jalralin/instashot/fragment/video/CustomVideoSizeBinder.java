/*
 * Looks up the five views of the custom video size dialog and stores them in the fragment's
 * fields. unbind sets them all back to null and clears its own target, so a later unbind call
 * throws instead of running twice. No listeners are attached here.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class CustomVideoSizeBinder<T extends CustomVideoSizeDialogFragment> implements Unbinder {
    protected T target;

    public CustomVideoSizeBinder(final T target, final Finder finder, final Object source) {
        super();
        this.target = target;
        // Each lookup fails if the id is absent from source or the view is not of the given class;
        // the quoted text is used in that failure message.
        target.mVideoSizeEditText = finder.findRequiredViewAsType(source, R.id.edit_text_video_size, "field 'mVideoSizeEditText'", EditText.class);
        target.mVideoSizeRangeHint = finder.findRequiredViewAsType(source, R.id.video_size_range_hint, "field 'mVideoSizeRangeHint'", TextView.class);
        target.mBtnOk = finder.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mTextVideoFileSize = finder.findRequiredViewAsType(source, R.id.text_video_file_size, "field 'mTextVideoFileSize'", TextView.class);
    }

    @Override
    public final void unbind() {
        final T target = this.target;
        // A null target means unbind already ran, and the guard reports that rather than clearing
        // the fields a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mVideoSizeEditText = null;
        target.mVideoSizeRangeHint = null;
        target.mBtnOk = null;
        target.mBtnCancel = null;
        target.mTextVideoFileSize = null;
        this.target = null;
    }
}
