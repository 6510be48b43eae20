/*
 * Captures one seekTo call's position and its accurate and refresh flags, then repeats that call
 * on the same player when run, so a seek requested too early can wait.
 */
package com.jalralin.mvp.presenter2;

final class DeferredSeekTask implements Runnable {
   final VideoPlayer player;
   final long position;
   final boolean accurate;
   final boolean refresh;

   DeferredSeekTask(VideoPlayer player, long position, boolean accurate, boolean refresh) {
      this.player = player;
      this.position = position;
      this.accurate = accurate;
      this.refresh = refresh;
   }

   @Override
   public final void run() {
      this.player.seekTo(this.position, this.accurate, this.refresh);
   }
}
