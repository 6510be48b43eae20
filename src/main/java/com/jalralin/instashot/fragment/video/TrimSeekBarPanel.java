/*
 * The trim page of the trim screen. It supplies its layout and a VideoTrimPresenter and takes all
 * seek-bar handling from BaseVideoTimeSeekBarPanel. The base class's createPanel builds it for the
 * "VideoTrimPanel" tag.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoTrimPresenter;
import com.jalralin.mvp.view.VideoTrimPanelView;
import com.video.nin.cut.face.R;

public final class TrimSeekBarPanel extends BaseVideoTimeSeekBarPanel
        implements VideoTrimPanelView {
    public TrimSeekBarPanel() {
    }
    @Override
    protected final BaseEditPresenter createPresenter(EditView editView) {
        // The cast succeeds when the passed view is this panel, which implements
        // VideoTrimPanelView. Any other view throws ClassCastException.
        return new VideoTrimPresenter((VideoTrimPanelView) editView);
    }
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_seek_bar_layout;
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public final String getLogTag() {
        return "VideoTrimPanel";
    }
}
