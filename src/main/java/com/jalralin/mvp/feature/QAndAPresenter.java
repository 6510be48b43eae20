/*
 * Reads three color resource ids from the fragment arguments on creation and pushes each to the
 * PlaybackView. Missing keys fall back to bg_tool_bar_color or white_color.
 */
package com.jalralin.mvp.feature;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.PlaybackView;
import com.video.nin.cut.face.R;

public final class QAndAPresenter extends BasePresenter<PlaybackView> {
    public QAndAPresenter(PlaybackView playbackView) {
        super(playbackView);
    }

    @Override
    public final String getLogTag() {
        return "QAndAPresenter";
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        // With null arguments the view keeps its own colors, since none of the three view calls
        // happen.
        if (arguments != null) {
            int selectedId = arguments.getInt("EXTRA_KEY_QA_TITLE_COLOR", R.color.bg_tool_bar_color);
            int backId = arguments.getInt("EXTRA_KEY_QA_BACK_COLOR", R.color.white_color);
            int removeItemId = arguments.getInt("EXTRA_KEY_QA_TEXT_COLOR", R.color.white_color);
            ((PlaybackView) this.view).setSelected(selectedId);
            ((PlaybackView) this.view).setPlaybackState(backId);
            ((PlaybackView) this.view).removeItem(removeItemId);
        }
    }
}
