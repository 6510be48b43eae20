/*
 * Walks the seek bar's thumbnail slots on a background thread, makes a frame for each empty one,
 * then redraws the bar on the main thread.
 */
package com.jalralin.instashot.widget;

import com.jalralin.appconfig.ThumbnailLoader;
import com.jalralin.instashot.common.AdAsyncTask;

/**
 * Fills the seek bar's missing thumbnails in the background, then redraws it.
 */
final class ThumbnailLoadTask extends AdAsyncTask<Void, Integer, Boolean> {
    private final VideoTimeSeekBar seekBar;

    ThumbnailLoadTask(VideoTimeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        for (int i = 0; i < seekBar.thumbnailCount; i++) {
            // Checked per slot, so a cancelled task stops at the next one.
            if (isCancelled()) {
                return false;
            }
            // Filled slots are kept, so a rerun only makes the missing frames.
            if (seekBar.getThumbnail(i) == null) {
                seekBar.setThumbnail(i, ThumbnailLoader.createFrame(seekBar.thumbnailWidth, seekBar.trackHeight));
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        seekBar.invalidate();
    }
}
