/*
 * When run, latches the clip's newest SurfaceTexture frame and marks it updated, skipping a clip
 * with no texture.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

// Consumes the pending frame of the previously displayed clip.
final class FrameRefreshTask implements Runnable {
   final VideoPlayer player;
   final MediaClip clip;

   FrameRefreshTask(VideoPlayer player, MediaClip clip) {
      this.player = player;
      this.clip = clip;
   }

   @Override
   public final void run() {
      if(this.clip.getSurfaceTexture() != null) {
         // updateTexImage needs the texture's GL context, which is why drawFrame runs this task.
         this.clip.getSurfaceTexture().updateTexImage();
         this.clip.markFrameUpdated();
      }
   }
}
