/*
 * A Runnable whose only work is hiding the preview fragment's playback control layout, whenever it
 * is run or posted.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.appconfig.ViewUtils;

final class PreviewControlsHider implements Runnable {
    final VideoEditPreviewFragment fragment;

    PreviewControlsHider(final VideoEditPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ViewUtils.setVisible(fragment.mPreviewCtrlLayout, false);
    }
}
