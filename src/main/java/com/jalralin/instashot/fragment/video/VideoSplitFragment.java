/*
 * Split panel built on the time-seek-bar base class. It supplies the split layout id, a
 * VideoSplitPresenter built from the edit view and the "VideoSplitPanel" log tag. A finished drag
 * triggers nothing here, and view creation adds nothing to the base behaviour.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoSplitPresenter;
import com.jalralin.mvp.view.VideoSplitView;
import com.video.nin.cut.face.R;

public final class VideoSplitFragment extends BaseVideoTimeSeekBarPanel implements VideoSplitView {
  @Override
  protected final BaseEditPresenter createPresenter(EditView editView) {
    // The cast throws if the edit view does not implement VideoSplitView, an interface this class
    // itself implements.
    VideoSplitView splitView = (VideoSplitView) editView;
    return new VideoSplitPresenter(splitView);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_split_seek_bar_layout;
  }

  @Override
  public final void onDragFinished() {
  }

  @Override
  public final String getLogTag() {
    return "VideoSplitPanel";
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
  }
}
