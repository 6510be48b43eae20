package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * A tap on the dimmed area around the quality panel closes it without saving.
 */
final class QualityLayoutClickListener implements View.OnClickListener {
    final VideoQualityFragment fragment;

    QualityLayoutClickListener(VideoQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onHide();
    }
}
