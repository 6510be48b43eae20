/*
 * Relays the music trim bar's gestures to the edit-music presenter; drag start and end map to
 * startSeeking and stopSeeking, with a log line for each.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.widget.RangeSeekBar;
import com.jalralin.mvp.presenter2.VideoEditMusicPresenter;

final class MusicRangeSeekListener implements RangeSeekBar.OnRangeChangeListener {
  final VideoEditMusicFragment fragment;

  MusicRangeSeekListener(VideoEditMusicFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onDragStart() {
    LogUtils.e("TesterLog-Music", "onRangeSeekBarStartTouch");
    ((VideoEditMusicPresenter)fragment.presenter).startSeeking();
  }
  
  @Override
  public final void onDragEnd() {
    LogUtils.e("TesterLog-Music", "onRangeSeekBarStopTouch");
    ((VideoEditMusicPresenter)fragment.presenter).stopSeeking();
  }
  
  /**
   * Each range change goes to updateClipRange with the moved thumb and the start and end times
   * exactly as the bar reports them, with no clamping here.
   */
  @Override
  public final void onRangeChanged(int thumb, long startTime, long endTime) {
    ((VideoEditMusicPresenter)fragment.presenter).updateClipRange(thumb, startTime, endTime);
  }
}
