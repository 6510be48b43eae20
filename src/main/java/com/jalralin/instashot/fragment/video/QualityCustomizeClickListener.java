/*
 * Debounced click listener for the customize button of the quality dialog, which passes the
 * clicked view on to the fragment's own onClick. The base class drops repeat clicks that arrive
 * before it resets.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QualityCustomizeClickListener extends DebouncingOnClickListener {
    final ChooseVideoQualityBinder binder;
    final ChooseVideoQualityDialogFragment fragment;

    QualityCustomizeClickListener(ChooseVideoQualityBinder binder, ChooseVideoQualityDialogFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClick(v);
    }
}
