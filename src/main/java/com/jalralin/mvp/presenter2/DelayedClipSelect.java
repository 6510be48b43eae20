/*
 * Runs the player's clip deletion for an index captured when the task was made, so it can be
 * posted to a handler and run later.
 */
package com.jalralin.mvp.presenter2;

final class DelayedClipSelect implements Runnable {
    final VideoImportPresenter presenter;
    final int clipIndex;
    DelayedClipSelect(VideoImportPresenter presenter, int clipIndex) {
        this.presenter = presenter;
        this.clipIndex = clipIndex;
    }
    @Override
    public void run() {
        presenter.player.deleteClip(clipIndex);
    }
}
