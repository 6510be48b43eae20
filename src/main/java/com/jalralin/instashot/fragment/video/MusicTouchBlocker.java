package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class MusicTouchBlocker implements View.OnTouchListener {
  /**
   * One shared instance is enough because the listener keeps no state.
   */
  static final View.OnTouchListener instance = new MusicTouchBlocker();
  
  private MusicTouchBlocker() {}
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Returning true consumes the touch, as the lambda on the trim layout in
    // VideoEditMusicFragment.onViewCreated does.
    return true;
  }
}
