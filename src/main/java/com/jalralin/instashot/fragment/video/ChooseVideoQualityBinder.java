/*
 * Binds the views of the video quality dialog. The constructor looks up four option rows and
 * stores them in the fragment's fields. It also wires the customize button to a debouncing
 * listener that forwards clicks to the fragment's onClick. unbind undoes both and may run only
 * once, because a second call throws.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class ChooseVideoQualityBinder<T extends ChooseVideoQualityDialogFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach its click listener; the option rows get no listener here, so they
     * need no such field.
     */
    private View customizeButton;

    public ChooseVideoQualityBinder(final T target, final Finder finder, final Object source) {
        super();
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted string names the field in that error.
        target.mBtnVqRecommended = finder.findRequiredViewAsType(source, R.id.btn_vq_recommended, "field 'mBtnVqRecommended'", LinearLayout.class);
        target.mBtnVqHigh = finder.findRequiredViewAsType(source, R.id.btn_vq_high, "field 'mBtnVqHigh'", LinearLayout.class);
        target.mBtnVqNormal = finder.findRequiredViewAsType(source, R.id.btn_vq_normal, "field 'mBtnVqNormal'", LinearLayout.class);
        target.mBtnVqCustom = finder.findRequiredViewAsType(source, R.id.btn_vq_custom, "field 'mBtnVqCustom'", LinearLayout.class);
        this.customizeButton = finder.findRequiredView(source, R.id.btn_vq_customize, "method 'onClick'");
        this.customizeButton.setOnClickListener(new QualityCustomizeClickListener(this, target));
    }

    @Override
    public final void unbind() {
        final T target = this.target;
        // A null target means unbind already ran, so the guard reports that instead of clearing
        // the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnVqRecommended = null;
        target.mBtnVqHigh = null;
        target.mBtnVqNormal = null;
        target.mBtnVqCustom = null;
        this.customizeButton.setOnClickListener(null);
        this.customizeButton = null;
        this.target = null;
    }
}
