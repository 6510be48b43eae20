/*
 * Replays a stored clip-index seek on the player when run, so the seek can be queued until later.
 */
package com.jalralin.mvp.presenter2;

final class DeferredClipSeekTask implements Runnable {
   final VideoPlayer player;
   final int clipIndex;

   DeferredClipSeekTask(VideoPlayer player, int clipIndex) {
      this.player = player;
      this.clipIndex = clipIndex;
   }

   @Override
   public final void run() {
      this.player.seekToClip(this.clipIndex);
   }
}
