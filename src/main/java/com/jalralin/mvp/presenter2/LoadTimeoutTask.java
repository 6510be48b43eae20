/*
 * Sends a loading-timeout analytics event when run, tagged with the clip's codec name and its
 * width x height, e.g. "1920x1080"; VideoPlayer schedules it 8000 ms after initPlayer.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.appconfig.Analytics;
import com.jalralin.baseutils.utils.CodecNames;
import com.jalralin.instashot.common.MediaClip;

import java.util.TimerTask;

final class LoadTimeoutTask extends TimerTask {
   final VideoPlayer player;
   final MediaClip clip;

   LoadTimeoutTask(VideoPlayer player, MediaClip clip) {
      this.player = player;
      this.clip = clip;
   }

   @Override
   public final void run() {
      Analytics.sendTimeoutEvent(this.player.context, "LoadingTimeOut", CodecNames.format(this.clip.getFileInfo().getCodec()), this.clip.getVideoWidth() + "x" + this.clip.getVideoHeight());
   }
}
